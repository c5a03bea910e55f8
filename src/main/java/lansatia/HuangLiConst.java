/*
 * Holds shared static almanac tables: name arrays that stay null until assigned, outer arrays of
 * 12 or 24 rows whose rows also start null, and the two period arrays KyuuseiJD and KyuuseiJDF,
 * which must stay aligned index for index.
 */
package lansatia;

/**
 * 黄历常量：九星、星宿、建除、值日、七十二候(由AppLocale从资源载入)及日家九星遁表
 */
public final class HuangLiConst {
	public static String[] KyuuseiName;
	public static String[] KyuuseiName2;
	public static String[] KyuuseiName3;
	public static String[] Sukuyou3;
	public static String[] jcryjList;
	public static String[][] zrxNames = new String[12][];
	public static String[][] jcNames = new String[12][];
	public static String[][] hou72 = new String[24][];

	/**
	 * 日家九星遁的分段起日(floor(JD)，JD为该日0时)：阳遁始于最近冬至的甲子日，阴遁始于最近夏至的甲子日。
	 * 仅列出180日交替中断之处(240日段之后)及末项，覆盖1899年夏至至2102年初。
	 */
	public static int[] KyuuseiJD = { 2414830, 2417230, 2421430, 2425630, 2429650, 2434030, 2438050,
			2442250, 2446450, 2450650, 2454850, 2459050, 2463250, 2467270, 2471650, 2475670, 2479870,
			2484070, 2488270, 2488810 };
	/** 各段起始的顺逆：1阳遁(一白起顺行)，-9阴遁(九紫起逆行) */
	public static int[] KyuuseiJDF = { -9, 1, -9, 1, 1, 1, 1, -9, 1, -9, 1, -9, 1, 1, 1, 1, -9, 1, -9, 1 };
	/**
	 * Three ints, zero until written.
	 */
	public static int[] NKyuusei = new int[3];
}
