/*
 * Builds almanac labels backed by HuangLiConst tables: name lookups for Kyuusei, hou, jc names and
 * mansions, plus a four-step check in CalConv2 and day and year Kyuusei numbers. Day numbers come
 * from GetTenton. It finds the block of days that holds a Julian day and caches the block's start,
 * length and direction in HuangLiConst.NKyuusei. Jd2Kyuusei reuses that cache while the day stays
 * inside the block, and the Jd2KyuuseiName methods wrap Jd2Kyuusei.
 */
package lansatia;

/**
 * 老黄历相关的工具类
 * <p>
 */
public final class HuangLiUtil {
	/**
	 * Holds four texts; CalConv2 returns entry i when its i-th check is the first to pass.
	 */
	public static String[] CalConv2_RESULTS;



	public final static String getFlyStarName(int n) {
		return HuangLiConst.KyuuseiName[n] + HuangLiConst.KyuuseiName2[n];
	}

	/**
	 * 获取候名
	 * @param n
	 * @param code
	 * @return
	 */
	public final static String getHouName(String n,int code){
		final String[][] hou72 = HuangLiConst.hou72;
		// Returns column code of the first row whose first column equals n, or an empty string
		// when no row matches.
		for (int i = 0; i < hou72.length; i++) {
			final String[] v = hou72[i];
			if(v[0].equals(n)) return v[code];
		}
		return "";
	}

	public final static String getJcName(int idx,int lang){
		return HuangLiConst.jcNames[idx][lang];
	}


	/**
	 * The checks run in order and the first match wins. Index 0 is for yuez six apart from sy and
	 * index 1 for ri six apart from sy. Index 2 is for m paired with the joined digits of sjk and
	 * sy, and index 3 for thirteen fixed month/day pairs. If none match the result is null. E.g.
	 * yuez=3, sy=9 gives index 0 whatever the other arguments are.
	 */
	public static String CalConv2(int yuez,int ria,int sy,int m,int sjk,int d_m,int d_d) {

		final int ri = ria;

		String v = null;
		if (
			(yuez==0 && sy==6)
			|| (yuez==6 && sy == 0)
			|| (yuez==1 && sy == 7)
			|| (yuez==7 && sy == 1)
			|| (yuez==2 && sy == 8)
			|| (yuez==8 && sy == 2)
			|| (yuez==3 && sy == 9)
			|| (yuez==9 && sy == 3)
			|| (yuez==4 && sy == 10)
			|| (yuez==10 && sy == 4)
			|| (yuez==5 && sy == 11)
			|| (yuez==11 && sy == 5)
		) {
			v = CalConv2_RESULTS[0];
		} else {
			if(
				(ri==0 && sy == 6)
				|| (ri==6 && sy==0)
				|| (ri==1 && sy == 7)
				|| (ri==7 && sy==1)
				|| (ri==2 && sy == 8)
				|| (ri==8 && sy==2)
				|| (ri==3 && sy == 9)
				|| (ri==9 && sy==3)
				|| (ri==4 && sy == 10)
				|| (ri==10 && sy==4)
				|| (ri==5 && sy == 11)
				|| (ri==11 && sy==5)
			){
				v = CalConv2_RESULTS[1];
			}else{
				// sjk and sy are joined as decimal text, e.g. sjk=7, sy=5 gives "75", which is
				// then matched against one expected string for each m from 0 to 9.
				String yZri = ""+sjk+sy;
				if(
					(m==0 && sjk==9 && yZri.equals("911"))
					|| (m==1 && yZri.equals("55"))
					|| (m==2 && yZri.equals("111"))
					|| (m==3 && yZri.equals("75"))
					|| (m==4 && yZri.equals("311"))
					|| (m==5 && yZri.equals("95"))
					|| (m==6 && yZri.equals("511"))
					|| (m==7 && yZri.equals("15"))
					|| (m==8 && yZri.equals("711"))
					|| (m==9 && yZri.equals("35"))
				){
					v = CalConv2_RESULTS[2];
				}else{
					// The day falls by two per month from 1/13 and wraps within month 7 from the
					// 1st to the 29th.
					if(
						(d_m==1 && d_d==13)
						|| (d_m==2 && d_d==11)
						|| (d_m==3 && d_d==9)
						|| (d_m==4 && d_d==7)
						|| (d_m==5 && d_d==5)
						|| (d_m==6 && d_d==3)
						|| (d_m==7 && d_d==1)
						|| (d_m==7 && d_d==29)
						|| (d_m==8 && d_d==27)
						|| (d_m==9 && d_d==25)
						|| (d_m==10 && d_d==23)
						|| (d_m==11 && d_d==21)
						|| (d_m==12 && d_d==19)
					) v = CalConv2_RESULTS[3];
				}
			}
		}
		return v;
	}


	public static int GetTenton(double _jd){
		int n = HuangLiConst.KyuuseiJD.length;
		double jd = Math.floor(_jd);
		// KyuuseiJD holds ascending boundaries. Days before the first or from the last onward
		// return -1 without touching the cache.
		if (jd < HuangLiConst.KyuuseiJD[0]) return -1;
		if (jd >= HuangLiConst.KyuuseiJD[n - 1]) return -1;
		int i = 1, tJD, tJDF;
		// The scan stops at the first boundary above jd, so segment i-1 holds jd and k is the end
		// of that segment.
		for (; i<n && jd >= HuangLiConst.KyuuseiJD[i]; i++) ;
		tJD = HuangLiConst.KyuuseiJD[i - 1];
		tJDF = HuangLiConst.KyuuseiJDF[i - 1];
		int k = HuangLiConst.KyuuseiJD[i];
		// Walks 180-day blocks from the segment start. A block that would leave fewer than 61 days
		// before k is stretched to end at k, so no block exceeds 240 days. E.g. with k 400 days
		// after the start, blocks end at +180 and +400. Each block end that jd reaches flips the
		// direction: a negative value becomes 1, otherwise -9.
		for (; ; ) {
			// 起始日期
			HuangLiConst.NKyuusei[0] = tJD;
			// 终止日期
			tJD += 180;
			if (tJD + 61 > k) tJD = k;
			// 越过该段时翻转顺逆
			if (jd >= tJD) {
				if (tJDF < 0) tJDF = 1; else tJDF = -9;
			}
			if (jd < tJD) break;
		}
		// Slot 0 holds the block start, slot 1 its length and slot 2 its direction value;
		// Jd2Kyuusei reads all three.
		HuangLiConst.NKyuusei[1] = tJD - HuangLiConst.NKyuusei[0];
		HuangLiConst.NKyuusei[2] = tJDF;
		return HuangLiConst.NKyuusei[0];
	}


	public final static int Jd2Kyuusei(double _jd){
		double jd = Math.floor(_jd);
		// 不在缓存区间内时重新计算
		if ((jd < HuangLiConst.NKyuusei[0] || jd >= HuangLiConst.NKyuusei[0] + HuangLiConst.NKyuusei[1]) && GetTenton(jd) < 0)
			return -1;
		int ji = HuangLiConst.NKyuusei[2] < 0 ?  - 1 : 1;
		// ji is the sign of the direction value f, giving (|f|-1+270 ± days) % 9 with days counted
		// from the block start. f=1 counts up from 0, so day 10 gives 1; f=-9 counts down from 8,
		// so day 1 gives 7. Blocks last at most 240 days, so the 270 keeps a descending sum
		// positive.
		return (int) (HuangLiConst.NKyuusei[2] * ji-1+270 + (jd - HuangLiConst.NKyuusei[0]) * ji) % 9;
	}

	final public static String Jd2KyuuseiNameS(double jd){
		int i = HuangLiUtil.Jd2Kyuusei(jd);
		return i >= 0 ?HuangLiConst.KyuuseiName[i]: "";
	}

	public final static String Jd2KyuuseiNameL(double jd){
		int i = HuangLiUtil.Jd2Kyuusei(jd);
		return i >= 0 ?HuangLiConst.KyuuseiName[i]+HuangLiConst.KyuuseiName2[i]: "";
	}

	public final static String Jd2KyuuseiNameL2(double jd){
		int i = HuangLiUtil.Jd2Kyuusei(jd);
		return i >= 0 ?HuangLiConst.KyuuseiName3[i]: "";
	}

	public final static int Year2Kyuusei(int Year){
		// Counts down by one each year, e.g. 2024 gives 6977 % 9 = 2 and 2025 gives 1.
		return (9001 - Year) % 9;
	}

	public final static String Year2KyuuseiNameL(int year){
		int i = HuangLiUtil.Year2Kyuusei(year);
		return HuangLiConst.KyuuseiName[i]+HuangLiConst.KyuuseiName2[i];
	}

	public final static String Year2KyuuseiNameS(int year){
		int i = HuangLiUtil.Year2Kyuusei(year);
		return HuangLiConst.KyuuseiName[i];
	}


	public final static String jcryj(String yn){
		final String[] jcryjList = HuangLiConst.jcryjList;
		for (int i = 0; i < jcryjList.length; i++) {
			final String v = jcryjList[i];
			// The first entry that starts with yn wins, and the returned text drops exactly one
			// leading character whatever the length of yn. With no match the result is null.
			if(v.startsWith(yn)){
				return v.substring(1);
			}
		}
		return null;
	}

	public final static String GetSuku3D(int inx){
		inx = Math.floorMod(inx+12, 28);
		return HuangLiConst.Sukuyou3[inx];
	}

	public final static String cyclical7(int gIndex,int j){
		// Shifts by two with wrap-around over 12, e.g. 0 becomes 10, 1 becomes 11 and 2 becomes 0.
		gIndex -=2;
		if(gIndex<0) gIndex = 12+gIndex;
		return HuangLiConst.zrxNames[gIndex][j];
	}

}
