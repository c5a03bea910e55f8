/*
 * Activity that shows the absolute number of whole days between two picked dates; the back button
 * closes it.
 */
package yt.wnlf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import app.AppUtil;

import java.util.Calendar;

public class DayCountForm extends Activity implements View.OnClickListener {

	/**
	 * Today's calendar is overwritten with the picker's year, zero-based month and day, then
	 * passed through AppUtil.clearHMS.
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
			Calendar c1 = getCalendar((DatePicker) findViewById(R.id.startDate));
			Calendar c2 = getCalendar((DatePicker) findViewById(R.id.endDate));

			// The millisecond difference becomes seconds, then whole days; its sign depends on
			// which date is later.
			long ds = (c1.getTime().getTime() - c2.getTime().getTime()) / 1000;
			// Taking abs after the truncating division gives the same count in either order, e.g.
			// 1 March to 11 March gives -10, then 10.
			ds = Math.abs(ds / 86400); // 86400为一天的秒数
			TextView tv = (TextView) findViewById(R.id.dayCount);
			tv.setText(String.valueOf(ds));
			break;
		}
	}

	/** 初始化 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_count_search);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
	}
}
