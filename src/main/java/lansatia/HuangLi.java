/*
 * Builds almanac strings and numbers from stem and branch indices: moon-age names, directions
 * looked up through gong9_directions, clash text, six-day and mansion labels, year stem/branch
 * pairs and a nominal age. Most label arrays are public static fields with no initializer here, so
 * they must be filled before any method that reads them is called. chongDayAge ties the helpers
 * together. It maps the given indices through Gan5/Zhi3 to Obb indices and walks back through
 * years with getYearGz. It then compares the birthday with a moment computed through XL and JD.
 */
package lansatia;

import app.AppUtil;

import java.util.Calendar;
import java.util.Date;

import tw.calendar.JD;
import tw.calendar.Obb;
import tw.calendar.vo.TimeVo;
import tw.util.TwUtil;
import tw.util.XL;

import almanac.LuMaGuiRen;

public class HuangLi {
	public static String[] Gan2;
	public static String[] Zhi2;
	public static String[] moonNames;

	public static String[] AnimalIdx2;
	public static String[] Sukuyou;
	public static String[] Sukuyou4;
	public static final String[] mingJinLu = {Obb.Gan[9],"",Obb.Gan[0],Obb.Gan[1],"",Obb.Gan[2]+","+Obb.Gan[4],Obb.Gan[3]+","+Obb.Gan[5],"",Obb.Gan[6],Obb.Gan[7],"",Obb.Gan[8]};
	public static String[] Rokuyou;
	public static String[] Gan4;
	/**
	 * Gan5 starts at 戊 and Zhi3 at 午, so for indices counted from 甲 and 子 the same index gives the
	 * stem four places on and the branch six places on.
	 */
	public static final String[] Gan5 = {"戊","己","庚","辛","壬","癸","甲","乙","丙","丁"};
	public static String[] Sukuyou2;
	public static final String[] Zhi3 = {"午","未","申","酉","戌","亥","子","丑","寅","卯","辰","巳"};

	/**
	 * Each table has ten entries, one per stem index despite the zIndex parameter name in the
	 * getters. Each value is an index into gong9_directions, which needs at least ten entries
	 * because the values reach 9.
	 */
	public static int[] csfw = {8,8,2,2,1,1,3,3,9,9}; 
	public static int[] fsfw = {4,4,3,3,1,9,2,2,6,7}; 
	public static int[] xsfw = {8,6,2,9,4,8,6,2,9,4}; 

	public static String[] dayglk;

	public static String SUISA_TAG = null;
	public static String[] sfw;
	public static String[] gong9_directions;

	/**
	 * Each value packs two gong9_directions indices as tens and units digits, e.g. 28 gives
	 * indices 2 and 8. The same ten values repeat six times, so the result depends only on the
	 * position modulo 10.
	 */
	public static final int[] GUI_SHEN_DIRECTIONS = {
		28,21,76,67,82,12,82,89,34,43,
		28,21,76,67,82,12,82,89,34,43,
		28,21,76,67,82,12,82,89,34,43,
		28,21,76,67,82,12,82,89,34,43,
		28,21,76,67,82,12,82,89,34,43,
		28,21,76,67,82,12,82,89,34,43,
	};

	/**
	 * Later checks override earlier ones: ages up to 7 get 夕月, 8 to 14 get 宵月, 24 and above get
	 * 有明月, and 15 to 23 get no tag. The base name comes from the first moonNames entry of the form
	 * "age-name", e.g. age 5 with an entry "5-X" yields "X(夕月)", and with no entry just "夕月".
	 */
	public final static String getMoonName(int moon) {
		String special = null;
		if(moon>=24){
			special = "有明月";
		}
		if(moon<=14){
			special = "宵月";
		}
		if(moon<=7){
			special = "夕月";
		}
		// The trailing hyphen keeps the prefix "1-" from matching an entry for age 11.
		String prefix = moon+"-";
		String v = null;
		for(int i=0; i<moonNames.length; i++){
			if(moonNames[i].startsWith(prefix)){
				v = moonNames[i].substring(prefix.length());
				break;
			}
		}
		StringBuffer sb = new StringBuffer();
		boolean normal = v!=null;
		if(normal) sb.append(v);
		if(special != null){
			if(normal) sb.append("(");
			sb.append(special);
			if(normal) sb.append(")");
		}
		return sb.toString();
	}

	public final static String getFsFw(int zIndex){
		int fwIdx = fsfw[zIndex];
		String fw = gong9_directions[fwIdx];
		return fw;
	}


	public final static String getCsFw(int zIndex){
		int fwIdx = csfw[zIndex];
		String fw = gong9_directions[fwIdx];
		return fw;
	}

	public final static String getXsFw(int zIndex){
		int fwIdx = xsfw[zIndex];
		String fw = gong9_directions[fwIdx];
		return fw;
	}


	public final static String[] getGuiShenDirection(int gInx, int zInx){
		// The two-digit table value is read at the position returned by LuMaGuiRen.getIndexOf60Jz
		// and then split into two directions.
		int inxOf60 = LuMaGuiRen.getIndexOf60Jz(0, gInx, zInx);
		int fwIdx = GUI_SHEN_DIRECTIONS[inxOf60];
		int fwIdx1 = fwIdx/10;
		int fwIdx2 = fwIdx%10;
		String fw1 = gong9_directions[fwIdx1];
		String fw2 = gong9_directions[fwIdx2];
		return new String[]{fw1, fw2};
	}

	public static int getGanIndex(String gan){
		for (int i = 0; i < Obb.Gan.length; i++) {
			if(Obb.Gan[i].equals(gan)) return i;
		}
		return -1;
	}

	public static int getZhiIndex(String zhi){
		for (int i = 0; i < Obb.Zhi.length; i++) {
			if(Obb.Zhi[i].equals(zhi)) return i;
		}
		return -1;
	}

	/**
	 * 日冲描述
	 * @param gIndex
	 * @param zIndex
	 * @return
	 */
	public final static String CalConv(int gIndex, int zIndex){
		return SUISA_TAG+sfw[zIndex]+" "+Obb.ShX[zIndex]+"日冲("+Gan5[gIndex]+Zhi3[zIndex]+")"+AnimalIdx2[zIndex];
	}

	public final static String Get6you(int M,int D){
		// Computes (M+D+4) mod 6, e.g. month 1 day 1 gives 0 and month 1 day 2 gives 1.
		int idx = (M+D+6-2)%6;
		return Rokuyou[idx];
	}

	public final static String GetSuku4D(int inx){
		// Shifts by 12 within 28 mansions, e.g. 16 maps to 0 and 15 to 27.
		inx = (inx+12)%28;
		return Sukuyou4[inx];
	}

	public final static String GetSukuD(int inx){
		// floorMod keeps the index in 0..27 for negative input too, e.g. -13 maps to 27.
		inx = Math.floorMod(inx+12, 28);
		return Sukuyou[inx];
	}


	public final static String GetSuku2D(int inx){
		inx = Math.floorMod(inx+12, 28);
		return Sukuyou2[inx];
	}


	public static boolean isLeapYear(int y) {
		boolean leap=(y%4==0 && y%100!=0)||y%400==0;
		return leap;
	}


	public final static String cyclical5(int gIndex){
		return Gan4[gIndex];
	}

	public final static String cyclical3(int cIndex,int yy){
		return Gan2[cIndex]+" "+Zhi2[yy];
	}


	public final static int[] getYearGz(int y){
		// 9000 is a multiple of both 10 and 12, so 1984 maps to (0,0) and the sum stays positive
		// for years above -7016; e.g. 2024 gives 9040, with remainders 0 and 4.
		int yy = 9000+y-1984;
		return new int[]{TwUtil.int2(yy%10),TwUtil.int2(yy%12)};
	}

	/**
	 * 数える年齢(虚岁)（重岁）
	 */
	public final static int chongDayAge(int y,int m,int d,int may,int maz){
		// The target year's stem and branch are Gan5[may] and Zhi3[maz], turned into Obb indices
		// so they can be compared with getYearGz.
		final String yGan = Gan5[may];
		final String yZhi = Zhi3[maz];
		int gIdx = getGanIndex(yGan);
		int zIdx = getZhiIndex(yZhi);
		int ty = y;
		int v = 0;
		int ymin = ty-60;
		// Counts back at most 60 years from y, so v ends as y-ty+1, e.g. 1 when year y itself
		// matches. With no match the loop stops at ty = y-60 with v = 60.
		for (;ty>ymin;ty--) {
			v++;
			int[] yg = getYearGz(ty);
			if(gIdx==yg[0] && zIdx==yg[1]){
				break;
			}
		}

		// A February day after the 28th is clamped to 28 when y is not a leap year before the date
		// is set in year ty.
		boolean leapDay = m==2 && d>28;
		Calendar cal = AppUtil.getCurrentCalendar();
		cal.set(Calendar.YEAR, ty);
		cal.set(Calendar.MONTH, m-1);
		cal.set(Calendar.DATE, leapDay && !isLeapYear(y)?28:d);
		Date d1 = cal.getTime();


		// The angle is (ty-2000+0.875) full turns, a longitude of 315° within year ty, the point
		// the 立春 comment below names. The resulting moment becomes d2 via the fields of tv.
		double t = XL.S_aLon_t((ty - 2000 - 0.125 + 1) * 2 * Math.PI);
		TimeVo tv = JD.DD(36525.0 * t + JD.J2000 + 8 / 24.0 - TwUtil.dt_T(t * 36525.0));
		Calendar cal2 = AppUtil.getCurrentCalendar();
		cal2.set(Calendar.YEAR, tv.Y);
		cal2.set(Calendar.MONTH, tv.M-1);
		cal2.set(Calendar.DATE, tv.D);
		cal2.set(Calendar.HOUR_OF_DAY, tv.h);
		cal2.set(Calendar.MINUTE, tv.m);
		cal2.set(Calendar.SECOND, TwUtil.int2(tv.s));
		Date d2 = cal2.getTime();

		//立春
		if(d1.getTime()<d2.getTime()) v--;
		return v;
	}

}
