/*
 * Copies localized strings and string arrays from Android resources into static fields of the
 * calendar, almanac and nayin classes, so that those classes can build text in the device's
 * language. initData must run once, before getString is used and before those classes read their
 * fields. It also reads a raw text resource and hands it to JNB.init. After the call, the only
 * state kept here is the context and one tag string.
 */
package yt.util;

import android.content.Context;
import android.content.res.Resources;

import app.AppUtil;

import bazi.JiaziNayin;

import java.util.HashMap;

import lansatia.HuangLi;
import lansatia.HuangLiConst;
import lansatia.HuangLiUtil;

import tw.calendar.Lunar;
import tw.calendar.Oba;
import tw.calendar.Obb;
import tw.calendar.SSQ;
import tw.calendar.vo.DayVo;
import tw.data.JNB;

public class AppLocale {
	/**
	 * Set by initData and also copied into Lunar.TIME_TIME, so both hold the same text.
	 */
	public static String TIME_TIME_TAG;
	/**
	 * Null until initData runs, so getString throws a NullPointerException if it is called
	 * earlier.
	 */
	public static Context ctx;

	public static String getString(int id) {
		return ctx.getString(id);
	}

	/**
	 * The context is stored first, so getString works for anything called later in this method.
	 * Every later assignment overwrites whatever the target field held before.
	 */
	public static void initData(Context ctx) {
		AppLocale.ctx = ctx;
		Resources res = ctx.getResources();
		DayVo.START_TIME_TAG = res.getString(R.string.r_START_TIME_TAG);
		TIME_TIME_TAG = res.getString(R.string.r_TIME_TIME_TAG);
		Obb.ShX = res.getStringArray(R.array.r_ShX);
		Obb.XiZ = res.getStringArray(R.array.r_XiZ);
		Obb.jqmc = res.getStringArray(R.array.r_jqmc);

		String[] alHoliday = res.getStringArray(R.array.r_holidays);

		// The map is sized to the number of entries and replaces any earlier map. Each entry must
		// have the form key=value: an entry with no '=' makes ss[1] throw
		// ArrayIndexOutOfBoundsException and stops the rest of the loading. For "a=b=c" only "b"
		// is kept, and a repeated key keeps the value of its last entry.
		Obb.holidays = new HashMap<String, String>(alHoliday.length);
		for (String s : alHoliday) {
			String[] ss = s.split("=");
			Obb.holidays.put(ss[0], ss[1]);
		}

		SSQ.HOU_JIU_TAG = ctx.getString(R.string.r_HOU_JIU_TAG);
		SSQ.MONTH_12_NAME = ctx.getString(R.string.r_MONTH_12_NAME);
		SSQ.QI = ctx.getString(R.string.r_QI);
		SSQ.SUO_TAG = ctx.getString(R.string.r_SUO_TAG);
		Lunar.LEAP_TAG = ctx.getString(R.string.r_LEAP_TAG);
		Lunar.DAY_TIME_LONG = ctx.getString(R.string.r_DAY_TIME_LONG);
		Lunar.SUNNING_TIME_LONG = ctx.getString(R.string.r_SUNNING_TIME_LONG);

		Lunar.TIME = ctx.getString(R.string.r_TIME);
		Lunar.BJ_TIME = ctx.getString(R.string.r_BJ_TIME);
		Lunar.TRUE_SUN_TIME = ctx.getString(R.string.r_TRUE_SUN_TIME);

		Lunar.NAYIN = ctx.getString(R.string.r_NAYIN);
		// Uses the value read from resources a few lines above, so this line must stay after it.
		Lunar.TIME_TIME = TIME_TIME_TAG;

		Lunar.VIEW_HUANGJING = ctx.getString(R.string.r_VIEW_HUANGJING);
		Oba.wFtv = res.getStringArray(R.array.r_wFtv);
		// The twelve arrays have separate generated IDs, so the switch maps index i to sf<i>. The
		// default case is never reached for 0 to 11. Oba.sFtv must already have at least 12 slots,
		// or index 11 throws.
		for (int i = 0; i < 12; i++) {
			int r;
			switch (i) {
			case 0:
				r = R.array.sf0;
				break;
			case 1:
				r = R.array.sf1;
				break;
			case 2:
				r = R.array.sf2;
				break;
			case 3:
				r = R.array.sf3;
				break;
			case 4:
				r = R.array.sf4;
				break;
			case 5:
				r = R.array.sf5;
				break;
			case 6:
				r = R.array.sf6;
				break;
			case 7:
				r = R.array.sf7;
				break;
			case 8:
				r = R.array.sf8;
				break;
			case 9:
				r = R.array.sf9;
				break;
			case 10:
				r = R.array.sf10;
				break;
			case 11:
				r = R.array.sf11;
				break;
			default:
				r = 0;
				break;
			}

			// Each slot i receives the array sf<i>, so slot 0 holds sf0 and slot 11 holds sf11.
			Oba.sFtv[i] = res.getStringArray(r);
		}

		// The whole raw file is read into one string before JNB.init parses it. A failure here
		// stops initData before the nayin and almanac fields below are filled.
		String jnbStr = AppUtil
				.readStringFile(res.openRawResource(R.raw.r_jnb));
		JNB.init(jnbStr);

		JiaziNayin.names = res.getStringArray(R.array.r_NayinNames);

		HuangLi.AnimalIdx2 = res.getStringArray(R.array.r_AnimalIdx2);
		HuangLi.sfw = res.getStringArray(R.array.r_sfw);
		HuangLi.SUISA_TAG = res.getString(R.string.r_SUISA_TAG);
		HuangLi.Sukuyou = res.getStringArray(R.array.r_Sukuyou);
		HuangLi.Sukuyou2 = res.getStringArray(R.array.r_Sukuyou2);
		HuangLi.Sukuyou4 = res.getStringArray(R.array.r_Sukuyou4);
		HuangLi.dayglk = res.getStringArray(R.array.r_dayglk);
		HuangLi.moonNames = res.getStringArray(R.array.r_moonNames);
		HuangLi.Gan2 = res.getStringArray(R.array.r_Gan2);
		HuangLi.Zhi2 = res.getStringArray(R.array.r_Zhi2);
		HuangLi.Rokuyou = res.getStringArray(R.array.r_Rokuyou);
		HuangLi.Gan4 = res.getStringArray(R.array.r_Gan4);
		HuangLi.gong9_directions = res.getStringArray(R.array.r_gong9_directions);
		
		//公历转出结果说明：
		HuangLiUtil.CalConv2_RESULTS = res.getStringArray(R.array.r_CalConv2_RESULTS);
		
		HuangLiConst.KyuuseiName3 = res.getStringArray(R.array.r_KyuuseiName3);
		
		 //星宿
		
		HuangLiConst.Sukuyou3= res.getStringArray(R.array.r_Sukuyou3);
		
		HuangLiConst.jcryjList = res.getStringArray(R.array.r_jcryjList);
		
		HuangLiConst.KyuuseiName= res.getStringArray(R.array.r_KyuuseiName);
		
		HuangLiConst.KyuuseiName2= res.getStringArray(R.array.r_KyuuseiName2);
		
		// Slot i receives r_zrx<i+1>, so the array needs at least 12 slots. The same layout holds
		// for jcNames just below.
		HuangLiConst.zrxNames[0] = res.getStringArray(R.array.r_zrx1);
		HuangLiConst.zrxNames[1] = res.getStringArray(R.array.r_zrx2);
		HuangLiConst.zrxNames[2] = res.getStringArray(R.array.r_zrx3);
		HuangLiConst.zrxNames[3] = res.getStringArray(R.array.r_zrx4);
		HuangLiConst.zrxNames[4] = res.getStringArray(R.array.r_zrx5);
		HuangLiConst.zrxNames[5] = res.getStringArray(R.array.r_zrx6);
		HuangLiConst.zrxNames[6] = res.getStringArray(R.array.r_zrx7);
		HuangLiConst.zrxNames[7] = res.getStringArray(R.array.r_zrx8);
		HuangLiConst.zrxNames[8] = res.getStringArray(R.array.r_zrx9);
		HuangLiConst.zrxNames[9] = res.getStringArray(R.array.r_zrx10);
		HuangLiConst.zrxNames[10] = res.getStringArray(R.array.r_zrx11);
		HuangLiConst.zrxNames[11] = res.getStringArray(R.array.r_zrx12);
		
		HuangLiConst.jcNames[0] = res.getStringArray(R.array.r_jc1);
		HuangLiConst.jcNames[1] = res.getStringArray(R.array.r_jc2);
		HuangLiConst.jcNames[2] = res.getStringArray(R.array.r_jc3);
		HuangLiConst.jcNames[3] = res.getStringArray(R.array.r_jc4);
		HuangLiConst.jcNames[4] = res.getStringArray(R.array.r_jc5);
		HuangLiConst.jcNames[5] = res.getStringArray(R.array.r_jc6);
		HuangLiConst.jcNames[6] = res.getStringArray(R.array.r_jc7);
		HuangLiConst.jcNames[7] = res.getStringArray(R.array.r_jc8);
		HuangLiConst.jcNames[8] = res.getStringArray(R.array.r_jc9);
		HuangLiConst.jcNames[9] = res.getStringArray(R.array.r_jc10);
		HuangLiConst.jcNames[10] = res.getStringArray(R.array.r_jc11);
		HuangLiConst.jcNames[11] = res.getStringArray(R.array.r_jc12);
		
		// hou72 takes 24 arrays: slot i gets r_hou72<i+1>, so slot 0 is r_hou721 and slot 23 is
		// r_hou7224. The array needs at least 24 slots.
		HuangLiConst.hou72[0] = res.getStringArray(R.array.r_hou721);
		HuangLiConst.hou72[1] = res.getStringArray(R.array.r_hou722);
		HuangLiConst.hou72[2] = res.getStringArray(R.array.r_hou723);
		HuangLiConst.hou72[3] = res.getStringArray(R.array.r_hou724);
		HuangLiConst.hou72[4] = res.getStringArray(R.array.r_hou725);
		HuangLiConst.hou72[5] = res.getStringArray(R.array.r_hou726);
		HuangLiConst.hou72[6] = res.getStringArray(R.array.r_hou727);
		HuangLiConst.hou72[7] = res.getStringArray(R.array.r_hou728);
		HuangLiConst.hou72[8] = res.getStringArray(R.array.r_hou729);
		HuangLiConst.hou72[9] = res.getStringArray(R.array.r_hou7210);
		HuangLiConst.hou72[10] = res.getStringArray(R.array.r_hou7211);
		HuangLiConst.hou72[11] = res.getStringArray(R.array.r_hou7212);
		
		HuangLiConst.hou72[12] = res.getStringArray(R.array.r_hou7213);
		HuangLiConst.hou72[13] = res.getStringArray(R.array.r_hou7214);
		HuangLiConst.hou72[14] = res.getStringArray(R.array.r_hou7215);
		HuangLiConst.hou72[15] = res.getStringArray(R.array.r_hou7216);
		HuangLiConst.hou72[16] = res.getStringArray(R.array.r_hou7217);
		HuangLiConst.hou72[17] = res.getStringArray(R.array.r_hou7218);
		HuangLiConst.hou72[18] = res.getStringArray(R.array.r_hou7219);
		HuangLiConst.hou72[19] = res.getStringArray(R.array.r_hou7220);
		HuangLiConst.hou72[20] = res.getStringArray(R.array.r_hou7221);
		HuangLiConst.hou72[21] = res.getStringArray(R.array.r_hou7222);
		
		HuangLiConst.hou72[22] = res.getStringArray(R.array.r_hou7223);
		HuangLiConst.hou72[23] = res.getStringArray(R.array.r_hou7224);
		
	}
}
