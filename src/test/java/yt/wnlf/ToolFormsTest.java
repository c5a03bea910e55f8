/*
 * Opens each tool screen directly under Robolectric, fills its inputs, presses its action button
 * and compares the text it shows. Screens that compute in the background are polled with Wait
 * until their result view is non-empty. Bad or missing input is checked through the message of the
 * latest alert dialog.
 */
package yt.wnlf;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import yt.util.AppLocale;

/** 菜单打开的各工具窗体 */
@RunWith(RobolectricTestRunner.class)
public class ToolFormsTest {

	@Before
	public void init() {
		// Gives AppLocale the test application before each test, so every form starts from the
		// same locale data.
		AppLocale.initData(RuntimeEnvironment.getApplication());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * calcType 0 lists the year's solar terms and 1 its pentads. The result comes from background
	 * work, so the helper waits until text appears.
	 */
	private JieqiForm jieqi(int calcType, String year) throws Exception {
		Intent i = new Intent().putExtra("calcType", calcType);
		JieqiForm f = Robolectric.buildActivity(JieqiForm.class, i).setup().get();
		type(f, R.id.edt_solarYear, year);
		f.findViewById(R.id.btnCalculate).performClick();
		Wait.until(() -> text(f, R.id.txtResult).length() > 0);
		return f;
	}

	@Test
	public void solarTermsOfAYear() throws Exception {
		JieqiForm f = jieqi(0, "2025");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.calcType_solarterms), text(f, R.id.txtSummary));
		String r = text(f, R.id.txtResult);
		assertTrue(r, r.contains("春分 时间：2025-03-20 17:01"));
		assertTrue(r, r.contains("夏至 时间：2025-06-21 10:42"));
		assertTrue(r, r.contains("冬至 时间：2025-12-21") && r.contains("视黄经270°"));
		// Year 10000 is out of range, so the year-range error dialog appears at once and no wait
		// is needed.
		JieqiForm bad = Robolectric.buildActivity(JieqiForm.class, new Intent().putExtra("calcType", 0)).setup().get();
		type(bad, R.id.edt_solarYear, "10000");
		bad.findViewById(R.id.btnCalculate).performClick();
		assertEquals(bad.getString(R.string.yearRangeError), org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void pentadsOfAYear() throws Exception {
		String r = text(jieqi(1, "2026"), R.id.txtResult);
		assertTrue(r, r.startsWith("立春 一候 2026-02-04 04:02"));
		assertTrue(r, r.contains("东风解冻") && r.contains("大寒 三候") && r.contains("水泽腹坚"));
		// 24 solar terms times 3 pentads gives 72 lines.
		assertEquals(72, r.split("\n").length);
	}

	@Test
	public void leapMonthFinder() throws Exception {
		FindLeapMonthForm f = Robolectric.buildActivity(FindLeapMonthForm.class).setup().get();
		type(f, R.id.startYear, "2025");
		// A start of 2025 with a count of 9 covers 2017 through 2025 (2025 - 9 + 1 = 2017). The
		// four leap months found there are listed newest first.
		type(f, R.id.yearCount, "9");
		((CheckBox) f.findViewById(R.id.chkWanyue)).setChecked(true);
		f.findViewById(R.id.search).performClick();
		Wait.until(() -> text(f, R.id.txtResult).length() > 0);
		assertEquals("2025年闰六月\n2023年闰二月\n2020年闰四月\n2017年闰六月", text(f, R.id.txtResult));
	}

	@Test
	public void daysBetweenDates() {
		DayCountForm f = Robolectric.buildActivity(DayCountForm.class).setup().get();
		((DatePicker) f.findViewById(R.id.startDate)).updateDate(2026, 11, 16);
		((DatePicker) f.findViewById(R.id.endDate)).updateDate(2024, 1, 29);
		f.findViewById(R.id.search).performClick();
		assertEquals("1021", text(f, R.id.dayCount));
	}

	@Test
	public void childbirthDate() {
		ChildbirthForm f = Robolectric.buildActivity(ChildbirthForm.class).setup().get();
		// Searching with no input shows the msg_warn_007 warning first.
		f.findViewById(R.id.search).performClick();
		assertEquals(f.getString(R.string.msg_warn_007), org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((DatePicker) f.findViewById(R.id.startDate)).updateDate(2026, 0, 1);
		// Day 1 of 2026 plus 280 days is day 281, which is October 8.
		type(f, R.id.aheadDay, "280");
		f.findViewById(R.id.search).performClick();
		assertTrue(text(f, R.id.result), text(f, R.id.result).startsWith("预产期：2026-10-08"));
	}

	@Test
	public void boyOrGirlByTheFolkRule() {
		BoySexForm f = Robolectric.buildActivity(BoySexForm.class).setup().get();
		f.findViewById(R.id.search).performClick();
		assertEquals(f.getString(R.string.msg_warn_boysex), org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((DatePicker) f.findViewById(R.id.startDate)).updateDate(2026, 2, 15);
		type(f, R.id.motherAge, "28");
		f.findViewById(R.id.search).performClick();
		assertTrue(text(f, R.id.result), text(f, R.id.result).contains("受孕农历月：正月") && text(f, R.id.result).endsWith("男"));
		type(f, R.id.motherAge, "29");
		f.findViewById(R.id.search).performClick();
		assertTrue(text(f, R.id.result).endsWith("女"));
	}

	@Test
	public void aboutAndHelpShowTheirTexts() {
		AboutForm a = Robolectric.buildActivity(AboutForm.class).setup().get();
		assertTrue(text(a, R.id.content), text(a, R.id.content).contains("版本 1.0"));
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
		HelpForm h = Robolectric.buildActivity(HelpForm.class).setup().get();
		assertEquals(h.getString(R.string.msg_help), text(h, R.id.title));
		assertTrue(text(h, R.id.content).contains("数字键0查看日详情"));
	}
}
