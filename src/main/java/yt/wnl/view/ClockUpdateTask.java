/*
 * Timer task that writes the current short time text into the view, then posts a clock-tick
 * message to the view's handler.
 */
package yt.wnl.view;

import app.AppUtil;

import java.util.TimerTask;

final class ClockUpdateTask extends TimerTask {
   private CalendarView view;

   ClockUpdateTask(CalendarView view) {
      this.view = view;
   }

   @Override
   public final void run() {
      view.extraInfo = AppUtil.formatSmallTime(AppUtil.getCurrentCalendar());
      // Posted only after extraInfo is set, so the handler's thread reads the new text.
      view.handler.sendEmptyMessage(CalendarView.CLOCK_TICK);
   }
}
