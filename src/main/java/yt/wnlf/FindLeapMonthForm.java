/*
 * Activity that checks a start year and a year count, then starts LeapMonthTask, handing it this
 * form and the result TextView; the back button closes it.
 */
package yt.wnlf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import yt.util.UIUtil;

/** 寻找闰月 */
public class FindLeapMonthForm extends Activity implements View.OnClickListener {
	/** 开始年份 */
	int startYear;
	/** 持续的年数 */
	int yearCount;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			EditText edit1 = (EditText) findViewById(R.id.startYear);
			EditText edit2 = (EditText) findViewById(R.id.yearCount);
			String str1 = edit1.getText().toString();
			String str2 = edit2.getText().toString();
			// msg stays null only if every check passes; each later check overwrites it, so the
			// last failing check decides which warning is shown.
			String msg = null;
			if (str1.length() == 0 || str2.length() == 0) {
				msg = "年份或年数不能为空，请重新输入！";
			}
			try {
				// Parsed values are kept in the fields even when a later warning stops the search.
				startYear = Integer.parseInt(str1);
				// Accepted years run from -4713 to 9999 inclusive.
				if (startYear < -4713 || startYear > 9999) {
					msg = getString(R.string.msg_warn_003);
				}
			} catch (Exception e) {
				msg = "年份错误，请重新输入！";
			}
			try {
				yearCount = Integer.parseInt(str2);
				// Counts from 1 to 100 inclusive are accepted.
				if (yearCount <= 0 || yearCount > 100) {
					msg = "年数必须输入1-100之间的数字，请重新输入！";
				}
			} catch (Exception e) {
				msg = "年数错误，请重新输入！";
			}
			if (msg != null) {
				UIUtil.warnMsgBox(this, msg);
				return;
			}
			TextView tv = (TextView) findViewById(R.id.result);
			new LeapMonthTask(this).execute(tv);
			break;
		}
	}

	/** 初始化 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_leap_month);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);

		EditText edit1 = (EditText) findViewById(R.id.startYear);
		// Pre-fills the start year with the device's current year.
		edit1.setText(Calendar.getInstance().get(Calendar.YEAR) + "");
	}
}
