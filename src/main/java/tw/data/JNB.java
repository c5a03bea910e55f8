/*
 * Parses era rows from text in init, then names a year by each row whose span covers it, joining
 * the matches with spaces.
 */
package tw.data;

import java.util.ArrayList;

/**
 * 纪年表：每行"起始年,年数,朝代,年号"
 */
public final class JNB {
	private static final ArrayList<String[]> rows = new ArrayList<String[]>();
	private static final String NUM = "〇一二三四五六七八九";

	public static void init(String s) {
		rows.clear();
		for (String line : s.split("\n")) {
			String[] r = line.trim().split(",");
			if (r.length == 4) rows.add(r);
		}
	}

	/** 公历y年的年号纪年，如"民国三十七年"，多个以空格分隔，无则"" */
	public static String getNianHao(int y) {
		StringBuffer sb = new StringBuffer();
		for (String[] r : rows) {
			// n is the year within the era, and the era's first year prints as 元.
			int n = y - Integer.parseInt(r[0]) + 1;
			if (n < 1 || n > Integer.parseInt(r[1])) continue;
			if (sb.length() > 0) sb.append(" ");
			sb.append(r[3]).append(n == 1 ? "元" : number(n)).append("年");
		}
		return sb.toString();
	}

	/** 1..99的中文数字 */
	private static String number(int n) {
		// 37 gives 三十七, 20 gives 二十, and 15 gives 十五.
		String s = n >= 20 ? NUM.charAt(n / 10) + "十" : n >= 10 ? "十" : "";
		return n % 10 > 0 || n < 10 ? s + NUM.charAt(n % 10) : s;
	}
}
