/*
 * Static almanac helpers that turn dates and stem-branch pairs into palace or flying-star numbers
 * from 1 to 9, and build related text. A stem-branch pair becomes a position in the 60-entry cycle
 * through getIndexOf60Jz, then a palace number through getGong9For60JzIndex; the BenMing methods
 * first pick the branch from the lookup tables. For flying stars, getTimeTag must run first: it
 * stores two solar-term boundaries from Lunar.getJieQi and a tag of 0, 1 or 2, which the day, hour
 * and minute methods read to count up or down. Every Calendar is built from Calendar.getInstance,
 * so it uses the default time zone.
 */
package almanac;

import java.util.Calendar;

import lansatia.HuangLiConst;

import tw.calendar.Lunar;
import tw.calendar.vo.TimeVo;

import yt.modal.TimeTag;

public final class LuMaGuiRen {
	/**
	 * Indexed by stem 0..9; getBenMingLu takes its branch from here.
	 */
	public static int[] lushen = new int[] { 2, 3, 5, 6, 5, 6, 8, 9, 11, 0 };
	/**
	 * Indexed by branch 0..11; getBenMingYiMa takes its branch from here.
	 */
	public static int[] yima = new int[] { 2, 6, 10, 5, 9, 1, 8, 0, 4, 11, 3, 7 };
	/**
	 * Two branches per stem; getBenMingGuiRen converts both of them to palace numbers.
	 */
	public static int[][] tianyiguiren = new int[][] { { 1, 7 }, { 0, 8 }, { 11, 9 }, { 11, 9 }, { 1, 7 },
			{ 0, 8 }, { 1, 7 }, { 6, 2 }, { 3, 5 }, { 3, 5 }, };
	/**
	 * Per stem, the stem that the getBenMing methods pair with branch 2; any other branch b gets
	 * (start + b - 2) mod 10, with the +10 keeping branches 0 and 1 non-negative.
	 */
	public static int[] wuhudun = new int[] { 2, 4, 6, 8, 0, 2, 4, 6, 8, 0 };
	public static int[] wusudun = new int[] { 0, 2, 4, 6, 8, 0, 2, 4, 6, 8 };
	
	/**
	 * 86,400,000 still fits in int, so the product does not overflow before it is widened to long.
	 */
	public static final long DAY_TIME_COUNT = 1000 * 60 * 60 * 24;
	public static final String SanYun = "上中下";
	public static final int[] zhi_gong = new int[] { 1, 8, 8, 3, 4, 4, 9, 2, 2, 7, 6, 6 };
	public static String[] Rabbit_9Star = { "水星", "太阴", "木星", "计都", "土星", "罗喉", "金星", "太阳", "火星" };
	public static String[] star9Names = { "一白水", "二黑土", "三碧木", "四碧木", "五黄土", "六白金", "七赤金", "八白土", "九紫火" };
	public static String[] Gong9Names = { "坎", "坤", "震", "巽", "中", "乾", "兑", "艮", "离" };
	public static String[] Gong9Directions = { "正北", "西南", "正东", "东南", "中宫", "西北", "正西", "东北", "正南" };
	public static String MingGuaNames = "19342678";
	public static String[] TIME_FLY_STAR_ITEMS = { "三元九运与入中飞星", "三元九运：", "流年飞星：", "流月飞星：",
			"流日飞星：", "流时飞星：", "流刻飞星：" };
	public static String YUN = "运";
	public static String[] taishen_Zhi = { "子午日在碓", "丑未日在厕", "寅申日在炉", "卯酉日在门", "辰戌日在栖", "巳亥日在床" };
	public static String[] taishen_Gan = { "甲己日在门", "乙庚日在碓磨", "丙辛日在厨灶", "丁壬日在仓库", "戊癸日在床房" };
	public static String[] taishen_direction = { "辛未 壬申 癸酉 甲戌 乙亥 丙子 丁丑 胎神在外西南", "戊寅 己卯 胎神在外正南",
			"庚辰 辛巳 胎神在外正西", "庚辰 辛巳 胎神在外正西", "壬午 癸未 甲申 乙酉 丙戌 丁亥 胎神在外西北",
			"戊子 己丑 庚寅 辛卯 壬辰 胎神在外正北", "癸巳 甲午 乙未 丙申 丁酉 胎神在内北", "戊戌 己亥 庚子 辛丑 壬寅 癸卯 胎神在内南",
			"甲辰 乙巳 丙午 丁未 戊申 胎神在内东", "己酉 庚戌 辛亥 壬子 癸丑 甲寅 胎神在外东北", "乙卯 丙辰 丁巳 戊午 己未 胎神在外正东",
			"庚申 辛酉 壬戌 癸亥 甲子 乙丑 胎神在外东南", "丙寅 丁卯 戊辰 己巳 庚午 胎神在外正南" };

	/**
	 * Example with n = 0 and gan = 0: start stem 2 pairs branch 1 with stem 1 and branch 7 with
	 * stem 7, giving cycle indices 1 and 7 and the result {6, 3}.
	 */
	public static int[] getBenMingGuiRen(int n, int gan, int zhi) {
		// copy so the shared lookup table is not overwritten
		int[] gz = tianyiguiren[gan].clone();
		int startGan = wuhudun[gan];
		for (int i = 0; i < gz.length; i++) {
			gz[i] = getGzGong9(n, (startGan + gz[i] - 2 + 10) % 10, gz[i]);
		}
		return gz;
	}

	/**
	 * Example with gan = 0 and n = 0: lu = 2, so the pair is (2, 2), cycle index 2, palace 7.
	 */
	public static int getBenMingLu(int n, int gan, int zhi) {
		int startGan = wuhudun[gan];
		int lu = lushen[gan];
		return getGzGong9(n, (startGan + (lu - 2) + 10) % 10, lu);

	}

	public static int getBenMingYiMa(int n, int gan, int zhi) {
		int startGan = wuhudun[gan];
		int ma = yima[zhi];
		return getGzGong9(n, (startGan + (ma - 2) + 10) % 10, ma);
	}

	/**
	 * The clock fields are zeroed, so two calls for the same day give equal milliseconds; month is
	 * 1-based and shifted to Calendar's 0-based month.
	 */
	public static Calendar getCalendar(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static Calendar getCalendar(int year, int month, int day, int hour,
			int minute, int sec) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, sec);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static Calendar getCalendar(TimeVo timeVo) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, timeVo.Y);
		calendar.set(Calendar.MONTH, timeVo.M - 1);
		calendar.set(Calendar.DATE, timeVo.D);
		calendar.set(Calendar.HOUR_OF_DAY, timeVo.h);
		calendar.set(Calendar.MINUTE, timeVo.m);
		// The cast narrows the TimeVo seconds to int before it is stored.
		calendar.set(Calendar.SECOND, (int) timeVo.s);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * Integer division truncates toward zero, so a partial day counts as 0 and the result is
	 * negative when calendar2 is earlier.
	 */
	public static long getDayCount(Calendar calendar, Calendar calendar2) {
		long begin = calendar.getTime().getTime();
		long end = calendar2.getTime().getTime();
		return (end - begin) / (DAY_TIME_COUNT);
	}

	public static int getDayFlyStar(TimeTag tagTime) {
		long start = tagTime.calendarStart.getTimeInMillis(), end = tagTime.calendarEnd
				.getTimeInMillis(), now = tagTime.calendar.getTimeInMillis();
		int re;
		// Before the start boundary, counting begins at the previous year's end boundary; tag 2
		// uses this year's end boundary instead.
		if (tagTime.tag == 0) {
			TimeVo timeVo = Lunar.getJieQi(tagTime.calendar.get(Calendar.YEAR) - 1,
					21);
			int day = (int) ((now - getCalendar(timeVo.Y, timeVo.M, timeVo.D)
					.getTime().getTime()) / (DAY_TIME_COUNT));
			int dayGz = getDayGzIndex(timeVo.Y, timeVo.M, timeVo.D) + 1;
			// Example: if the base day has cycle index 50, dayGz = 51 and gonNewDay = 9; day 10 is
			// the next 甲子 and gives 1, while day 5 gives (51 + 5) % 9 = 2.
			int gonNewDay = (60 - dayGz);
			if (day > gonNewDay) {
				re = (day - gonNewDay) % 9;
			} else {
				re = (dayGz + day) % 9;
			}
		} else if (tagTime.tag == 1) {
			int day = (int) ((now - start) / (DAY_TIME_COUNT));
			TimeVo tvo = tagTime.timeVoStart;
			int dayGz = getDayGzIndex(tvo.Y, tvo.M, tvo.D) + 1;
			int gonNewDay = (60 - dayGz);
			if (day > gonNewDay) {
				// Tag 1 counts downward: on the first 甲子 after the start, 10 - 1 = 9.
				re = 10 - (day - gonNewDay) % 9;
			} else {
				re = 10 - (day + dayGz) % 9;
			}
		} else {
			int day = (int) ((now - end) / (DAY_TIME_COUNT));
			TimeVo timeVo = tagTime.timeVoEnd;
			int dayGz = getDayGzIndex(timeVo.Y, timeVo.M, timeVo.D) + 1;
			int gonNewDay = 60 - dayGz;
			if (day > gonNewDay) {
				re = (day - gonNewDay) % 9;
			} else {
				re = (day + dayGz) % 9;
			}

		}
		// Maps any remainder onto 1..9, for example 9 becomes 18 % 9 = 0 and then 9.
		re += 9;
		re %= 9;
		if (re == 0)
			re = 9;
		return re;
	}

	public static int[] getDayGz(int year, int month, int day) {
		int dayGz = getDayGzIndex(year, month, day);
		// getDayGzIndex counts 甲子 as 0, so the index gives the stem and branch directly.
		return new int[] { dayGz % 10, dayGz % 12 };
	}

	public static int getDayGzIndex(int year, int month, int day) {
		// That day is taken as cycle index 0; the +60 step keeps earlier dates in 0..59.
		Calendar cal = getCalendar(1899, 12, 22);
		Calendar calDay = getCalendar(year, month, day);
		long dayCount = calDay.getTimeInMillis() - cal.getTimeInMillis();
		int newDay = (int) ((dayCount / (DAY_TIME_COUNT)) % 60);
		newDay = (newDay + 60) % 60;
		return newDay;
	}

	/**
	 * s needs at least two characters. Example "甲子": the stem gives "门", the branch gives "碓", and
	 * the full pair gives "外东南", so the result is "门碓外东南". Only the first match in each table
	 * counts, and a table with no match adds nothing.
	 */
	public static String getDayTaiShen(String s) {
		StringBuilder re = new StringBuilder();
		char c = s.charAt(0);
		for (String value : taishen_Gan) {
			if (value.indexOf(c) != -1) {
				re.append(value.substring(value.indexOf("在")+1));
				break;
			}
		}
		c = s.charAt(1);
		for (String value : taishen_Zhi) {
			if (value.indexOf(c) != -1) {
				re.append(value.substring(value.indexOf("在")+1));
				break;
			}
		}
		for (String value : taishen_direction) {
			if (value.indexOf(s) != -1) {
				re.append(value.substring(value.indexOf("在")+1));
				break;
			}
		}

		return re.toString();
	}

	public static int getGong9For60JzIndex(int index) {
		// Index 0 gives 5, index 1 gives 6 and index 4 gives 0, which becomes 9.
		int re = ((index + 1) % 9 - 5 + 9) % 9;
		if (re == 0)
			re = 9;
		return re;
	}

	public static int getGzGong9(int n, int gan, int zhi) {
		int index = getIndexOf60Jz(n, gan, zhi);
		index = getGong9For60JzIndex(index);
		return index;
	}

	public static int getHourFlyStar(TimeTag tagTime, int dayIndex,
			int hourIndex) {
		int re;
		// With count = dayIndex*12 + hourIndex, tag 1 gives 9, 8, 7… from count 0, and other tags
		// give 1, 2, 3….
		if (tagTime.tag == 1) {
			re = (9 - ((dayIndex * 12 + hourIndex) % 9)) % 9;
			if (re == 0) {
				re = 9;
			}
		} else {
			re = (dayIndex * 12 + hourIndex + 1) % 9;
			if (re == 0) {
				re = 9;
			}
		}
		return re;
	}

	public static int getIndexOf60Jz(int n, int gan, int zhi) {
		int index = gan;
		// Stepping by 10 keeps the stem fixed. A branch of a different parity than the stem never
		// matches, so the loop stops at 60 or above.
		while (index < 60 && index % 12 != zhi) {
			index += 10;
		}
		if (n == 0) {
			return index;
		}
		// Shifts back n places mod 60, for example index 1 with n = 3 gives 58.
		return ((index - n + 60) % 60);
	}

	public static int[][] getJiZhu(int gan, int zhi) {
		int[][] re = new int[6][];
		int t1 = gan;
		int t2 = zhi;

		// Each step moves the stem back 1 and the branch back 3, so (0, 0) yields (9,9), (8,6),
		// (7,3), (6,0), (5,9), (4,6).
		for (int i = 0; i < re.length; i++) {
			t1 += 9;
			t1 %= 10;
			t2 += 9;
			t2 %= 12;
			int[] jz = new int[] { t1, t2 };
			re[i] = jz;
		}

		return re;
	}

	public static int getLuoBook9Star(int year, int n) {
		// With n = 5 and year 1990: 1990 % 9 = 1, so 19 % 9 = 1.
		int re = ((n + 15) - year % 9) % 9;
		if (re <= 0) {
			re = 9;
		}
		return re;
	}

	public static int getLuoBook9Star2(int year, int n) {
		// With n = 5 and year 1990: (1 + 13) % 9 = 5.
		int re = (year % 9 + n + 8) % 9;
		if (re <= 0) {
			re = 9;
		}
		return re;
	}

	public static int getMan9Star(int year) {
		int n = 5;
		return getLuoBook9Star(year, n);
	}

	public static String getManMingName(int year) {
		StringBuilder re = new StringBuilder();
		int _9star = getMan9Star(year);
		re.append(HuangLiConst.KyuuseiName[_9star - 1]);
		// Star 5 is treated as 2. Digits in the first four positions of MingGuaNames pick '东' from
		// 正东, and the others pick '西' from 正西. Example: 1990 gives star 1, so the text ends
		// "东四坎命".
		int newG = _9star == 5 ? 2 : _9star;
		int fangX = MingGuaNames.indexOf(Integer.toString(newG)) < 4 ? 2 : 6;
		re.append(Gong9Directions[fangX].charAt(1)).append("四")
				.append(Gong9Names[newG - 1]).append("命");
		return re.toString();
	}

	public static int getMinuteFlyStar(int hourFlyStar, TimeTag tagTime) {
		int minu = tagTime.calendar.get(Calendar.MINUTE);
		// n is the quarter hour, 1..4; for example minute 20 with hour star 9 gives 2 when
		// counting up and 7 under tag 1.
		int n = minu / 15 + 1;
		int re;
		if (tagTime.tag != 1) {
			re = (n + hourFlyStar) % 9;
		} else {
			re = ((hourFlyStar - n) % 9 + 9) % 9;
		}
		if (re == 0)
			re = 9;
		return re;
	}

	public static int getMonthFlyStar(int year, int month) {
		// Since 12 ≡ 3 (mod 9), only the year modulo 3 matters, so the % 12 reduction leaves the
		// sum unchanged. Example: 2024, month 3 gives 24291, which is ≡ 0, so the result is 1.
		int re = (10 - (((month < 2 ? (year + 1) % 12 : year) * 12 + month) % 9)) % 9;
		if (re == 0)
			re = 9;
		return re;
	}

	/**
	 * Example: year 1, gan 0, zhi 0 gives baseY 0, g 0, z -3, zg 3, table index 9, start palace 7
	 * and result 7.
	 */
	public static int getRabbitGong(int year, int gan, int zhi) {
		int baseY = year - 1;
		
		int g = (gan - baseY + 10) % 10;
		int z = (zhi - baseY + 12) % 12 - 3;
		z = z == 0 ? 11 : z;
		int zg = (g - z + 10) % 10;
		if (zg == 1 || zg == 2 || zg == 6 || zg == 7)
			z = -z;

		int startGong = zhi_gong[(z + 12) % 12];
		int gong;

		if (g == 1 || g == 2 || g == 6 || g == 7)
			gong = startGong - baseY;
		else
			gong = baseY + startGong;
		// Brings a negative or large sum into 1..9.
		gong = (gong % 9 + 9) % 9;
		if (gong == 0)
			gong = 9;
		return gong;
	}

	/**
	 * zhu may have at most four rows, because more would overrun re; missing rows leave 0.
	 */
	public static int[] getRenMingSha(int n, int[][] zhu) {
		int[] re = new int[4];
		int i = 0;
		for (int[] jz : zhu) {
			int index = getGzGong9(n, jz[0], jz[1]);
			re[i] = index;
			i++;
		}
		return re;
	}

	public static TimeTag getTimeTag(int y, int m, int d, int h, int mi, int s) {
		TimeTag tagTime = new TimeTag();
		tagTime.timeVoStart = Lunar.getJieQi(y, 9);
		tagTime.calendarStart = getCalendar(tagTime.timeVoStart);
		long start = tagTime.calendarStart.getTimeInMillis();

		tagTime.timeVoEnd = Lunar.getJieQi(y, 21);
		tagTime.calendarEnd = getCalendar(tagTime.timeVoEnd);
		long end = tagTime.calendarEnd.getTimeInMillis();

		tagTime.calendar = getCalendar(y, m, d, h, mi, s);
		long now = tagTime.calendar.getTimeInMillis();

		// Tag 0 is before the first boundary, 1 is from the first boundary up to the second, and 2
		// is at or after the second.
		if (now < start) {
			tagTime.tag = 0;
		} else if (now >= start && now < end) {
			tagTime.tag = 1;
		} else {
			tagTime.tag = 2;
		}

		return tagTime;
	}

	public static int getWoman9Star(int year) {
		int n = 5;
		return getLuoBook9Star2(year, n);
	}

	public static String getWomanMingName(int year) {
		StringBuilder re = new StringBuilder();
		int _9star = getWoman9Star(year);
		re.append(HuangLiConst.KyuuseiName[_9star - 1]);
		int newG = _9star == 5 ? 8 : _9star;
		int fangX = MingGuaNames.indexOf(Integer.toString(newG)) < 4 ? 2 : 6;
		re.append(Gong9Directions[fangX].charAt(1)).append("四")
				.append(Gong9Names[newG - 1]).append("命");
		return re.toString();
	}

	public static int getYearOffsetOf60Jz(int gan, int zhi) {
		return getIndexOf60Jz(0, gan, zhi);
	}
	
	public static String get3Yuan9Yun(int y) {
		int index = 64;
		// Places the year in a 180-year cycle as 0..179 from 1864. Example: 2024 gives 160, so
		// period index 8, 下元, and the span 2024 to 2043.
		int yun = (y-index)%180;
		// Java's % keeps the sign, so years below 64 are shifted into 0..179; for example 10 gives
		// -54, then 126.
		if(yun < 0){
			yun += 180;
		}
		// _9 picks the 20-year period 0..8, z the year within it, and ii the 60-year third; y1 and
		// y2 are that period's first and last years.
		int _9 = yun/20;
		int z = yun % 20;
		int ii = yun/60;
		int y1 = y - z;
		int y2 = y1 + 19;
		String yy = SanYun.charAt(ii)+"元";
		
		return yy + HuangLiConst.KyuuseiName[_9] + YUN + "("+y1+"年至"+y2+"年)";
	}
	public static final int Rabbit_HOURS0[] = new int[] { 7, 8, 4, 8, 3 };
	/**
	 * Each row steps through 1..9 with wraparound; rows 0, 3 and 4 count up, and rows 1 and 2
	 * count down.
	 */
	public static final int Rabbit_HOURS_LIST[][] = new int[][] {
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 2, 3 },
			{ 7, 6, 5, 4, 3, 2, 1, 9, 8, 7, 6, 5 },
			{ 3, 2, 1, 9, 8, 7, 6, 5, 4, 3, 2, 1 },
			{ 9, 1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 2 },
			{ 5, 6, 7, 8, 9, 1, 2, 3, 4, 5, 6, 7 } };

	public static final int Rabbit_HOURS1[][] = new int[][] { { 1, 10 }, { 5 },
			{ 1, 10 }, { 2, 11 }, { 6 } };
}
