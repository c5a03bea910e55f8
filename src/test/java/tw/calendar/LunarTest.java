/*
 * Checks the calendar engine against expected values. These cover solar-term and new-moon times
 * within two minutes, lunar new year dates and leap months, day pillars, the month view and eras,
 * bazi strings, sunrise and sunset for Beijing and at 80 degrees north, and the years -4713 and
 * 9999 computed without exceptions. Each test loads the locale data first, because the names in
 * the compared strings come from it.
 */
package tw.calendar;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.calendar.vo.DayVo;
import tw.calendar.vo.MonthVo;
import tw.calendar.vo.TimeVo;
import tw.data.JNB;

import yt.util.AppLocale;

/** 历法引擎：节气、朔、农历月、闰月、干支、八字、日出日落及极端年份 */
@RunWith(RobolectricTestRunner.class)
public class LunarTest {

	@Before
	public void init() {
		AppLocale.initData(RuntimeEnvironment.getApplication());
	}

	/** 北京时间与期望相差不超过tol分钟 */
	private static void near(String expect, double jdBJ, double tol) {
		// Splits "yyyy-MM-dd HH:mm" on dash, space and colon; hours and minutes become a fraction
		// of a day, so 17:20 adds (17 + 20 / 60.0) / 24.
		String[] p = expect.split("[- :]");
		double e = JD._JD(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
				Integer.parseInt(p[2]) + (Integer.parseInt(p[3]) + Integer.parseInt(p[4]) / 60.0) / 24);
		// Multiplying the difference in days by 1440 gives minutes.
		assertTrue(expect + " got " + JD.format(jdBJ), Math.abs(jdBJ - e) * 1440 <= tol);
	}

	@Test
	public void solarTermsAndNewMoonsAgreeWithPublishedTimes() {
		near("2024-12-21 17:20", SSQ.qiBJ(2024, 21), 2);
		near("2025-03-20 17:01", SSQ.qiBJ(2025, 3), 2);
		near("2025-06-21 10:42", SSQ.qiBJ(2025, 9), 2);
		near("2026-12-22 04:50", SSQ.qiBJ(2026, 21), 2);
		TimeVo t = Lunar.getJieQi(2026, 21);
		assertEquals("2026-12-22 4", t.Y + "-" + t.M + "-" + t.D + " " + t.h);
		String[] nm = { "2024-02-10 06:59", "2025-01-29 20:36", "2026-02-17 20:01" };
		for (String s : nm) {
			// The new year's day number selects the lunar month index, and that month's new-moon
			// time hsJd is compared.
			DayVo d = Lunar.nongli2Gongli(Integer.parseInt(s.substring(0, 4)), 1, 1, false);
			near(s, SSQ.get(Integer.parseInt(s.substring(0, 4))).hsJd[SSQ.get(Integer.parseInt(s.substring(0, 4))).monthOf((int) d.d0)], 2);
		}
	}

	@Test
	public void lunarNewYearAndLeapMonths() {
		String[] ny = { "2017-1-28", "2020-1-25", "2023-1-22", "2024-2-10", "2025-1-29", "2026-2-17", "2033-1-31" };
		for (String s : ny) {
			DayVo d = Lunar.nongli2Gongli(Integer.parseInt(s.substring(0, 4)), 1, 1, false);
			assertEquals(s, d.y + "-" + d.m + "-" + d.d);
		}
		String[][] leap = { { "2017", "闰六月" }, { "2020", "闰四月" }, { "2023", "闰二月" }, { "2025", "闰六月" },
				{ "2028", "闰五月" }, { "2033", "闰十一月" }, { "2024", "" }, { "2026", "" } };
		// A year without a leap month returns an empty string.
		for (String[] l : leap) assertEquals(l[0], l[1], Lunar.getYearLeapMonth(Integer.parseInt(l[0]), true));
		assertTrue(Lunar.getYearLeapMonth(2025, false).startsWith("闰六月：2025-07-25至2025-08-22，共29天，朔：2025-07-25 03:1"));
		DayVo leapDay = Lunar.nongli2Gongli(2033, 11, 1, true);
		assertEquals("2033-12-22", leapDay.y + "-" + leapDay.m + "-" + leapDay.d);
		// 2026 has no leap sixth month, and its second month has no 30th day, so both give null;
		// its first month does have a 30th day.
		assertNull(Lunar.nongli2Gongli(2026, 6, 1, true));
		assertNull(Lunar.nongli2Gongli(2026, 2, 30, false));
		assertNotNull(Lunar.nongli2Gongli(2026, 1, 30, false));
	}

	@Test
	public void dayPillarsMonthViewAndEraNames() {
		MonthVo m = Lunar.yueLiCalc(1900, 1);
		m.days[0].calcMk();
		assertEquals("甲戌", m.days[0].Lday2);
		assertEquals("己亥年 丙子月 甲戌日", m.days[0].formatGz());
		DayVo d = Lunar.yueLiCalc(2000, 1).days[0];
		d.calcMk();
		assertEquals("戊午", d.Lday2);
		MonthVo dec = Lunar.yueLiCalc(2026, 12);
		d = dec.days[15];
		d.calcMk();
		assertEquals("丙午年 庚子月 甲子日", d.formatGz());
		assertEquals("天河水 壁上土 海中金", d.getNayin());
		assertEquals("马", d.shX);
		assertEquals("射手", d.XiZ);
		assertEquals("望", dec.days[23].yxmc);
		assertEquals("冬至", dec.days[21].jqmc);
		assertEquals(2, dec.days[0].week);
		assertEquals("圣诞节", dec.days[24].formatABC());
		assertEquals("民国三十七年", Lunar.yueLiCalc(1948, 5).nianhao);
		assertEquals("", dec.nianhao);
		assertEquals("光绪元年", JNB.getNianHao(1875));
		// 1582年10月4日(儒略历)之后即10月15日(格里历)
		assertEquals(21, Lunar.yueLiCalc(1582, 10).dn);
		assertEquals(15, Lunar.yueLiCalc(1582, 10).days[4].d);
	}

	@Test
	public void baziAndRiseSetTimes() {
		// Uses longitude 116.4 for the local time; the last argument true adds the 旬空 line that
		// the false call below omits.
		String b = Lunar.ML_calc(116.4, 2026, 12, 16, 14, 30, 0, true);
		assertTrue(b, b.contains("八字：丙午 庚子 甲子 辛未"));
		assertTrue(b, b.contains("纳音：天河水 壁上土 海中金 路旁土"));
		assertTrue(b, b.contains("时辰：未时") && b.contains("旬空：戌亥"));
		assertFalse(Lunar.ML_calc(116.4, 2026, 12, 16, 14, 30, 0, false).contains("旬空"));
		// 立春前仍为上一年、丑月；真太阳时23时后换日
		assertTrue(Lunar.ML_calc(116.4, 2026, 2, 3, 12, 0, 0, false).contains("八字：乙巳 己丑"));
		// At longitude 120 and 23:30, the day pillar has already moved to 乙丑, with hour pillar 丙子.
		String late = Lunar.ML_calc(120, 2026, 12, 16, 23, 30, 0, false);
		assertTrue(late, late.contains("八字：丙午 庚子 乙丑 丙子"));
		// Longitude and latitude are given in radians and the zone as -8 for UTC+8; the day is the
		// 21st of June 2026.
		String r = Lunar.RTS1((int) Lunar.yueLiCalc(2026, 6).days[20].d0, Math.toRadians(116.4), Math.toRadians(39.9), -8);
		// Sunrise and sunset must fall within 3 minutes of 04:46 and 19:46.
		int rise = minutes(r, "日出 "), set = minutes(r, "日落 ");
		assertTrue(r, Math.abs(rise - (4 * 60 + 46)) <= 3 && Math.abs(set - (19 * 60 + 46)) <= 3);
		assertTrue(r, r.contains("昼长 15:00") && r.contains("月出"));
		// At 80 degrees north on that day the sunrise reads 无 and the day length 24:00.
		String polar = Lunar.RTS1((int) Lunar.yueLiCalc(2026, 6).days[20].d0, 0, Math.toRadians(80), 0);
		assertTrue(polar, polar.startsWith("日出 无") && polar.contains("昼长 24:00"));
	}

	private static int minutes(String s, String tag) {
		int i = s.indexOf(tag) + tag.length();
		// Assumes the tag is followed directly by HH:MM.
		return Integer.parseInt(s.substring(i, i + 2)) * 60 + Integer.parseInt(s.substring(i + 3, i + 5));
	}

	@Test
	public void extremeYearsAreComputedWithoutException() {
		for (int y : new int[] { -4713, 9999 }) {
			// A year yields 24 solar-term lines and 72 pentad lines, separated by <br/>.
			assertEquals(24, Lunar.qiCalc(y, 24).split("<br/>").length);
			assertEquals(72, Lunar.houCalc(y, 24).split("<br/>").length);
			Lunar.getYearLeapMonth(y, false);
			assertNotNull(Lunar.nongli2Gongli(y, 6, 1, false));
			for (int m : new int[] { 1, 12 }) {
				MonthVo mv = Lunar.yueLiCalc(y, m);
				for (DayVo d : mv.days) {
					d.calcMk();
					// The lunar day index stays within 0 to 29 even in these years.
					assertTrue(d.Ldi2 >= 0 && d.Ldi2 < 30);
				}
			}
		}
	}
}
