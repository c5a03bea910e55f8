/*
 * Runs one calendar command off the main thread for MainForm: onPreExecute shows a progress
 * dialog, doInBackground computes a result for the first CommandVo from the form's calendar view,
 * and onPostExecute opens the matching form with it and dismisses the dialog. A failed calculation
 * posts an error toast and yields null.
 */
package yt.wnlf;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import app.AppUtil;

import java.util.Calendar;

import tw.calendar.Lunar;

import yt.util.SysConfigUtil;
import yt.vo.CommandVo;

//异步处理任务
public class ThreadTask extends AsyncTask {
		/**
		 * Created in onPreExecute and dismissed on every path through onPostExecute.
		 */
		private ProgressDialog progressDialog;
		private MainForm form;    	//主窗体
		
		protected ThreadTask(MainForm form){
			super();
	       	this.form = form;
		}  
		
		private CommandVo executeCommand(CommandVo... commands){
			try
			{
				// Ids without a case leave result unset but still return the command, which
				// onPostExecute then skips.
				switch (commands[0].id){
					case R.string.menuItemHuangli:
					case R.id.toolbarDate: //计算黃曆/农历明细信息
						commands[0].result = HuangliForm.buildDetailBundle(form.calendarView.monthVo, form.calendarView.year, form.calendarView.month, form.calendarView.day);
						break;
					case R.string.menuItemDayInfo: //计算当天信息
						commands[0].result = DayInfoForm.build(form.calendarView.monthVo, form.calendarView.year, form.calendarView.month, form.calendarView.day);
						break;
					case R.id.menuItemLeapMonths:
						{
							//按当前时刻的时分秒计算
							Calendar calendar = AppUtil.getCurrentCalendar();
							int hour = calendar.get(Calendar.HOUR_OF_DAY);
							int minute = calendar.get(Calendar.MINUTE);
							int second = calendar.get(Calendar.SECOND);
							String calcResult = Lunar.ML_calc(SysConfigUtil.jing, form.calendarView.year, form.calendarView.month, form.calendarView.day, hour, minute, second, true);
							StringBuffer buffer = new StringBuffer().append(calcResult).append(form.getResString(R.string.bazihelp));
							commands[0].result = buffer.toString();
						}
						break;
				}
			}catch(Exception e){		
				// Any exception becomes a null result; the toast is posted to the UI thread
				// because this code runs in the background.
				String exMsg = form.getResString(R.string.warnExceptionMsg)+e.getMessage();//出错
				// Toast只能在主线程显示
				form.runOnUiThread(new Runnable() {
					public void run() {
						Toast toast = Toast.makeText(form, exMsg, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
				return null;
			}
	    	
	    	
			return commands[0];  
		}
		
	    //后台线程异步执行指令
	    protected Object doInBackground(Object... commands){
	    	return executeCommand((CommandVo[])commands); 
	    }
	    
	    //线程异步执行结束
	    protected void onPostExecute(Object command){
	    	CommandVo commandVo = (CommandVo)command;
	    	
	    	// Null means the calculation failed and its toast is already posted, so only the
	    	// dialog is closed.
	    	if (commandVo==null){
	    		progressDialog.dismiss();
		   		return;
	    	}
	    	try{
		    	switch (commandVo.id){
			    case R.string.menuItemHuangli:
					case R.id.toolbarDate: //计算黃曆/农历明细信息
						HuangliForm.show(form, commandVo.result);
						break;
					case R.string.menuItemDayInfo: //计算当天信息
						// Day-info and leap-month results are cast to String and shown with the
						// HTML flag set.
						DayInfoForm.show(form, R.string.menuItemDayInfo, (String)commandVo.result, true);
						break;
					case R.id.menuItemLeapMonths:
			    		MsgForm.show(form, R.string.menuItemLeapMonths, (String)commandVo.result, true);
			    		break;		
				    default:
				    	break;
		    	}
	    	}
	    	finally
	    	{
	    		// Dismissing in finally closes the dialog even when opening a form throws.
	    		progressDialog.dismiss();
	    	}
	    }
	    
	    protected void onPreExecute (){
	    	progressDialog = ProgressDialog.show(
	    			form, 
	    			form.getResString(R.string.pdlgTitle), 
	    			form.getResString(R.string.pdlgMsg));	    	
	    }
}
