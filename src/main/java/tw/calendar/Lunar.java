/*
 * Builds calendar data and HTML text from SSQ's lunar-year tables and XL's sun and moon positions.
 * day maps a day number to Gregorian and lunar fields, and yueLiCalc fills a month and marks its
 * solar terms and moon phases. The remaining methods format term times, pentads, leap months,
 * four-pillar charts and rise and set times. Times are UTC+8 unless a longitude or time zone is
 * passed.
 */
package tw.calendar;

import bazi.JiaziNayin;

import lansatia.HuangLiUtil;

import tw.calendar.vo.DayVo;
import tw.calendar.vo.MonthVo;
import tw.calendar.vo.TimeVo;
import tw.data.JNB;
import tw.util.TwUtil;
import tw.util.XL;

/**
 * 农历、节气、物候、八字及日月出没的计算
 */
public final class Lunar {
	/**
	 * These labels start null and must be set before the text builders run.
	 */
	public static String LEAP_TAG;
	public static String DAY_TIME_LONG;
	public static String SUNNING_TIME_LONG;
	public static String TIME;
	public static String BJ_TIME;
	public static String TRUE_SUN_TIME;
	public static String NAYIN;
	public static String TIME_TIME;
	public static String VIEW_HUANGJING;

	private static final String[] DAY_NAMES = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八",
			"初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一",
			"廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };
	private static final String[] PHASE_NAMES = { "朔", "上弦", "望", "下弦" };

	/** y年第n个节气(0立春 … 21冬至，22、23为次年1月的小寒、大寒)的北京时间 */
	public static TimeVo getJieQi(int y, int n) {
		return JD.DD(SSQ.qiBJ(y, n));
	}

	/** 日序d0的公历及农历数据 */
	public static DayVo day(int d0) {
		DayVo v = new DayVo();
		TimeVo t = JD.DD(d0 + JD.J2000);
		v.y = t.Y;
		v.m = t.M;
		v.d = t.D;
		v.d0 = d0;
		// Day 0, 2000-01-01, is a Saturday, so (0+6)%7 gives 6; adding 7 keeps negative day
		// numbers in 0..6.
		v.week = ((d0 + 6) % 7 + 7) % 7;
		SSQ s = SSQ.forDay(d0, v.y);
		int i = s.monthOf(d0);
		int ni = s.nameIndex(i);
		v.Lmc = SSQ.monthName(ni);
		// Name index 0 is the eleventh month and 2 is the first, so (ni+10)%12+1 maps 0 to 11 and
		// 2 to 1; a leap month shares the index of the month it repeats.
		v.Lmi = (ni + 10) % 12 + 1;
		v.Lleap = s.isLeap(i) ? LEAP_TAG : "";
		v.Ldi2 = d0 - s.hs[i];
		v.Ldc = DAY_NAMES[v.Ldi2];
		v.Ldn = s.hs[i + 1] - s.hs[i];
		// Indices 0 and 1, the eleventh and twelfth months, still belong to the previous lunar
		// year.
		v.Lyear = ni < 2 ? s.Y - 1 : s.Y;
		return v;
	}

	/** 公历y年m月的日历 */
	public static MonthVo yueLiCalc(int y, int m) {
		MonthVo mv = new MonthVo();
		int d00 = JD.dayNo(JD._JD(y, m, 1));
		mv.dn = JD.dayNo(m == 12 ? JD._JD(y + 1, 1, 1) : JD._JD(y, m + 1, 1)) - d00;
		mv.days = new DayVo[mv.dn];
		for (int i = 0; i < mv.dn; i++) {
			mv.days[i] = day(d00 + i);
			mv.days[i].dn = mv.dn;
		}
		// 节气
		for (int n = -2; n < 22; n++) {
			double jd = SSQ.qiBJ(y, n);
			int i = JD.dayNo(jd) - d00;
			if (i >= 0 && i < mv.dn) {
				mv.days[i].jqmc = Obb.jqmc[(n + 24) % 24];
				mv.days[i].jqsj = JD.format(jd).substring(11);
			}
		}
		// 月相
		int k = (int) Math.floor((d00 + JD.J2000 - 2451550.1) / 29.530588861) - 1;
		for (int j = k; j < k + 3; j++) {
			for (int q = 0; q < 4; q++) {
				double jd = SSQ.phaseBJ(j, q);
				int i = JD.dayNo(jd) - d00;
				if (i >= 0 && i < mv.dn) {
					mv.days[i].yxmc = PHASE_NAMES[q];
					mv.days[i].yxsj = JD.format(jd).substring(11);
				}
			}
		}
		mv.nianhao = JNB.getNianHao(y);
		return mv;
	}

	/** y年立春起n个节气的时刻表(HTML) */
	public static String qiCalc(int y, int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			sb.append(Obb.jqmc[i % 24]).append(" ").append(TIME).append("：").append(JD.format(SSQ.qiBJ(y, i))).append(" ")
					.append(VIEW_HUANGJING).append((315 + 15 * i) % 360).append("°<br/>");
		}
		return sb.toString();
	}

	/** y年立春起n个节气的七十二候(HTML) */
	public static String houCalc(int y, int n) {
		String[] tags = SSQ.HOU_JIU_TAG.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			String name = Obb.jqmc[i % 24];
			for (int k = 0; k < 3; k++) {
				// k/3 adds a third of a term, so the three times fall at the term's longitude and
				// at 5° and 10° past it.
				double jd = SSQ.qiBJ(y, i + k / 3.0);
				sb.append(name).append(" ").append(tags[k]).append(" ").append(JD.format(jd)).append(" ")
						.append(HuangLiUtil.getHouName(name, k + 1)).append("<br/>");
			}
		}
		return sb.toString();
	}

	/** 北京时间某时刻所在的节气、候及候名 */
	public static String locationHou(int y, int m, int d, int h, int mi, int s) {
		double jd = JD._JD(y, m, d + (h + mi / 60.0 + s / 3600.0) / 24) - 8 / 24.0;
		double lon = Math.toDegrees(TwUtil.rad2mrad(XL.S_aLon(JD.ut2t(jd))));
		// Pentads are 5° wide, counted from 315°: a longitude of 330° gives p = 3, the first
		// pentad of term 1.
		int p = (int) (((lon - 315) % 360 + 360) % 360 / 5) % 72;
		String name = Obb.jqmc[p / 3];
		return name + " " + SSQ.HOU_JIU_TAG.split(",")[p % 3] + " " + HuangLiUtil.getHouName(name, p % 3 + 1);
	}

	/** 农历y年(正月至次年正月前)的闰月，无闰月返回"" */
	public static String getYearLeapMonth(int y, boolean onlyLeap) {
		SSQ s = SSQ.get(y);
		// A leap eleventh or twelfth month (index below 2) belongs to the previous lunar year, so
		// the search moves to y+1, where only such a leap belongs to lunar year y.
		if (s.leap == 0 || s.nameIndex(s.leap) < 2) {
			s = SSQ.get(y + 1);
			if (s.leap == 0 || s.nameIndex(s.leap) >= 2) return "";
		}
		int i = s.leap;
		String name = LEAP_TAG + SSQ.monthName(s.nameIndex(i)) + "月";
		if (onlyLeap) return name;
		return name + "：" + JD.format(s.hs[i] + JD.J2000).substring(0, 10) + "至"
				+ JD.format(s.hs[i + 1] - 1 + JD.J2000).substring(0, 10) + "，共" + (s.hs[i + 1] - s.hs[i])
				+ "天，" + SSQ.SUO_TAG + "：" + JD.format(s.hsJd[i]);
	}

	/** 农历y年m月d日(leap为闰月)对应的公历日，无此日返回null */
	public static DayVo nongli2Gongli(int y, int m, int d, boolean leap) {
		// Months 11 and 12 open the following solstice year: month 11 is index 0 in SSQ y+1, while
		// month 1 is index 2 in SSQ y.
		int ni = m >= 11 ? m - 11 : m + 1;
		SSQ s = SSQ.get(m >= 11 ? y + 1 : y);
		for (int i = 0; i < s.count; i++) {
			if (s.nameIndex(i) == ni && s.isLeap(i) == leap) {
				if (d < 1 || d > s.hs[i + 1] - s.hs[i]) return null;
				return day(s.hs[i] + d - 1);
			}
		}
		return null;
	}

	/**
	 * 八字：北京时间y-m-d h:mi:s，经度jing(东经为正，度)
	 */
	public static String ML_calc(double jing, int y, int m, int d, int h, int mi, int s, boolean detail) {
		double jdBJ = JD._JD(y, m, d + (h + mi / 60.0 + s / 3600.0) / 24);
		double jd = jdBJ - 8 / 24.0;
		double t = JD.ut2t(jd);
		// 真太阳时 = 地方平太阳时 + 时差
		double[] rd = XL.S_radec(t);
		double eot = TwUtil.rad2rrad(XL.S_mLon(t) - Math.toRadians(0.0057183) - rd[0]
				+ XL.nutationLon(t) * Math.cos(XL.obliquity(t)));
		// jing/360 turns east longitude into a day fraction: 120° adds a third of a day to UT.
		double jdTrue = jd + jing / 360 + eot / (2 * Math.PI);
		TimeVo tt = JD.DD(jdTrue);
		int[] yk = SSQ.jieYear(t);
		int Y = yk[0], k = yk[1];
		int yg = ((Y - 4) % 60 + 60) % 60;
		// Finds the cycle index with stem s = (2·yearStem+2+k)%10 and branch b = (k+2)%12 as 6s−5b
		// mod 60. For yg 0 and k 0 this gives 12−10 = 2, 丙寅.
		int mg = ((yg % 10) * 2 + 2 + k) % 10 * 6 - (k + 2) % 12 * 5;
		mg = (mg % 60 + 60) % 60;
		int jdn = TwUtil.int2(jdTrue + 0.5) + (tt.h >= 23 ? 1 : 0);
		int dg = ((jdn + 49) % 60 + 60) % 60;
		// Uses the true solar hour: (h+1)/2 puts 23:00–00:59 in branch 0 and 01:00–02:59 in branch
		// 1, and %12 folds hour 23 back to 0.
		int hz = (tt.h + 1) / 2 % 12;
		int hg = ((dg % 10) * 2 + hz) % 10 * 6 - hz * 5;
		hg = (hg % 60 + 60) % 60;
		StringBuffer sb = new StringBuffer();
		sb.append(BJ_TIME).append("：").append(JD.format(jdBJ)).append("<br/>");
		sb.append(TRUE_SUN_TIME).append("：").append(JD.format(jdTrue)).append("<br/>");
		sb.append("八字：").append(Obb.gz(yg)).append(" ").append(Obb.gz(mg)).append(" ").append(Obb.gz(dg))
				.append(" ").append(Obb.gz(hg)).append("<br/>");
		sb.append(NAYIN).append("：").append(JiaziNayin.getNayin(Obb.gz(yg))).append(" ")
				.append(JiaziNayin.getNayin(Obb.gz(mg))).append(" ").append(JiaziNayin.getNayin(Obb.gz(dg)))
				.append(" ").append(JiaziNayin.getNayin(Obb.gz(hg)));
		if (detail) {
			sb.append("<br/>").append(TIME_TIME).append("：").append(Obb.Zhi[hz]).append("时");
			sb.append("<br/>旬空：").append(JiaziNayin.xunkongs[dg / 10].substring(2));
		}
		sb.append("<br/>");
		return sb.toString();
	}

	/** 地方时角：格林尼治平恒星时+经度J-赤经ra */
	private static double hourAngle(double jd, double J, double ra) {
		return Math.toRadians(280.46061837 + 360.98564736629 * (jd - JD.J2000)) + J - ra;
	}

	/** 某时刻天体的高度(弧度)，body为0太阳、1月亮，并返回月亮视差于par[0] */
	private static double altitude(double jd, int body, double J, double W, double[] par) {
		double t = JD.ut2t(jd);
		double[] rd = body == 0 ? XL.S_radec(t) : XL.M_radec(t);
		if (body == 1) par[0] = rd[2];
		double H = hourAngle(jd, J, rd[0]);
		return Math.asin(Math.sin(W) * Math.sin(rd[1]) + Math.cos(W) * Math.cos(rd[1]) * Math.cos(H));
	}

	/**
	 * 日出日落、昼长、晨昏蒙影时长及月出月落(HTML)
	 * @param d0 2000-01-01起的日数
	 * @param J 经度(弧度，东经为正)
	 * @param W 纬度(弧度)
	 * @param tz 时区，-8为东八区
	 */
	public static String RTS1(int d0, double J, double W, int tz) {
		// Local midnight as a UT Julian Day: J2000 falls at noon, hence the −0.5, and tz = −8
		// subtracts eight hours.
		double start = JD.J2000 + d0 - 0.5 + tz / 24.0;
		final int N = 144;
		double[][] alt = new double[2][N + 1];
		double[] par = new double[1];
		double[] h0 = { Math.toRadians(-0.8333), Math.toRadians(-6), 0 };
		double[] parAt = new double[N + 1];
		for (int i = 0; i <= N; i++) {
			alt[0][i] = altitude(start + i / (double) N, 0, J, W, par);
			alt[1][i] = altitude(start + i / (double) N, 1, J, W, par);
			parAt[i] = par[0];
		}
		// 0日出 1日落 2晨光始 3昏影终 4月出 5月落，单位日(本地零时起)，-1为无
		double[] ev = { -1, -1, -1, -1, -1, -1 };
		// e = 0 is the sun at −0.8333°, 1 is the sun at −6°, and 2 is the moon. Slot 2e takes the
		// rising crossing and slot 2e+1 the setting one, and each slot keeps only the first
		// crossing found.
		for (int e = 0; e < 3; e++) {
			int body = e == 2 ? 1 : 0;
			for (int i = 0; i < N; i++) {
				double ha = h0[e] + (body == 1 ? Math.toRadians(0.7275 * Math.toDegrees(parAt[i]) - 0.5667) : 0);
				double a = alt[body][i] - ha, b = alt[body][i + 1] - ha;
				if ((a < 0) == (b < 0)) continue;
				double lo = i / (double) N, hi = (i + 1) / (double) N;
				// Sixteen halvings shrink a ten-minute bracket to under 0.01 s.
				for (int j = 0; j < 16; j++) {
					double mid = (lo + hi) / 2;
					double v = altitude(start + mid, body, J, W, par) - ha;
					if ((v < 0) == (a < 0)) lo = mid;
					else hi = mid;
				}
				int slot = e * 2 + (a < 0 ? 0 : 1);
				if (ev[slot] < 0) ev[slot] = (lo + hi) / 2;
			}
		}
		// 中天：时角为0
		double noon = 0.5;
		// Three passes move noon by the remaining hour angle expressed in days; the factor 0.99727
		// allows for the hour angle turning slightly faster than once per solar day.
		for (int i = 0; i < 3; i++) {
			double jd = start + noon;
			double H = hourAngle(jd, J, XL.S_radec(JD.ut2t(jd))[0]);
			noon -= TwUtil.rad2rrad(H) / (2 * Math.PI) * 0.99727;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("日出 ").append(hm(ev[0])).append(" 中天 ").append(hm(noon)).append(" 日落 ").append(hm(ev[1]));
		sb.append("<br/>").append(DAY_TIME_LONG).append(" ")
				.append(span(ev[0], ev[1], alt[0][N / 2] > h0[0]));
		sb.append(" ").append(SUNNING_TIME_LONG).append(" ")
				.append(span(ev[2], ev[3], alt[0][N / 2] > h0[1]));
		sb.append("<br/>月出 ").append(hm(ev[4])).append(" 月落 ").append(hm(ev[5]));
		return sb.toString();
	}

	private static String hm(double day) {
		if (day < 0) return "无";
		int m = (int) Math.round(day * 1440);
		return String.format("%02d:%02d", m / 60, m % 60);
	}

	/** 升起到落下的时长；缺一端时按中午是否在地平上取24或0小时 */
	private static String span(double rise, double set, boolean upAtNoon) {
		// A set earlier than the rise wraps past midnight: a rise at 0.8 and a set at 0.2 give 0.4
		// day.
		double len = rise >= 0 && set >= 0 ? (set > rise ? set - rise : 1 - rise + set)
				: rise >= 0 ? 1 - rise : set >= 0 ? set : (upAtNoon ? 1 : 0);
		return hm(len);
	}
}
