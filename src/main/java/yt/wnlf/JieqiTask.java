/*
 * Calculates solar terms for the form's year on a background thread and shows the text as HTML in
 * the form's result view. onPreExecute clears the view and opens a progress dialog, doInBackground
 * computes the text, and onPostExecute renders it and closes the dialog.
 */
package yt.wnlf;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import tw.calendar.Lunar;

/**
 * 节气查询任务类
 */
final class JieqiTask extends AsyncTask
{
	/**
	 * 进度对话框
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * 节气查询窗体
	 */
	private JieqiForm form;
	
	/**
	 * 构造函数
	 * @param form 节气查询窗体
	 */
	JieqiTask( JieqiForm form )
	{
		this.form = form;
	}
	
	/**
	 * 计算节气方法
	 * @return 查询结果文本
	 */
	private String calculateSolarTerm( )
	{
		try
        {
			// calcType 0 selects qiCalc, and any other value selects houCalc; both are called with
			// form.year and 24.
			return form.calcType == 0 ? 
				Lunar.qiCalc( form.year, 24 ) : Lunar.houCalc( form.year, 24 );
        }
        catch ( Exception e )
        {
        	// An exception becomes message text, so onPostExecute still receives a string to
        	// display.
        	return "错误：" + e.getMessage( );
        }
    }
	
	/**
	 * 任务执行的主要逻辑
	 */
	@Override
	protected Object doInBackground( Object... params )
	{
		return calculateSolarTerm( );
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
			// The dismiss is in finally, so the dialog closes even if finding or filling the view
			// throws.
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
