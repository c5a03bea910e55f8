/*
 * Passes the date shown in the wrapped DatePicker to the given date-set callback when a dialog
 * button is clicked, then cancels the dialog.
 */
package yt.wnlf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

/*
 * Passes the picker's date to the callback and closes the dialog.
 */
final class DatePickerOkListener implements DialogInterface.OnClickListener {
	private final DatePicker picker;
	private final DatePickerDialog.OnDateSetListener callBack;

	DatePickerOkListener(DatePicker picker, DatePickerDialog.OnDateSetListener callBack) {
		this.picker = picker;
		this.callBack = callBack;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Taking focus away first lets the picker accept a value still being typed before the
		// year, month and day are read.
		picker.clearFocus();
		callBack.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		dialog.cancel();
	}
}
