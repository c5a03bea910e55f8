/*
 * Drives CalendarView inside a Robolectric MainForm. It covers choosing a date from the menu
 * dialog, D-pad keys, taps, swipes, and the footer under different flag strings. The footer and
 * grid geometry are built in onDraw, so view draws onto a bitmap before checks and again after the
 * selection or month changes. Taps locate the first row by reading the private gridTop through
 * reflection.
 */
package yt.wnl.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tw.calendar.vo.DayVo;

import yt.util.SysConfigUtil;
import yt.wnlf.MainForm;
import yt.wnlf.R;

/** 主视图的选日、按键、点按、滑动及底部信息 */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	private CalendarView view(MainForm form) {
		CalendarView v = (CalendarView) form.findViewById(R.id.calendarView);
		// Draws once so onDraw builds the footer and the grid geometry that taps rely on.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		return v;
	}

	private void touch(CalendarView v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// DOWN and UP are sent 100 ms apart at the given points; the view uses only their
		// positions.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void datePickerSelectsTheDateAndShowsSpringFestival() {
		MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();
		shadowOf(form).clickMenuItem(R.id.menuItemGregSetDate);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dlg.findViewById(R.id.startDate)).updateDate(2026, 1, 17);
		// DatePicker months are zero-based, so the month 1 set above is February.
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper before the view is checked.
		shadowOf(Looper.getMainLooper()).idle();
		CalendarView v = view(form);
		assertEquals("2026-2-17", v.year + "-" + v.month + "-" + v.day);
		DayVo d = v.monthVo.days[16];
		assertEquals("正初一", d.Lleap + d.Lmc + d.Ldc);
		assertEquals("立春", v.monthVo.days[3].jqmc);
		assertTrue(v.footer, v.footer.contains("4日立春04:02"));
		shadowOf(form).clickMenuItem(R.id.menuItemGregNow);
		java.util.Calendar now = java.util.Calendar.getInstance();
		assertEquals(now.get(java.util.Calendar.MONTH) + 1, v.month);
	}

	@Test
	public void dpadKeysTapAndSwipeMoveTheSelection() {
		MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();
		CalendarView v = view(form);
		v.selectYearMonthDay(2026, 1, 31);
		// Right moves from January 31 to February 1; up then goes back 7 days to January 25.
		assertTrue(form.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
		assertEquals("2026-2-1", v.year + "-" + v.month + "-" + v.day);
		v.doKeyAction(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("2026-1-25", v.year + "-" + v.month + "-" + v.day);
		// Down and then left: 25 + 7 - 1 = 31.
		v.doKeyAction(KeyEvent.KEYCODE_DPAD_DOWN);
		v.doKeyAction(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("2026-1-31", v.year + "-" + v.month + "-" + v.day);
		assertFalse(v.doKeyAction(KeyEvent.KEYCODE_0));
		// CLOCK_TICK only redraws, so the day stays 31.
		v.moveDate(CalendarView.CLOCK_TICK);
		assertEquals(31, v.day);
		// Redraws so gridTop and the cell size match January before the taps.
		view(form);
		// 2026年1月1日为星期四：第一行第6格(星期五)为2日
		float cw = v.getWidth() / 7f;
		touch(v, 5.5f * cw, firstRowY(v), 5.5f * cw, firstRowY(v));
		assertEquals(2, v.day);
		// A leftward swipe across 0.8 of the width exceeds a sixth of it, so it moves to the next
		// month and keeps day 2.
		touch(v, v.getWidth() * 0.9f, firstRowY(v), v.getWidth() * 0.1f, firstRowY(v));
		assertEquals("2026-2-2", v.year + "-" + v.month + "-" + v.day);
		// A rightward swipe goes back to January.
		touch(v, v.getWidth() * 0.1f, firstRowY(v), v.getWidth() * 0.9f, firstRowY(v));
		assertEquals(1, v.month);
	}

	private float firstRowY(CalendarView v) {
		try {
			// gridTop is private, so it is read by reflection; 5 pixels below it lies in the first
			// row.
			java.lang.reflect.Field f = CalendarView.class.getDeclaredField("gridTop");
			f.setAccessible(true);
			return f.getFloat(v) + 5;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void footerFollowsTheSettingFlags() {
		MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();
		CalendarView v = view(form);
		v.selectYearMonthDay(2026, 5, 10);
		view(form);
		assertTrue(v.footer, v.footer.contains("节日：母亲节"));
		assertFalse(v.footer, v.footer.contains("日出"));
		// Only flag 15 is on, so the footer holds only the sunrise, transit and sunset line.
		SysConfigUtil.saveBottomContent("00000000000000010");
		// clearDaysInited clears the footer so the new flags apply on the next draw.
		v.clearDaysInited();
		view(form);
		assertFalse(v.footer, v.footer.contains("节日"));
		assertTrue(v.footer, v.footer.matches("日出 \\d\\d:\\d\\d 中天 .*日落 .*"));
		// 六曜按农历月日：2026-05-17为四月初一
		SysConfigUtil.saveBottomContent("00000000000100000");
		// Only flag 11 is on, so the footer is exactly the 六曜 line with no <br/>.
		v.selectYearMonthDay(2026, 5, 17);
		v.clearDaysInited();
		view(form);
		assertEquals("六曜：佛灭", v.footer);
	}
}
