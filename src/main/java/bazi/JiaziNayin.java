/*
 * Looks up a text and an element for a name by searching the names array for an entry containing
 * the given string. The wuxing array is read with the same index as names, so the two arrays must
 * stay aligned.
 */
package bazi;

public final class JiaziNayin {

	public static String[] names;

	public static final  String[] wuxing = { "金", "火", "木", "土", "金", "火",
			"水", "土", "金", "木", "水", "土", "火", "木", "水", "金", "火",
			"木", "土", "金", "火", "水", "土", "金", "木", "水", "土", "火",
			"木", "水" };

	/**
	 * Returns the text after the first four characters of the first matching entry, or null when
	 * no entry matches.
	 */
	public static String getNayin(String day) {
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			int p = name.indexOf(day);
			if (p != -1) return name.substring(4);
		}
		return null;
	}

	public static final String[] xunkongs = { "甲子戌亥", "甲戌申酉", "甲申午未", "甲午辰巳",
			"甲辰寅卯", "甲寅子丑" };

	/**
	 * Returns the wuxing entry at the index of the first matching name.
	 */
	public static String getWuxing(String day) {
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			if (name.indexOf(day) != -1) return wuxing[i];
		}
		return null;
	}
	
	
	
	public static void main(String[] args) {
		System.out.println(names.length);
		System.out.println(wuxing.length);
	}
}
