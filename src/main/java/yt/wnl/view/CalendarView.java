/*
 * Draws a month grid with a header and a footer, and tracks a selected year, month and day. Keys,
 * taps and swipes all lead to moveDate or selectYearMonthDay. selectYearMonthDay recomputes the
 * month data when the month changes, clamps the day and clears the footer, and the next onDraw
 * rebuilds the footer. onDraw also records the grid geometry (top, cell size, row count).
 * onTouchEvent uses that geometry to map a tap to a day, so taps depend on the latest draw. The
 * handler and clock timer exist only after initParams runs, and stopTimer cancels the timer.
 */
package yt.wnl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.AppUtil;

import java.util.Calendar;
import java.util.Timer;

import lansatia.HuangLi;
import lansatia.HuangLiUtil;

import tw.calendar.JD;
import tw.calendar.Lunar;
import tw.calendar.Obb;
import tw.calendar.vo.DayVo;
import tw.calendar.vo.MonthVo;
import tw.calendar.vo.TimeVo;
import tw.vo.JWVo;

import yt.util.SysConfigUtil;
import yt.util.UIUtil;

/**
 * 万年历主视图：年月标题、星期行、7列月历格(5或6行)及选中日的底部信息
 */
public class CalendarView extends View {
	/** 移动指令：{日数, 月数}，下标为指令号；9为时钟刷新 */
	static final int[][] MOVES = { { 0, 0 }, { -1, 0 }, { 1, 0 }, { -7, 0 }, { 7, 0 }, { 0, -1 }, { 0, 1 } };
	/**
	 * These are indexes into MOVES; CLOCK_TICK lies outside MOVES, so moveDate only redraws for
	 * it.
	 */
	static final int MOVE_PREV_DAY = 1, MOVE_NEXT_DAY = 2, MOVE_PREV_WEEK = 3, MOVE_NEXT_WEEK = 4,
			MOVE_PREV_MONTH = 5, MOVE_NEXT_MONTH = 6, CLOCK_TICK = 9;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public int year, month, day;
	public MonthVo monthVo;
	/**
	 * Appended after the zodiac animal on the header's second line.
	 */
	String extraInfo = "";
	Handler handler;
	/** 底部信息(HTML)，选中日或设置改变时重算 */
	String footer;
	private StaticLayout footLayout;
	private Bitmap pic;
	/**
	 * Branch index that the cached zodiac bitmap was built for; -1 forces the first decode.
	 */
	private int picZhi = -1;
	private Activity activity;
	private Timer timer;
	private int screenW, screenH;
	private float downX, downY;
	/**
	 * Written by onDraw and read by onTouchEvent to turn a tap position into a cell.
	 */
	private float gridTop, cellW, cellH;
	/**
	 * Recomputed on each draw from the first weekday and the day count; for example, a 28-day
	 * month starting on Sunday needs only (0 + 28 + 6) / 7 = 4 rows.
	 */
	private int rows = 6;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint footPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public void initParams(Activity activity) {
		this.activity = activity;
		handler = new CalendarViewHandler(this);
		timer = new Timer(true);
		// The first tick comes after one second, then one every second; Timer(true) runs its
		// thread as a daemon.
		timer.schedule(new ClockUpdateTask(this), 1000, 1000);
	}

	public void stopTimer() {
		if (timer != null) timer.cancel();
	}

	public void setScreenSize(int w, int h) {
		screenW = w;
		screenH = h;
	}

	public void showNowDate() {
		Calendar c = AppUtil.getCurrentCalendar();
		selectYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	public void selectYearMonthDay(int y, int m, int d) {
		// Month data is reused while only the day changes; clearDaysInited nulls monthVo to force
		// a rebuild.
		if (monthVo == null || y != year || m != month) {
			monthVo = Lunar.yueLiCalc(y, m);
		}
		year = y;
		month = m;
		// Clamping uses the new month's length, so it must come after the recompute; for example,
		// day 31 moved into a 28-day month becomes 28.
		day = Math.max(1, Math.min(d, monthVo.dn));
		// A null footer makes the next onDraw rebuild both the footer text and its layout.
		footer = null;
		invalidate();
	}

	/** 设置改变后重算月数据及底部信息 */
	public void clearDaysInited() {
		monthVo = null;
		selectYearMonthDay(year, month, day);
	}

	public boolean doKeyAction(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT: moveDate(MOVE_PREV_DAY); return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT: moveDate(MOVE_NEXT_DAY); return true;
		case KeyEvent.KEYCODE_DPAD_UP: moveDate(MOVE_PREV_WEEK); return true;
		case KeyEvent.KEYCODE_DPAD_DOWN: moveDate(MOVE_NEXT_WEEK); return true;
		default: return false;
		}
	}

	public void moveDate(int what) {
		// Command 0 and any out-of-range command, CLOCK_TICK included, only trigger a redraw.
		if (what <= 0 || what >= MOVES.length) {
			invalidate();
			return;
		}
		// Day moves add the offset to the selected day's d0, a day count from J2000, so crossing a
		// month or year boundary needs no special case.
		if (MOVES[what][0] != 0) {
			// 按日序移动，公元前的年份也不经java.util.Calendar换算
			TimeVo t = JD.DD(monthVo.days[day - 1].d0 + MOVES[what][0] + JD.J2000);
			selectYearMonthDay(t.Y, t.M, t.D);
		} else {
			// Month moves work on a zero-based month plus the delta, and floorDiv and floorMod
			// carry negative values. For example, January minus one gives m = -1, so the year
			// drops by one and the month becomes 12. The day is kept and later clamped.
			int m = month - 1 + MOVES[what][1];
			selectYearMonthDay(year + Math.floorDiv(m, 12), Math.floorMod(m, 12) + 1, day);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only DOWN and UP are handled; returning true for every event keeps UP events arriving
		// after a DOWN.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			double dis = UIUtil.getPoint2Range(downX, downY, e.getX(), e.getY());
			// A move longer than a sixth of the view width counts as a swipe; a shorter one is
			// treated as a tap at the UP position.
			if (dis > getWidth() / 6.0) {
				double deg = UIUtil.getPoint2Degree(downX, downY, e.getX(), e.getY(), dis);
				// Near 180 degrees (finger moving left) goes to the next month, and below 45 or
				// above 315 (moving right) goes to the previous month. Mostly vertical swipes do
				// nothing.
				if (deg > 135 && deg < 225) moveDate(MOVE_NEXT_MONTH);
				else if (deg < 45 || deg > 315) moveDate(MOVE_PREV_MONTH);
			} else {
				int col = (int) (e.getX() / cellW), row = (int) ((e.getY() - gridTop) / cellH);
				// Subtracts the first day's weekday from the cell index. For example, January 2026
				// starts on a Thursday (week 4), so row 0, column 5 gives 0 + 5 - 4 + 1 = 2.
				int d = row * 7 + col - monthVo.days[0].week + 1;
				// The y check rejects taps just above the grid, which truncation toward zero would
				// place in row 0. Taps on the empty leading or trailing cells are ignored.
				if (e.getY() >= gridTop && row < rows && d >= 1 && d <= monthVo.dn) selectYearMonthDay(year, month, d);
			}
		}
		return true;
	}

	/** 选中日的底部信息，按SysConfigUtil.bottomContent第2..16位的开关 */
	String buildFooter() {
		DayVo sel = monthVo.days[day - 1];
		// Runs before the selected day's branch, stem and lunar fields are read below.
		sel.calcMk();
		// Flag string read at indexes 2 to 16, so it needs at least 17 characters.
		String f = SysConfigUtil.bottomContent;
		StringBuffer sb = new StringBuffer();
		StringBuffer yx = new StringBuffer(), jq = new StringBuffer();
		// Moon phases and solar terms are listed for the whole month, each prefixed with its day
		// number.
		for (DayVo v : monthVo.days) {
			if (v.yxmc.length() > 0) yx.append(v.d).append("日").append(v.yxmc).append(v.yxsj).append(" ");
			if (v.jqmc.length() > 0) jq.append(v.d).append("日").append(v.jqmc).append(v.jqsj).append(" ");
		}
		String jc = HuangLiUtil.getJcName(sel.mZhi, sel.dZhi);
		// Julian day number of the selected date, rounded down, used for the lunar mansion
		// lookups.
		int jd = (int) Math.floor(JD._JD(year, month, day));
		String rts = "";
		// Sunrise and sunset are computed only when flag 15 or 16 is on; otherwise rts stays empty
		// and splits into a single empty element.
		if (f.charAt(15) == '1' || f.charAt(16) == '1') {
			JWVo jw = SysConfigUtil.getJwVo();
			rts = Lunar.RTS1((int) sel.d0, jw.J, jw.W, SysConfigUtil.TIME_ZONE);
		}
		// Item 15 gets the first two RTS1 lines and item 16 the third, if present.
		String[] rt = rts.split("<br/>");
		// Index i holds the line for flag i; indexes 0 and 1 are never read because the loop
		// starts at 2.
		String[] items = { null, null, "月相：" + yx, DayVo.START_TIME_TAG + "：" + jq, "年号：" + monthVo.nianhao,
				"节日：" + sel.formatABC(), "星座：" + sel.XiZ, "回历：" + sel.Hyear + "年" + sel.Hmonth + "月" + sel.Hday + "日",
				"建除：" + jc + "日", "值日：" + HuangLiUtil.cyclical7(sel.mZhi, sel.dZhi),
				"星宿：" + HuangLi.GetSukuD(jd) + HuangLi.GetSuku2D(jd), "六曜：" + HuangLi.Get6you(sel.Lmi, sel.Ldi2 + 1),
				"冲煞：" + HuangLi.CalConv(sel.dGan, sel.dZhi), "彭祖百忌：" + HuangLi.cyclical3(sel.dGan, sel.dZhi),
				"宜忌：" + HuangLiUtil.jcryj(jc), rt[0] + (rt.length > 1 ? "<br/>" + rt[1] : ""), rt.length > 2 ? rt[2] : "" };
		for (int i = 2; i <= 16; i++) {
			if (f.charAt(i) != '1') continue;
			// Enabled items are joined with <br/> and nothing goes before the first one, so a flag
			// string with only position 11 set yields just the 六曜 line.
			if (sb.length() > 0) sb.append("<br/>");
			sb.append(items[i]);
		}
		return sb.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a date has been selected.
		if (monthVo == null) return;
		int w = getWidth(), h = getHeight();
		if (footer == null) {
			footer = buildFooter();
			// A new footer text invalidates the cached layout.
			footLayout = null;
		}
		canvas.drawColor(Color.WHITE);
		DayVo sel = monthVo.days[day - 1];
		// Keeps the branch index of the lunar year in 0 to 11 even for years before 4; for
		// example, Lyear 1 gives (-3 + 12) % 12 = 9.
		int zhi = ((sel.Lyear - 4) % 12 + 12) % 12;
		// 标题：生肖图、年月、农历年干支生肖、时钟
		float head = UIUtil.font14 * 2f;
		// The scaled zodiac bitmap is decoded again only when the year's branch changes.
		if (picZhi != zhi) {
			picZhi = zhi;
			pic = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), UIUtil.sxList[zhi]),
					(int) head - 4, (int) head - 4, true);
		}
		canvas.drawBitmap(pic, 2, 2, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(UIUtil.font14);
		canvas.drawText(year + "年" + month + "月", head + 4, UIUtil.font14 * 1.3f, paint);
		paint.setTextSize(UIUtil.font6);
		canvas.drawText(Obb.gz(sel.Lyear - 4) + "年【" + Obb.ShX[zhi] + "】  " + extraInfo, head + 4, head - 2, paint);
		// 星期行
		cellW = w / 7f;
		float weekH = UIUtil.font6 * 1.5f;
		for (int i = 0; i < 7; i++) {
			paint.setColor(i == 0 || i == 6 ? Color.RED : Color.DKGRAY);
			canvas.drawText(WEEK[i], i * cellW + (cellW - paint.measureText(WEEK[i])) / 2, head + UIUtil.font6 * 1.2f, paint);
		}
		// 底部信息
		if (footLayout == null || footLayout.getWidth() != w) {
			// The layout is rebuilt when the footer changed or when the view width differs from
			// the width it was laid out for.
			footPaint.setTextSize(UIUtil.getFontSize(SysConfigUtil.footFontSize));
			footPaint.setColor(Color.rgb(0, 0, 0x80));
			CharSequence text = Html.fromHtml(footer);
			footLayout = StaticLayout.Builder.obtain(text, 0, text.length(), footPaint, w)
					.setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
		}
		StaticLayout foot = footLayout;
		gridTop = head + weekH;
		int first = monthVo.days[0].week;
		// Rows needed to hold first + dn cells. A 31-day month starting on Friday (5) needs (5 +
		// 31 + 6) / 7 = 6 rows, and one starting on Thursday needs 5.
		rows = (first + monthVo.dn + 6) / 7;
		// Rows share the height left above the footer, but never drop below 2.2 times the day font
		// size.
		cellH = Math.max(UIUtil.font9 * 2.2f, (h - gridTop - foot.getHeight() - 4) / rows);
		// 月历格
		Calendar now = AppUtil.getCurrentCalendar();
		for (int i = 0; i < monthVo.dn; i++) {
			DayVo v = monthVo.days[i];
			int pos = first + i;
			float x = (pos % 7) * cellW, y = gridTop + (pos / 7) * cellH;
			// Today is compared field by field with the current date, so it is marked only in the
			// month that contains it.
			boolean today = v.y == now.get(Calendar.YEAR) && v.m == now.get(Calendar.MONTH) + 1 && v.d == now.get(Calendar.DATE);
			if (today || i == day - 1) {
				// The selected day is filled blue and today yellow; when they are the same day,
				// the blue fill also gets an orange outline.
				paint.setColor(i == day - 1 ? Color.rgb(0x99, 0xcc, 0xff) : Color.rgb(0xff, 0xee, 0x99));
				canvas.drawRect(x + 1, y + 1, x + cellW - 1, y + cellH - 1, paint);
				if (today && i == day - 1) {
					paint.setColor(Color.rgb(0xff, 0x99, 0x00));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(3);
					canvas.drawRect(x + 2, y + 2, x + cellW - 2, y + cellH - 2, paint);
					// The paint is shared, so the fill style is restored before the text is drawn.
					paint.setStyle(Paint.Style.FILL);
				}
			}
			String ds = String.valueOf(v.d);
			paint.setTextSize(UIUtil.font9);
			paint.setColor(v.week == 0 || v.week == 6 ? Color.RED : Color.BLACK);
			canvas.drawText(ds, x + (cellW - paint.measureText(ds)) / 2, y + UIUtil.font9 * 1.05f, paint);
			// The sub-label takes the festival first, then the solar term, then the lunar day
			// name. On the first day of a lunar month it shows the lunar month name in green
			// instead.
			String sub = v.formatABC();
			paint.setColor(Color.rgb(0xcc, 0x33, 0x00));
			if (sub.length() == 0) sub = v.jqmc;
			if (sub.length() == 0) {
				sub = v.Ldi2 == 0 ? v.Lleap + v.Lmc + "月" : v.Ldc;
				paint.setColor(v.Ldi2 == 0 ? Color.rgb(0x00, 0x66, 0x00) : Color.DKGRAY);
			}
			paint.setTextSize(UIUtil.font5);
			// Keeps only the text before the first space; a space at index 0 leaves the label
			// unchanged.
			if (sub.indexOf(' ') > 0) sub = sub.substring(0, sub.indexOf(' '));
			canvas.drawText(sub, x + (cellW - paint.measureText(sub)) / 2, y + UIUtil.font9 * 1.2f + UIUtil.font5, paint);
			// Holiday marks are looked up by a yyyyMMdd key; 休 is drawn green and any other mark
			// red.
			String mark = Obb.holidays.get(String.format("%04d%02d%02d", v.y, v.m, v.d));
			if (mark != null) {
				paint.setTextSize(UIUtil.font4);
				paint.setColor("休".equals(mark) ? Color.rgb(0x00, 0x99, 0x33) : Color.rgb(0xcc, 0x00, 0x00));
				canvas.drawText(mark, x + 2, y + UIUtil.font4 + 1, paint);
			}
		}
		canvas.save();
		// The footer is drawn 4 pixels below the last grid row, and save and restore undo the
		// translation.
		canvas.translate(0, gridTop + rows * cellH + 4);
		foot.draw(canvas);
		canvas.restore();
	}
}
