/*
 * Lists a day's Gregorian festivals from the fixed-date and weekday-rule tables, joining the names
 * with single spaces.
 */
package tw.calendar;

/**
 * 公历节日：sFtv按月"DD 名称"，wFtv为"MMNW 名称"(第N个星期W，N为5表示最后一个)
 */
public final class Oba {
	public static String[] wFtv;
	public static String[][] sFtv = new String[12][];

	/**
	 * 某日的公历节日，以空格分隔
	 * @param week 该日星期(0为星期日)
	 * @param dn 该月天数
	 */
	public static String getDayName(int m, int d, int week, int dn) {
		StringBuffer sb = new StringBuffer();
		for (String s : sFtv[m - 1]) {
			if (Integer.parseInt(s.substring(0, 2)) == d) append(sb, s.substring(3));
		}
		// n is the week of the month, so days 8–14 give 2. last holds in the month's final seven
		// days, where a rule numbered 5 applies.
		int n = (d - 1) / 7 + 1;
		boolean last = d + 7 > dn;
		for (String s : wFtv) {
			if (Integer.parseInt(s.substring(0, 2)) != m || s.charAt(3) - '0' != week) continue;
			int wn = s.charAt(2) - '0';
			if (wn == n || (wn == 5 && last)) append(sb, s.substring(5));
		}
		return sb.toString();
	}

	private static void append(StringBuffer sb, String s) {
		if (sb.length() > 0) sb.append(" ");
		sb.append(s);
	}
}
