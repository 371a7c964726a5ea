/*
 * Startup screen: it shows the splash layout, on the first run loads each city's area list from
 * the server into the local area table, and restores a saved user from the local user table by the
 * stored "cID". With saved credentials it logs in again in the background and stores the returned
 * user. After two seconds it opens MainActivity with that user, or LoginAty when none was found,
 * and then finishes itself.
 */
package com.selvovik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.selvovik.bean.Area;
import com.selvovik.bean.CityInfo;
import com.selvovik.bean.UserInfo;
import com.selvovik.db.AreaDBManager;
import com.selvovik.db.UserDBManager;
import com.selvovik.net.DialogNetHelper;
import com.selvovik.utils.AreaUtil;

import java.util.List;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.Base64Utils;
import xiaoyu.strong.util.MToast;
import xiaoyu.strong.util.SPUtils;

public class SplashAty extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_splash);
		// sp must be set before init(), which reads "cID" from it and, through updateInfo(), the
		// saved username and password.
		sp = getSharedPreferences("selvoVik", MODE_PRIVATE);
		init();
	}

	private SharedPreferences sp;
	private UserInfo userInfo = null;

	private void init() {
		// The flag defaults to true, so a fresh install runs initArea(); it is cleared as soon as
		// the requests are started, before any of them has answered.
		Boolean isFirst = (Boolean) SPUtils.get(AppContext.getInstance(), "first", true);
		if (isFirst) {
			initArea();
			SPUtils.put(AppContext.getInstance(), "first", false);
		}
		int id = sp.getInt("cID", -1);
		if (id != -1) {
			userInfo = new UserDBManager(AppContext.getInstance()).findUserById(id + "");
			updateInfo();
		}
		// The choice after 2000 ms uses userInfo as read synchronously from the database; the
		// reply to the later login request updates storage but not this choice.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (userInfo != null) {
					Intent intent = new Intent(SplashAty.this, MainActivity.class);
					intent.putExtra("userInfo", userInfo);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SplashAty.this, LoginAty.class);
					startActivity(intent);
				}
				finish();
			}
		}, 2000);
	}

	/**
	 * Wipes the area table first so a repeated first run does not stack duplicates, then issues
	 * one GET per city code and inserts each returned Area when its response arrives.
	 */
	private void initArea() {
		List<CityInfo> citys = AreaUtil.getCitys();
		AreaDBManager db = new AreaDBManager(AppContext.getInstance());
		db.clearAll();
		for (CityInfo city : citys) {
			CommNetHelper<List<Area>> areaHelper = new CommNetHelper<>();
			areaHelper.setClass(Area.class);
			areaHelper.setKeyName("list");
			areaHelper.setDataListener(new UIDataListener<List<Area>>() {
				@Override
				public void onDataChanged(List<Area> model) {
					for (Area area : model) {
						new AreaDBManager(AppContext.getInstance()).insert(area);
					}
				}

				@Override
				public void onError(String msg) {
					// a failed download keeps the first-run flag, so the next start fetches the areas again
					SPUtils.put(AppContext.getInstance(), "first", true);
				}
			});
			areaHelper.doHttpGet("http://server.example/appRunDream/getArea?areaCode=" + city.getCityCode());

		}
	}

	private void updateInfo() {
		// The saved password is Base64 text and is decoded here; if either value is missing, no
		// request is made.
		String username = sp.getString("username", null);
		String password = sp.getString("password", null);
		if (!TextUtils.isEmpty(password)) {
			password = new String(Base64Utils.decode(password));
		}
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}
		DialogNetHelper<UserInfo> helper = new DialogNetHelper<>(SplashAty.this);
		helper.setClass(UserInfo.class);
		helper.setDataListener(new UIDataListener<UserInfo>() {
			@Override
			public void onError(String msg) {
				MToast.showToast(getApplicationContext(), msg);
			}

			@Override
			public void onDataChanged(UserInfo t) {
				// A non-null reply is written to the user table and its cid is saved under "cID",
				// which a later launch uses to look the user up.
				if (t != null) {
					UserDBManager dbManager = new UserDBManager(AppContext.getInstance());
					dbManager.insertUserInfo(t);
					SPUtils.put(getApplicationContext(), "cID", t.getCid());
				}
			}
		});
		// the account is stored URL-encoded (LoginAty); the password is encoded so that '&' or '#' do not break the query
		helper.doHttpGet("http://server.example/appRunDream/loginRunDream?account=" + username + "&pwd="
				+ Uri.encode(password));
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void initView() {

	}

}
