/*
 * Converts a lunar date typed as eight digits: the button handler parses and checks year, month
 * and day into the year, month and day fields, and only when every check passes starts a
 * Nongli2Task behind a progress dialog. Errors from all three fields are collected and shown
 * together in one warning box.
 */
package yt.wnlf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import app.AppUtil;

import java.util.Calendar;

import tw.calendar.vo.DayVo;

import yt.util.UIUtil;

public class Nongli2Form extends Activity implements View.OnClickListener {
	boolean inputValid;

	DayVo lunarDate;
	int year;
	int month;
	int day;
	
	public void onClick(View v) {
		int id = v.getId();
		switch (id){	
		case R.id.infoButtonBack: //离开
			finish();
			
			break;
		case R.id.infoButtonNewSchedule: //农历转公历
			//先检查输入
			EditText edInput = (EditText)findViewById(R.id.edInput);
			
			TextView lbResult = (TextView)findViewById(R.id.lbResult);
			
			String inputDate = edInput.getText().toString();			
			// Input shorter than 8 characters is rejected inline; longer input passes and only its
			// first 8 characters are read.
			if (inputDate.length()<8)
			{
				lbResult.setText(
					Html.fromHtml("<font color=\"red\">农历年月日错误，必须是8位数！</font>"));
				return;
			}
			
			// Fixed yyyyMMdd positions: 20240815 gives year 2024, month 08 and day 15.
			String s1Year = inputDate.substring(0, 4);
			String s2Month = inputDate.substring(4, 6);
			String s3Day = inputDate.substring(6, 8);
			
			StringBuilder sbErrInfo = new StringBuilder();			
			if (s1Year.length()==0||s2Month.length()==0){
				sbErrInfo.append("")
						 .append("年份或年数不能为空，请重新输入！")
						 .append("\n");
			}
			try{
				//农历年
				year = Integer.parseInt(s1Year);
				
				// Each field is checked on its own, so a bad year does not stop the month and day
				// checks from adding their messages.
				if (year<-4713||year>9999) {
					//不在可计算日期范围内
					sbErrInfo.append(this.getString(R.string.MSG2)).append("\n");
				 }
			}catch(Exception e){
				sbErrInfo.append("农历年份错误，请重新输入！\n");
			}
				
			try{
				//农历月
				month = Integer.parseInt(s2Month);
				
				if (month<=0||month>12){
					sbErrInfo.append("农历月份必须输入1-12之间的数字，请重新输入！\n");
				 }
			}catch(Exception e){
				sbErrInfo.append("农历月份错误，请重新输入！\n");
			}
				
			try{
				//农历日
				day = Integer.parseInt(s3Day);
				
				// Days above 30 are rejected, since a lunar month has at most 30 days.
				if (day<=0||day>30) {
					sbErrInfo.append("农历日必须输入1-30之间的数字，请重新输入！\n");
				}
			}catch(Exception e){
				sbErrInfo.append("农历日错误，请重新输入！\n");
			}
			//如果有错输入失败
			if (sbErrInfo.length()>0){
				UIUtil.warnMsgBox(this, sbErrInfo.toString());
				return;
			}
			
			// Clears any earlier length error before the calculation starts.
			lbResult.setText("");

			//开始计算
			ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在处理，请稍候..."); 
		    // The dialog is handed to the task, while the parsed values stay in this form's year,
		    // month and day fields.
		    new Nongli2Task(this).execute(progressDialog);		
			break;
		default:
			break; 
		}
	}


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_nongli2);
		
		View btn = this.findViewById(R.id.infoButtonBack);		
		btn.setOnClickListener(this);
		btn = this.findViewById(R.id.infoButtonNewSchedule);
		btn.setOnClickListener(this);					
	}

	//得到当前值
	public Calendar getCalendar(DatePicker picker){
		// Copies the picker's year, month and day onto the current calendar and clears its time of
		// day through AppUtil.clearHMS.
		Calendar selCalendar = AppUtil.getCurrentCalendar();    		
		selCalendar.set(Calendar.YEAR, picker.getYear());
		selCalendar.set(Calendar.MONTH, picker.getMonth());
		selCalendar.set(Calendar.DATE, picker.getDayOfMonth());
		AppUtil.clearHMS(selCalendar);
		return selCalendar;	
	}	

}
