/*
 * Activity that takes a start date and a day count, then shows the resulting date plus how many
 * days have passed since the start and how many remain, as HTML from a format string.
 */
package yt.wnlf;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import app.AppUtil;

import java.util.Calendar;
import java.util.Date;

import yt.util.UIUtil;

public class ChildbirthForm extends Activity implements View.OnClickListener {
	public static final long DAY_CONST = 86400000L; // = 24 * 60 * 60 * 1000L;

	/**
	 * Starts from today's calendar and overwrites the year, the zero-based month (the same base as
	 * Calendar.MONTH) and the day from the picker, then passes it through AppUtil.clearHMS.
	 */
	public Calendar getCalendar(DatePicker dp) {
		Calendar c = AppUtil.getCurrentCalendar();
		c.set(Calendar.YEAR, dp.getYear());
		c.set(Calendar.MONTH, dp.getMonth());
		c.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
		AppUtil.clearHMS(c);

		return c;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			Calendar c = getCalendar((DatePicker) findViewById(R.id.startDate));

			EditText et = (EditText) findViewById(R.id.aheadDay);
			String str = et.getText().toString();
			// Empty input shows a warning and stops before any parsing.
			if (str.length() == 0) {
				UIUtil.warnMsgBox(this, R.string.msg_warn_007);
				return;
			}
			int aheadDay = Integer.parseInt(str);
			long time = c.getTime().getTime();
			// Multiplying the int day count by the long DAY_CONST is done in long arithmetic, so
			// large counts do not overflow int.
			c.setTime(new Date(time + aheadDay * DAY_CONST));
			String cstr = AppUtil.formatDate(c, true);
			// Whole days since the start, truncated: 10.5 elapsed days gives 10, and with aheadDay
			// 280 the last format argument is 270.
			int jump = (int) Math.floor((System.currentTimeMillis() - time) / DAY_CONST);
			str = String.format(getResources().getString(R.string.msg_childbirth), cstr, jump, aheadDay - jump);
			TextView tv = (TextView) findViewById(R.id.result);
			tv.setText(Html.fromHtml(str));
			break;
		}
	}

	/** 初始化 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childbirth);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
	}
}
