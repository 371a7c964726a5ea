/*
 * Stores and reads city districts in the local area table. Each method opens the database, works,
 * and closes it again, so calls are independent. Reloading means clearAll followed by an insert
 * per district.
 */
package com.selvovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvovik.bean.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市区县的本地存储
 */
public class AreaDBManager {

	private DBHelper helper;

	public AreaDBManager(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Passing null as the where clause deletes every row.
	 */
	public void clearAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("area", null, null);
		db.close();
	}

	/**
	 * The table has no key, so inserting the same district twice stores two rows.
	 */
	public void insert(Area area) {
		ContentValues values = new ContentValues();
		values.put("areaid", area.getAreaid());
		values.put("areaname", area.getAreaname());
		values.put("cityCode", area.getCityCode());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("area", null, values);
		db.close();
	}

	/** 某城市的区县 */
	public List<Area> getAreaList(String cityCode) {
		List<Area> areas = new ArrayList<Area>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Districts come back ordered by areaid. An unknown city code gives an empty list, never
		// null.
		Cursor cursor = db.rawQuery("SELECT areaid, areaname, cityCode FROM area WHERE cityCode = ? ORDER BY areaid",
				new String[] { cityCode });
		while (cursor.moveToNext()) {
			areas.add(new Area(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		db.close();
		return areas;
	}
}
