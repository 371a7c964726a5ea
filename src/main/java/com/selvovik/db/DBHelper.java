/*
 * Opens the app's SQLite database and creates its two tables on first use. One table holds users
 * keyed by cid, the other holds districts with no key.
 */
package com.selvovik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：登录用户表与区县表
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "selvovik.db";
	/**
	 * Raising this runs onUpgrade, which does nothing, so schema changes must also be written
	 * there.
	 */
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The cid primary key is what lets UserDBManager's replace overwrite an existing user.
		db.execSQL("CREATE TABLE user (cid INTEGER PRIMARY KEY, name TEXT, logo TEXT, isAuthentication INTEGER)");
		db.execSQL("CREATE TABLE area (areaid INTEGER, areaname TEXT, cityCode TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
