/*
 * Builds one lunar year per winter solstice from XL's solar-term and new-moon times and caches it
 * by year. The constructor fixes 15 new-moon day numbers and the leap month, and Lunar reads hs,
 * leap, nameIndex and monthOf. get is synchronized, and it empties the cache when the cache holds
 * more than 60 years.
 */
package tw.calendar;

import java.util.HashMap;

import tw.util.XL;

/**
 * 定气定朔：以冬至所在月为十一月，冬至到下一冬至间有13个月时，首个无中气之月为闰月。
 * 一个实例为一个"冬至年"：Y-1年冬至所在月起至Y年冬至所在月之前。
 */
public final class SSQ {
	public static String HOU_JIU_TAG;
	public static String MONTH_12_NAME;
	public static String QI;
	public static String SUO_TAG;

	private static final HashMap<Integer, SSQ> cache = new HashMap<Integer, SSQ>();

	/** 冬至年Y：其正月至十月属农历Y年 */
	public final int Y;
	/** 15个朔日的北京时间儒略日及日序，hs[0]为冬至所在月之朔 */
	public final double[] hsJd = new double[15];
	public final int[] hs = new int[15];
	/** 闰月在本年的序号，无闰为0 */
	public int leap;
	/** 本年月数：12或13 */
	public int count;

	/** 节气时刻(北京时间儒略日)：y年自立春起第n个节气(n可超出0..23，小数为候) */
	public static double qiBJ(int y, double n) {
		// Term n sits at 315° + 15n of continuous longitude: 0.875 of a turn is 315°, and each
		// year past 2000 adds one turn.
		double w = 2 * Math.PI * (y - 2000 + 0.875 + n / 24.0);
		return JD.tt2bj(XL.S_aLon_t(w) * 36525 + JD.J2000);
	}

	/** 第k个朔望月的月相q的北京时间儒略日 */
	public static double phaseBJ(int k, int q) {
		return JD.tt2bj(XL.moonPhase(k, q));
	}

	/** 取得(并缓存)Y年的冬至年 */
	public static synchronized SSQ get(int Y) {
		SSQ s = cache.get(Y);
		if (s == null) {
			if (cache.size() > 60) cache.clear();
			s = new SSQ(Y);
			cache.put(Y, s);
		}
		return s;
	}

	private SSQ(int Y) {
		this.Y = Y;
		// Y-1年冬至起25个节气的日序
		int[] qi = new int[25];
		for (int j = 0; j < 25; j++) {
			// Terms 21..45 of year Y−1 run from that year's winter solstice to Y's, which lands in
			// qi[24].
			qi[j] = JD.dayNo(qiBJ(Y - 1, 21 + j));
		}
		// Steps k until the new moon of k falls on or before the solstice day and the new moon of
		// k+1 falls after it.
		int k = (int) Math.floor((qi[0] + JD.J2000 - 2451550.1) / 29.530588861);
		while (JD.dayNo(phaseBJ(k, 0)) > qi[0]) k--;
		while (JD.dayNo(phaseBJ(k + 1, 0)) <= qi[0]) k++;
		for (int i = 0; i < 15; i++) {
			hsJd[i] = phaseBJ(k + i, 0);
			hs[i] = JD.dayNo(hsJd[i]);
		}
		count = 12;
		// A 14th new moon on or before the next solstice means 13 months. The leap is then the
		// first month i whose next new moon comes on or before qi[2i], so that term falls outside
		// the month.
		if (hs[13] <= qi[24]) {
			count = 13;
			for (int i = 1; i < 13; i++) {
				if (hs[i + 1] <= qi[2 * i]) {
					leap = i;
					break;
				}
			}
		}
	}

	/** 第i月的月名序号(0为十一月，2为正月) */
	public int nameIndex(int i) {
		return (leap > 0 && i >= leap ? i - 1 : i) % 12;
	}

	public boolean isLeap(int i) {
		return leap > 0 && i == leap;
	}

	/** 日序d0所在月的序号 */
	public int monthOf(int d0) {
		int i = 0;
		while (i < 14 && hs[i + 1] <= d0) i++;
		return i;
	}

	/** 日序d0(公历y年)所在的冬至年；远古时冬至的历日漂移，故前后查找 */
	public static SSQ forDay(int d0, int y) {
		SSQ s = get(y + 1);
		while (d0 < s.hs[0]) s = get(s.Y - 1);
		while (d0 >= get(s.Y + 1).hs[0]) s = get(s.Y + 1);
		return s;
	}

	/**
	 * 某时刻(儒略世纪数,TT)的干支年及自立春起的节序：{年, 节序0..11}(0为寅月)
	 */
	public static int[] jieYear(double t) {
		double n = XL.S_aLon(t) / (2 * Math.PI) - 0.875;
		double f = Math.floor(n);
		return new int[] { (int) f + 2000, (int) ((n - f) * 12) };
	}

	/** 月名，如"正"、"十一" */
	public static String monthName(int nameIndex) {
		return MONTH_12_NAME.split(",")[nameIndex];
	}
}
