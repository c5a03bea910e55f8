/*
 * Passes the date chosen in a DatePickerDialog to the main form's calendar view.
 */
package yt.wnlf;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日期选择事件定义
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener 
{
	private MainForm form;      
	
	DateSetListener( MainForm form )
	{
		this.form = form;
    }
    
	@Override
	public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) 
	{
    	// The picker's month is zero-based, so one is added: January arrives as 0 and is passed as
    	// 1.
    	form.calendarView.selectYearMonthDay( year, monthOfYear + 1, dayOfMonth );
    }
}
