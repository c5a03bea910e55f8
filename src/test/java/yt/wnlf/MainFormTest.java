/*
 * Drives MainForm under Robolectric and checks that each menu item, toolbar button and key opens
 * the right screen with the right data. Each test starts a fresh MainForm through the full
 * lifecycle, picks a date on its calendarView, fires the action, takes the recorded start intent
 * and builds the target activity from that intent. Screens that hand a result back get it through
 * receiveResult, and the test then checks the main view. Wait polls the main looper for work
 * posted from background tasks, so asserts only run after that work has been handled.
 */
package yt.wnlf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import tw.calendar.vo.DayVo;

import yt.util.SysConfigUtil;

/** 主窗体及其菜单、工具栏、按键打开的各项功能 */
@RunWith(RobolectricTestRunner.class)
public class MainFormTest {

	private MainForm start() {
		return Robolectric.buildActivity(MainForm.class).setup().get();
	}

	/**
	 * Polls with peek so the check does not use up the intent, then takes it with get. This
	 * handles starts that are only posted after background work.
	 */
	private Intent waitStarted(Activity a) throws InterruptedException {
		ShadowActivity s = shadowOf(a);
		Wait.until(() -> s.peekNextStartedActivity() != null);
		return s.getNextStartedActivity();
	}

	private <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void startsOnTodayWithAdAndSurvivesOfflineUpdateCheck() throws Exception {
		MainForm form = start();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR), form.calendarView.year);
		assertEquals(now.get(Calendar.MONTH) + 1, form.calendarView.month);
		assertEquals(now.get(Calendar.DATE), form.calendarView.day);
		// Points the update check at a local address, and the sleep outlasts the three-second
		// startup delay. The test then only requires that the ad view got added and that the form
		// kept running after the failed check.
		SysConfigUtil.updateProp("updateUrl", "http://127.0.0.1:9/");
		Thread.sleep(3300);
		Wait.until(() -> form.adView != null);
		assertTrue(((LinearLayout) form.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		Thread.sleep(500);
		// A condition that is always true makes Wait idle the main looper exactly once, running
		// whatever the failed check posted before isFinishing is read.
		Wait.until(() -> true);
		assertFalse(form.isFinishing());
	}

	@Test
	public void dayDetailsOpenAndLeadToAlmanac() throws Exception {
		MainForm form = start();
		// 2026-02-17 is the first day of the lunar year, so the details must read 马年正月初一 with the
		// 丙午 year and 庚寅 month pillars.
		form.calendarView.selectYearMonthDay(2026, 2, 17);
		form.findViewById(R.id.toolbarNow).performClick();
		Intent i = waitStarted(form);
		assertEquals(DayInfoForm.class.getName(), i.getComponent().getClassName());
		DayInfoForm info = open(DayInfoForm.class, i);
		String msg = ((TextView) info.findViewById(R.id.infoMsg)).getText().toString();
		assertTrue(msg, msg.contains("马年正月初一"));
		assertTrue(msg, msg.contains("丙午年 庚寅月"));
		info.findViewById(R.id.search).performClick();
		assertEquals(HuangliForm.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void almanacOpensByKeyNineAndHelpShowsFlyStar() throws Exception {
		MainForm form = start();
		form.calendarView.selectYearMonthDay(2026, 12, 16);
		// Key 9 opens the almanac for the selected day.
		form.onKeyDown(KeyEvent.KEYCODE_9, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
		HuangliForm hl = open(HuangliForm.class, waitStarted(form));
		String txt = ((TextView) hl.findViewById(R.id.txt2Calendar)).getText().toString();
		assertTrue(txt, txt.contains("彭祖百忌：甲不开仓财物耗散 子不问卜自惹祸殃"));
		assertTrue(txt, txt.contains("三元九运：下元九紫运(2024年至2043年)"));
		hl.findViewById(R.id.btnHelp).performClick();
		Intent i = shadowOf(hl).getNextStartedActivity();
		assertEquals(MsgForm.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getStringExtra("msg"), i.getStringExtra("msg").contains("宿名：箕水豹"));
	}

	@Test
	public void settingsSaveIntoSysParamAndRebuildFooter() throws Exception {
		MainForm form = start();
		shadowOf(form).clickMenuItem(R.id.menuItemSysSet);
		Intent i = shadowOf(form).getNextStartedActivity();
		SetParamsForm set = open(SetParamsForm.class, i);
		((EditText) set.findViewById(R.id.editJing)).setText("121.5");
		((CheckBox) set.findViewById(R.id.checkFootStar)).setChecked(true);
		// finish is what saves the settings: the asserts right after it read the stored values.
		set.finish();
		assertEquals("121.5", SysConfigUtil.getPropValue("jing"));
		assertEquals("00010110000000000", SysConfigUtil.getPropValue("bottomContent42"));
		// Handing RESULT_OK back makes MainForm reload SysConfigUtil.jing from the stored value
		// and keep a built month view.
		shadowOf(form).receiveResult(i, Activity.RESULT_OK, null);
		assertEquals(121.5, SysConfigUtil.jing, 0);
		assertNotNull(form.calendarView.monthVo);
	}

	@Test
	public void lunarToGregorianAutoCloseJumpsMainView() throws Exception {
		MainForm form = start();
		shadowOf(form).clickMenuItem(R.id.menuItemLunarSetDate);
		Intent req = shadowOf(form).getNextStartedActivity();
		ActivityController<Nongli2Form> c = Robolectric.buildActivity(Nongli2Form.class, req).setup();
		Nongli2Form n = c.get();
		((EditText) n.findViewById(R.id.edInput)).setText("20260101");
		((CheckBox) n.findViewById(R.id.chkAutoClose)).setChecked(true);
		// With auto-close checked, the convert button converts lunar 2026-01-01 and finishes with
		// the result. It may finish only after background work, hence the wait.
		n.findViewById(R.id.infoButtonNewSchedule).performClick();
		Wait.until(n::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
		DayVo d = (DayVo) shadowOf(n).getResultIntent().getSerializableExtra("dayVo");
		// Feeding that result to MainForm moves the main view to the converted date, 2026-2-17.
		shadowOf(form).receiveResult(req, Activity.RESULT_OK, shadowOf(n).getResultIntent());
		assertEquals("2026-2-17", form.calendarView.year + "-" + form.calendarView.month + "-" + form.calendarView.day);
		assertEquals(17, d.d);
	}

	@Test
	public void baziMenuShowsPillarsWithHelp() throws Exception {
		MainForm form = start();
		form.calendarView.selectYearMonthDay(2026, 12, 16);
		// The item with id menuItemLeapMonths is the one that produces the 八字 text checked below.
		shadowOf(form).clickMenuItem(R.id.menuItemLeapMonths);
		Intent i = waitStarted(form);
		String msg = i.getStringExtra("msg");
		assertTrue(msg, msg.contains("八字：丙午 庚子 甲子"));
		assertTrue(msg, msg.contains("旬空：戌亥"));
		assertTrue(msg, msg.endsWith(form.getString(R.string.bazihelp)));
	}

	@Test
	public void menuOpensToolScreens() {
		MainForm form = start();
		// items and forms are parallel arrays, paired by index k. The first two both open
		// JieqiForm, with calcType 0 and 1 matching k, and the last opens MsgForm with the pentad
		// text.
		int[] items = { R.id.menuItemSolarTerm2, R.id.menuItemSolarTerm5, R.id.menuItemFind, R.id.menuItemDaysBetweenDates,
				R.id.menuItemBaby, R.id.menuItemBoyOrGirl, R.id.menuItemAboutSoft, R.id.menuItemHelp, R.id.menuItemWuHouQuanDu };
		Class<?>[] forms = { JieqiForm.class, JieqiForm.class, FindLeapMonthForm.class, DayCountForm.class,
				ChildbirthForm.class, BoySexForm.class, AboutForm.class, HelpForm.class, MsgForm.class };
		for (int k = 0; k < items.length; k++) {
			shadowOf(form).clickMenuItem(items[k]);
			Intent i = shadowOf(form).getNextStartedActivity();
			assertEquals(forms[k].getName(), i.getComponent().getClassName());
			if (k < 2) assertEquals(k, i.getIntExtra("calcType", -1));
			if (forms[k] == MsgForm.class) assertTrue(i.getStringExtra("msg").contains("立春：东风解冻，蛰虫始振，鱼陟负冰"));
			// Building each screen from its intent checks that it starts with the extras the menu
			// supplied.
			open(forms[k].asSubclass(Activity.class), i);
		}
	}

	@Test
	public void detailsOpenForEveryDayOfFarMonths() {
		start();
		// Covers the year -4713, October 1582 (the Gregorian reform month) and December 9999,
		// building details for every day of each month.
		int[][] months = { { -4713, 1 }, { 1582, 10 }, { 9999, 12 } };
		for (int[] ym : months) {
			tw.calendar.vo.MonthVo mv = tw.calendar.Lunar.yueLiCalc(ym[0], ym[1]);
			for (int d = 1; d <= mv.dn; d++) {
				assertTrue(DayInfoForm.build(mv, ym[0], ym[1], d).contains("农历纪年"));
				assertNotNull(HuangliFormAccess.bundle(ym[0], ym[1], d).getString("" + R.id.txt2Calendar));
			}
		}
	}

	@Test
	public void exitByMenuAndByBackPressedTwice() {
		MainForm form = start();
		shadowOf(form).clickMenuItem(R.id.menuItemExit);
		assertTrue(form.isFinishing());
		MainForm f2 = start();
		// A single back press only shows the mainToastMsg toast and leaves the form open. A second
		// press finishes it.
		f2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		f2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(f2.isFinishing());
		assertEquals(f2.getString(R.string.mainToastMsg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		f2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		f2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(f2.isFinishing());
	}
}
