/*
 * Holds a fixed table of twelve two-hour clock ranges, starting at 23.
 */
package tw;

public final class TwConst {
	/** 十二时辰对应的钟点 */
	public static final String[] BZ_JS = { "23-01", "01-03", "03-05", "05-07", "07-09", "09-11",
			"11-13", "13-15", "15-17", "17-19", "19-21", "21-23" };
}
