/*
 * Searches a range of years for leap months on a background thread and shows them as HTML in the
 * form's result view. onPreExecute clears the view and opens a progress dialog, doInBackground
 * builds the text, and onPostExecute renders it and dismisses the dialog.
 */
package yt.wnlf;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.TextView;

import tw.calendar.Lunar;

/**
 * 查找闰月任务类
 */
final class LeapMonthTask extends AsyncTask
{
	/**
	 * 进度对话框
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * 查找闰月窗体
	 */
	private FindLeapMonthForm form;
	
	/**
	 * 构造函数
	 * @param form 查找闰月窗体
	 */
	LeapMonthTask( FindLeapMonthForm form)
	{
		this.form = form;
	}
	
	/**
	 * 创建闰月信息HTML文本方法
	 * @return 查询结果文本
	 */
	private String buildLeapMonthHtml( )
	{
		CheckBox chkWanyue = (CheckBox)form.findViewById( R.id.chkWanyue );
		StringBuffer result = new StringBuffer( );
		try
		{
			// Counts backwards from startYear for yearCount years. For example, startYear 2020
			// with yearCount 3 checks 2020, 2019 and 2018. A yearCount of zero or less gives an
			// empty result.
			for( int year = form.startYear, i = 0; i < form.yearCount; year--, i++ )
			{
				String temp = Lunar.getYearLeapMonth( year, chkWanyue.isChecked( ) );
				// A year whose getYearLeapMonth text is empty is skipped. The <br/> goes only
				// between entries, never before the first one.
				if( temp.length( ) > 0 )
				{
					if( result.length( ) > 0 )
						result.append( "<br/>" );	
					result.append( "<font color=\"red\">" ).append( year ).append( "年</font>" );
					// When the box is unchecked, a line break also separates the red year heading
					// from its details.
					if( !chkWanyue.isChecked( ) )
						result.append( "<br/>" );
					result.append( temp );
				}
			}
			return result.toString( );
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Output built before the failure is discarded, so only the red error message is
			// shown.
			result.setLength( 0 );
			result.append( "<font color=\"red\">查询时发生错误！" ).append( e.getMessage( ) ).append( "</font>" );
			return result.toString( );
		}
    }
	
	/**
	 * 任务执行的主要逻辑
	 */
	@Override
	protected Object doInBackground( Object... params ) 
	{
		return buildLeapMonthHtml( );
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
		}
		finally
		{
			progressDialog.dismiss();
		}
	}


	/**
	 * 任务执行前需要预先做的事情，这里需要将屏幕输出区域清空~
	 */
	@Override
	protected void onPreExecute( ) 
	{
		TextView txtResult = ( TextView )form.findViewById( R.id.txtResult );
		txtResult.setText( "" );
		progressDialog = ProgressDialog.show( form, "提示", "正在处理，请稍候..." );
	}
}
