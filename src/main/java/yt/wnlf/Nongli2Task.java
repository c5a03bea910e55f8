/*
 * Converts the form's lunar year, month and day to a Gregorian date on a background thread,
 * storing the date and a success flag on the form. The caller passes the progress dialog as the
 * first execute argument. The dialog is dismissed after the result text is shown.
 */
package yt.wnlf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.TextView;

import tw.calendar.Lunar;

/**
 * 农历转公历任务类
 */
final class Nongli2Task extends AsyncTask
{
	/**
	 * 进度对话框
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * 农历转公历窗体
	 */
	private Nongli2Form form;
	
	/**
	 * 构造函数
	 * @param form 农历转公历窗体
	 */
	Nongli2Task( Nongli2Form form )
	{
		this.form = form;
	}
	
	/**
	 * 农历转公历方法
	 * @return 查询结果文本
	 */
	private String convertToGregorian( Object...params )
	{
		progressDialog = ( ProgressDialog )params[ 0 ]; //进度对话框由调用方传入
		
		// The flag is cleared first, so a conversion that finds nothing or throws leaves
		// inputValid false and stops auto-close.
		form.inputValid = false;
		CheckBox isLeapMonth = ( CheckBox )form.findViewById( R.id.chkLeapMonth );
		String result = "查询时发生错误！";
		try
		{
			form.lunarDate = Lunar.nongli2Gongli( form.year, form.month, form.day, isLeapMonth.isChecked( ) );
			// A null return means no date matched. An exception is swallowed and leaves the
			// generic error text in result.
			if( form.lunarDate == null )
			{
				result = "未找到符合条件的农历日期！";
			}
			else
			{
				form.inputValid = true;
				result = "查询结果：公历" + form.lunarDate.y + "年" + form.lunarDate.m + "月" + form.lunarDate.d + "日";
			}
		}
		catch (Exception ignored) {}
	    return result;
    }
	
	/**
	 * 任务执行的主要逻辑
	 */
	@Override
	protected Object doInBackground( Object... params ) 
	{
		return convertToGregorian( params ); //可以直接传一个数组进去
	}

	/**
	 * 任务执行完成后做的事情，这里模板化显示文本信息即可
	 */
	@Override
	protected void onPostExecute( Object result ) 
	{
		String s = ( ( String )result );
		try
		{
			TextView txtResult = ( TextView )form.findViewById( R.id.txtResult );
			txtResult.setText( Html.fromHtml( s ) );
			
			CheckBox chkAutoClose = ( CheckBox )form.findViewById( R.id.chkAutoClose );
			// Only when the conversion succeeded and auto-close is checked is the date returned
			// under the extra "dayVo" with RESULT_OK.
			if( form.inputValid && chkAutoClose.isChecked( ) )
			{
				Intent intent = new Intent( );
				intent.putExtra( "dayVo", form.lunarDate );
				form.setResult( Activity.RESULT_OK, intent );
				form.finish( );
			}
		}
		finally
		{
			progressDialog.dismiss();
		}
	}
}
