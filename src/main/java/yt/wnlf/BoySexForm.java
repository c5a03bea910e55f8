/*
 * Picks a conception date and takes the mother's age, then reads the lunar month of that date. It
 * adds 49 and 19, subtracts the age, and shows the sex chosen by the parity of the sum as HTML in
 * the result view.
 */
package yt.wnlf;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import tw.calendar.JD;
import tw.calendar.Lunar;
import tw.calendar.vo.DayVo;

import yt.util.UIUtil;

/** 生男生女：七七四十九，问娘何月有，除去母生年，再添一十九 */
public class BoySexForm extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			DatePicker dp = (DatePicker) findViewById(R.id.startDate);
			String str = ((EditText) findViewById(R.id.motherAge)).getText().toString();
			// An empty age shows a warning and leaves the result text unchanged.
			if (str.length() == 0) {
				UIUtil.warnMsgBox(this, R.string.msg_warn_boysex);
				return;
			}
			int age = Integer.parseInt(str);
			// 受孕日的农历月(闰月按本月计)
			DayVo dv = Lunar.day(JD.dayNo(JD._JD(dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth())));
			// An odd sum means 男; for example, Lmi 3 and age 30 give 49 + 3 - 30 + 19 = 41, which
			// is odd.
			int n = 49 + dv.Lmi - age + 19;
			str = String.format(getResources().getString(R.string.msg_boysex), dv.Lleap + dv.Lmc, age, n % 2 != 0 ? "男" : "女");
			((TextView) findViewById(R.id.result)).setText(Html.fromHtml(str));
			break;
		}
	}

	/** 初始化 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boysex);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
	}
}
