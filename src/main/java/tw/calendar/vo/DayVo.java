/*
 * Holds one day's Gregorian and lunar fields, filled by Lunar.day, and derives zodiac signs, the
 * Islamic date and the sexagenary pillars on request. calcMk must run before calcHourGz, formatGz,
 * getNayin and getSzgz, because they read the stems and branches it sets. calcHourGz uses the
 * device clock, not this day.
 */
package tw.calendar.vo;

import java.io.Serializable;

import bazi.JiaziNayin;

import tw.calendar.JD;
import tw.calendar.Oba;
import tw.calendar.Obb;
import tw.calendar.SSQ;
import tw.util.TwUtil;
import tw.util.XL;

import app.AppUtil;

import java.util.Calendar;

/**
 * 一日的公历、农历、干支等数据
 */
public class DayVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 交节时刻的标签 */
	public static String START_TIME_TAG;

	/** 公历年月日 */
	public int y, m, d;
	/** 2000-01-01起的日数 */
	public double d0;
	/** 星期(0为星期日)，本月天数 */
	public int week, dn;
	/** 农历：月名、闰标记、日名、月大小、日序号(初一为0)、农历年、月序号(正月为1，闰月同本月) */
	public String Lmc, Lleap, Ldc;
	public int Ldn, Ldi2, Lyear, Lmi;
	/** 月相名称及时刻 */
	public String yxmc = "", yxsj = "";
	/** 当日节气名称及时刻 */
	public String jqmc = "", jqsj = "";
	public String XiZ, shX;
	/** 回历 */
	public int Hyear, Hmonth, Hday;
	/** 干支 */
	public String yearGz, Lday2;
	public int yGan, yZhi, mGan, mZhi, dGan, dZhi, hGan, hZhi;

	/** 计算生肖、星座、回历及年月日干支 */
	public void calcMk() {
		// Day numbers count from J2000 at noon, so adding the integer parts gives the Julian Day
		// number of the date: 2451545 for 2000-01-01.
		int jdn = (int) d0 + (int) JD.J2000;
		shX = Obb.ShX[((Lyear - 4) % 12 + 12) % 12];
		// 当日北京时间中午的太阳视黄经定星座，日末的视黄经定节(当日交节则属新月)
		double noon = JD.ut2t(JD.J2000 + d0 - 8 / 24.0);
		XiZ = Obb.XiZ[(int) (TwUtil.rad2mrad(XL.S_aLon(noon)) / Math.PI * 6) % 12];
		double end = JD.ut2t(JD.J2000 + d0 + 0.5 - 8 / 24.0);
		int[] yk = SSQ.jieYear(end);
		int Y = yk[0], k = yk[1];
		yGan = ((Y - 4) % 10 + 10) % 10;
		yZhi = ((Y - 4) % 12 + 12) % 12;
		yearGz = Obb.Gan[yGan] + Obb.Zhi[yZhi];
		mZhi = (k + 2) % 12;
		// The month stem follows the year stem: a 甲 year (0) starts month k = 0 at stem 2, 丙.
		mGan = (yGan * 2 + 2 + k) % 10;
		// The offset 49 aligns the cycle: 2000-01-01 gives 54, 戊午.
		int idx = ((jdn + 49) % 60 + 60) % 60;
		dGan = idx % 10;
		dZhi = idx % 12;
		Lday2 = Obb.Gan[dGan] + Obb.Zhi[dZhi];
		int[] h = islamic(jdn);
		Hyear = h[0];
		Hmonth = h[1];
		Hday = h[2];
	}

	/** 按当前时钟计算时柱 */
	public void calcHourGz() {
		int h = AppUtil.getCurrentCalendar().get(Calendar.HOUR_OF_DAY);
		hZhi = (h + 1) / 2 % 12;
		hGan = (dGan * 2 + hZhi) % 10;
	}

	/** 回历(伊斯兰历算术历)，1年1月1日为儒略日1948440 */
	public static int[] islamic(int jdn) {
		// floorDiv splits the day count into 30-year cycles of 10631 days and puts dates before
		// the epoch in a negative cycle with a non-negative remainder.
		int t = jdn - 1948440;
		int c = Math.floorDiv(t, 10631);
		t -= c * 10631;
		int y = 1;
		for (;; y++) {
			int len = isIslamicLeap(y) ? 355 : 354;
			if (t < len) break;
			t -= len;
		}
		int mo = 1;
		for (;; mo++) {
			// Odd months have 30 days and even months 29, and month 12 has 30 in a leap year;
			// month 12 also takes any remaining days.
			int len = mo % 2 == 1 || (mo == 12 && isIslamicLeap(y)) ? 30 : 29;
			if (t < len || mo == 12) break;
			t -= len;
		}
		return new int[] { c * 30 + y, mo, t + 1 };
	}

	private static boolean isIslamicLeap(int y) {
		// Gives 11 leap years in each 30: for y = 2, (14+22)%30 = 6, so year 2 is a leap year.
		return (14 + 11 * y) % 30 < 11;
	}

	public String formatGz() {
		return yearGz + "年 " + Obb.Gan[mGan] + Obb.Zhi[mZhi] + "月 " + Lday2 + "日";
	}

	public String getNayin() {
		return JiaziNayin.getNayin(yearGz) + " " + JiaziNayin.getNayin(Obb.Gan[mGan] + Obb.Zhi[mZhi]) + " "
				+ JiaziNayin.getNayin(Lday2);
	}

	/** 当日公历节日，以空格分隔，无则"" */
	public String formatABC() {
		return Oba.getDayName(m, d, week, dn);
	}

	public int[][] getSzgz() {
		return new int[][] { { yGan, yZhi }, { mGan, mZhi }, { dGan, dZhi }, { hGan, hZhi } };
	}
}
