/*
 * Converts between calendar dates and Julian Days, using the Julian rule before 1582-10-15 and the
 * Gregorian rule from then on, and moves between TT, UT and UTC+8 through TwUtil.dt_T. DD maps a
 * Julian Day back to a TimeVo, and dayNo and format build on _JD and DD.
 */
package tw.calendar;

import tw.calendar.vo.TimeVo;
import tw.util.TwUtil;

/**
 * 儒略日：1582-10-15起为格里历，之前为儒略历
 */
public final class JD {
	/** J2000.0 */
	public static final double J2000 = 2451545;

	/** 公历(年,月,日含小数)转儒略日，0时得.5 */
	public static double _JD(int y, int m, double d) {
		// Packs the date into one comparable number: 1582·372 + 10·31 + 15 = 588829, so 1582-10-15
		// and every later date take the Gregorian correction.
		boolean greg = y * 372 + m * 31 + TwUtil.int2(d) >= 588829;
		if (m <= 2) {
			m += 12;
			y--;
		}
		int b = 0;
		if (greg) {
			int a = TwUtil.int2(y / 100.0);
			b = 2 - a + TwUtil.int2(a / 4.0);
		}
		return TwUtil.int2(365.25 * (y + 4716)) + TwUtil.int2(30.6001 * (m + 1)) + d + b - 1524.5;
	}

	/** 儒略日转公历年月日时分秒 */
	public static TimeVo DD(double jd) {
		TimeVo r = new TimeVo();
		// 负儒略日先按400年(146097日，儒略历亦为整数个4年)平移
		int shift = 0;
		while (jd < 0) {
			jd += 146100;
			shift += 400;
		}
		double z = Math.floor(jd + 0.5), f = jd + 0.5 - z;
		double a = z;
		if (z >= 2299161) {
			double alpha = Math.floor((z - 1867216.25) / 36524.25);
			a = z + 1 + alpha - Math.floor(alpha / 4);
		}
		double b = a + 1524, c = Math.floor((b - 122.1) / 365.25);
		double dd = Math.floor(365.25 * c), e = Math.floor((b - dd) / 30.6001);
		r.D = (int) (b - dd - Math.floor(30.6001 * e));
		r.M = (int) (e < 14 ? e - 1 : e - 13);
		r.Y = (int) (r.M > 2 ? c - 4716 : c - 4715) - shift;
		// Rounds the day fraction to whole milliseconds. The clamp below then stops a fraction
		// that rounds to 86400 s from reaching hour 24.
		f = Math.round(f * 86400000) / 1000.0;
		if (f >= 86400) f = 86399.999;
		r.h = (int) (f / 3600);
		f -= r.h * 3600;
		r.m = (int) (f / 60);
		r.s = f - r.m * 60;
		return r;
	}

	/** 力学时儒略日转北京时间儒略日 */
	public static double tt2bj(double jd) {
		// Subtracts dt_T for this epoch from TT, then adds 8/24 day for UTC+8.
		return jd - TwUtil.dt_T(jd - J2000) + 8 / 24.0;
	}

	/** 世界时儒略日转J2000起的儒略世纪数(TT) */
	public static double ut2t(double jd) {
		return (jd + TwUtil.dt_T(jd - J2000) - J2000) / 36525;
	}

	/** 北京时间儒略日所在日的日序(2000-01-01为0) */
	public static int dayNo(double jdBJ) {
		return TwUtil.int2(jdBJ + 0.5 - J2000);
	}

	/** 儒略日的日期时间文本：yyyy-MM-dd HH:mm:ss */
	public static String format(double jd) {
		TimeVo t = DD(jd);
		return String.format("%d-%02d-%02d %02d:%02d:%02d", t.Y, t.M, t.D, t.h, t.m, (int) t.s);
	}
}
