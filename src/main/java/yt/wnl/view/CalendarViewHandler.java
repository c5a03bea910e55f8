/*
 * Handler that passes each message's what code to the calendar view's moveDate, on the handler's
 * own thread.
 */
package yt.wnl.view;

import android.os.Handler;
import android.os.Message;

final class CalendarViewHandler extends Handler {
   private CalendarView view;

   CalendarViewHandler(CalendarView view) {
      this.view = view;
   }

   @Override
   public final void handleMessage(Message msg) {
      view.moveDate(msg.what);
   }
}
