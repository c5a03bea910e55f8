/*
 * Shows a date-picker dialog preset to the given year, month and day; cancel just closes it, and
 * OK hands the picker and the caller's listener to DatePickerOkListener.
 */
package yt.wnlf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

public class ChooseDateDialog {

   public static void show(Context ctx, DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month, int day) {
      AlertDialog.Builder b = new AlertDialog.Builder(ctx);
      b.setTitle(R.string.choose_date_title);
      LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View v = li.inflate(R.layout.choose_date, null);
      DatePicker datePicker = (DatePicker) v.findViewById(R.id.startDate);
      // No change listener is passed, so the caller learns the date only through the OK button.
      datePicker.init(year, month, day, null);

      b.setView(v);
      b.setNegativeButton(R.string.cancel, null);
      b.setPositiveButton(R.string.ok, new DatePickerOkListener(datePicker, onDateSetListener));
      b.show();
   }
}
