/*
 * Saves, finds and deletes the logged-in company in the user table. Each call opens and closes the
 * database.
 */
package com.selvovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvovik.bean.UserInfo;

/**
 * 登录用户的本地存储
 */
public class UserDBManager {

	private DBHelper helper;

	public UserDBManager(Context context) {
		helper = new DBHelper(context);
	}

	/** 保存用户，同一 cid 的旧记录被替换 */
	public void insertUserInfo(UserInfo user) {
		ContentValues values = new ContentValues();
		values.put("cid", user.getCid());
		values.put("name", user.getName());
		values.put("logo", user.getLogo());
		values.put("isAuthentication", user.getIsAuthentication());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.replace("user", null, values);
		db.close();
	}

	/** 没有该用户时返回 null */
	public UserInfo findUserById(String cid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT cid, name, logo, isAuthentication FROM user WHERE cid = ?",
				new String[] { cid });
		UserInfo user = null;
		// cid is the primary key, so at most one row matches and only the first is read.
		if (cursor.moveToFirst()) {
			user = new UserInfo();
			// Column indexes follow the order in the SELECT.
			user.setCid(cursor.getInt(0));
			user.setName(cursor.getString(1));
			user.setLogo(cursor.getString(2));
			user.setIsAuthentication(cursor.getInt(3));
		}
		cursor.close();
		db.close();
		return user;
	}

	/**
	 * An unknown cid deletes nothing and raises no error.
	 */
	public void deleteUserById(String cid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("user", "cid = ?", new String[] { cid });
		db.close();
	}
}
