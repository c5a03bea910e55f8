/*
 * Opens a SQLite database through SQLiteOpenHelper and creates one key/value table when the
 * database is first made.
 */
package yt.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 系统参数库：表sys_param(key主键, value)
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table sys_param(key text primary key, value text)");
	}

	/**
	 * A higher version runs nothing here, so the table stays as created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
