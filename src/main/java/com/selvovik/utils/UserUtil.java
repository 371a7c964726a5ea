/*
 * Derives login state from the "cID" entry of the "selvoVik" preferences plus the local user
 * database: a user counts as logged in only when a stored id exists and a matching user row is
 * found, and getUserId builds on that check.
 */
package com.selvovik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvovik.AppContext;
import com.selvovik.bean.UserInfo;
import com.selvovik.db.UserDBManager;

import xiaoyu.strong.util.MToast;

/**
 * 用户工具类
 *
 */
public class UserUtil {
	private static final String VOL_ID_LOAD_ERROR = "自愿者Id获取失败";
	
	/**
	 * 判断用户登录状态
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"selvoVik", Context.MODE_PRIVATE);
		int cID = sp.getInt("cID", -1);
		boolean flag = false;
		if (cID !=-1) {
			UserDBManager db = new UserDBManager(AppContext.getInstance());
			UserInfo user = db.findUserById(String.valueOf(cID));
			if (user != null) {
				flag=true;
			}
		}
		return flag;
	}
	/**
	 * 根据登录情况，获得用户id
	 */
	public static int getUserId(Context context){
		// Stays 0 when not logged in, so callers receive 0 rather than -1 for no user.
		int cid = 0;
		context = context.getApplicationContext();
		if(isLogin(context)){
			SharedPreferences sp = context.getSharedPreferences(
				"selvoVik", Context.MODE_PRIVATE);
			int cID = sp.getInt("cID", -1);
			if (cID != -1) {
				cid = cID;
			}
		}else{
			// Not logged in also shows a toast on the application context.
			MToast.showToast(context, VOL_ID_LOAD_ERROR);
		}
		return cid;
	}
}
