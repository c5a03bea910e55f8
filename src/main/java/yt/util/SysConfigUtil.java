/*
 * Stores settings as key/value rows in the sys_param table of an SQLite database and mirrors some
 * of them in static fields. load must run first: it opens the database, then fills each field from
 * its row, or from a default when the row is missing. The save methods update the field and then
 * write the row through updateProp.
 */
package yt.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import tw.vo.JWVo;

public class SysConfigUtil {
	private static SQLiteDatabase database;
	public static double jing;
	public static double wei;
	/**
	 * Each character is a flag. canX2YScreen tests only the first one, '1' in this default.
	 */
	public final static String DEFAULT_bottomContent = "010101000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
	public static String bottomContent;
	public static float footFontSize;
	public static int TIME_ZONE = -8;//时区，默认东八区，

	public static boolean canX2YScreen() {
		return '1' == bottomContent.charAt(0);
	}

	public static void closeDB() {
		database.close();
	}

	public static JWVo getJwVo() {
		JWVo vo = new JWVo();
		vo._J = jing;
		vo._W = wei;
		// Converts degrees to radians, e.g. the default 116.4 becomes about 2.0316.
		vo.J = vo._J / 180 * Math.PI;
		vo.W = vo._W / 180 * Math.PI;
		return vo;
	}

	public static String getPropValue(String param) {
		return getPropValue(param, null);
	}

	public static String getPropValue(String param, String defaultValue) {
		Cursor c = database.rawQuery(
				"SELECT value FROM sys_param where key=?",
				new String[] { param });
		try {
			// Only the first matching row is used. With no row, the default is returned, which is
			// null in the one-argument form.
			if (c.moveToFirst()) {
				return c.getString(0);
			}
		} finally {
			c.close();
		}
		return defaultValue;
	}

	public static String getSysVersion() {
		return getPropValue("SYS_VERSION");
	}

	public static void load(Context activity) {
		openDB(activity);

		bottomContent = getPropValue("bottomContent42", DEFAULT_bottomContent);
		// Only load adds the "00" suffix. saveBottomContent stores its argument as given, both in
		// the field and in the row.
		bottomContent += "00";
		// Double.valueOf throws NumberFormatException if the stored text is not a number.
		jing = Double.valueOf(getPropValue("jing", "116.4"));
		wei = Double.valueOf(getPropValue("wei", "39.9"));
		footFontSize = Float.valueOf(getPropValue("footFontSize", "7.258"));
	}

	public static void openDB(Context activity) {
		final String DATABASE_NAME = "sysparam.db";
		DBHelper dbHelper = new DBHelper(activity, DATABASE_NAME, null, 1);
		database = dbHelper.getWritableDatabase();// 创建或打开数据库
	}

	public static void saveBottomContent(String bottomContent4x2) {
		bottomContent = bottomContent4x2;
		updateProp("bottomContent42", bottomContent);
	}

	public static void saveFootFontSize(String fontSize) {
		footFontSize = Float.parseFloat(fontSize);
		updateProp("footFontSize", fontSize);
	}

	public static void saveJing(String e_jing_save) {
		jing = Double.parseDouble(e_jing_save);
		updateProp("jing", e_jing_save);
	}

	public static void saveWei(String e_wei_save) {
		wei = Double.parseDouble(e_wei_save);
		updateProp("wei", e_wei_save);
	}

	// 保存属性：先插入，失败则更新
	public static void updateProp(String key, String val) {
		// Depends on the insert throwing when the key already exists. Any exception from the
		// insert leads to the update.
		try {
			database.execSQL("insert into sys_param(key,value)values(?,?)",
					new String[] { key, val });
		} catch (Exception e) {
			database.execSQL("update sys_param set value=? where key=?",
					new String[] { val, key });
		}
	}

}
