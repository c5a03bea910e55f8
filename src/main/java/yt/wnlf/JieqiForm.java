/*
 * Activity that reads a year from a text field, checks it, and runs a JieqiTask that fills the
 * result view; the calcType extra from the launching intent selects the summary text.
 * showWuhouForm shows a raw text resource in MsgForm.
 */
package yt.wnlf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.AppUtil;

import java.util.Calendar;

import yt.util.UIUtil;

/**
 * 二十四节气窗体。
 */
public class JieqiForm extends Activity implements View.OnClickListener {

	public static final String calcType_KEY = "calcType";
	/**
	 * 0 shows the solar-terms summary; any other value shows the 物候 summary.
	 */
	int calcType = 0;

	/**
	 * 显示物候信息。
	 * @param context 发起显示的窗体。
	 */
	public static void showWuhouForm(Activity context) {
		String msg = AppUtil.readStringFile(context.getResources()
				.openRawResource(R.raw.warning));
		MsgForm.show(context, R.string.wuhouTitle,
				msg, false);
	}

	/**
	 * Assigned on each successful parse, before the range check.
	 */
	int year;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			this.finish();
			break;

		case R.id.btnCalculate:// 开始计算动作。
			String errorMessage = null;
			EditText txt = (EditText) findViewById(R.id.edt_solarYear);
			String dayStr = txt.getText().toString();
			if (dayStr.length() == 0) {
				errorMessage = "你输入的年份为空，请重新输入！";
			}
			// An empty entry also makes parseInt throw, so the empty-input message is replaced by
			// the generic one.
			try {
				int d = Integer.parseInt(dayStr);
				year = d;
				// The accepted range is -4713 to 9999 inclusive.
				if (d < -4713 || d > 9999) {
					errorMessage = getString(R.string.yearRangeError);
				}
			} catch (Exception e) {
				errorMessage = "年份错误，请重新输入！";
			}
			if (errorMessage != null) {
				UIUtil.warnMsgBox(this, errorMessage);
				return;
			}
			TextView t = (TextView) findViewById(R.id.txt_solarterms);
			// The task receives the result TextView to write into.
			new JieqiTask(this).execute(t);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// --------------------设置窗口标题和布局----------------------
		setContentView(R.layout.activity_solarterms);

		findViewById(R.id.btnClose).setOnClickListener(this);
		findViewById(R.id.btnCalculate).setOnClickListener(this);

		// getExtras() must be non-null; if calcType_KEY is missing, getInt returns 0.
		calcType = this.getIntent().getExtras().getInt(calcType_KEY);
		((TextView) findViewById(R.id.txtSummary))
				.setText(calcType == 0 ? R.string.calcType_solarterms
						: R.string.calcType_wuhou);
		
		// 填充年份。
		Calendar c = Calendar.getInstance();
		((EditText) findViewById(R.id.edt_solarYear)).setText("" + c.get(Calendar.YEAR));
	}
}
