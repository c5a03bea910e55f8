/*
 * Holds the stem and branch tables and the name tables loaded from resources; gz labels any
 * integer by its place in the sixty-step cycle.
 */
package tw.calendar;

import java.util.HashMap;

/**
 * 天干、地支、生肖、星座、节气名及放假安排(后四项由AppLocale从资源载入)
 */
public final class Obb {
	public static final String[] Gan = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	public static final String[] Zhi = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	public static String[] ShX;
	public static String[] XiZ;
	/** 二十四节气，立春起 */
	public static String[] jqmc;
	/** yyyyMMdd=休/班 */
	public static HashMap<String, String> holidays;

	/** 六十甲子序号(甲子为0)的干支文本 */
	public static String gz(int i) {
		// Normalizing first lets negative input work: −1 becomes 59, 癸亥.
		i = ((i % 60) + 60) % 60;
		return Gan[i % 10] + Zhi[i % 12];
	}
}
