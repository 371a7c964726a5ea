/*
 * Holds app-wide state. onCreate stores this application in two static fields, initializes the
 * request-queue and bitmap-loader singletons with it, and records the cache directory path for
 * other code to read. Activities passed to addActivity are kept in a list, and exit finishes all
 * of them except those of a given class.
 */
package com.selvovik;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

import xiaoyu.strong.bitmap.BitmapManager;
import xiaoyu.strong.net.VolleyQueueController;

public class AppContext extends Application {
	private SharedPreferences sp;
	private static AppContext instance;
	private static AppContext mcontext;
	public static Boolean flag = false;// 验证标志
	public static String diskCachePath;
	/**
	 * Evaluates to 1024 * 1024 * 10 = 10,485,760.
	 */
	public static final int memoryCacheSize = 1024 * 1024 * 10;

	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mcontext = this;
		// 唯一网络请求队列初始化
		VolleyQueueController.init(this);
		// 单例图片加载器类初始化
		BitmapManager.init(this);
		// 磁盘缓存目录项初始化
		diskCachePath = getCacheDir().getAbsolutePath();
	}

	public static AppContext getAppContext() {
		return mcontext;
	}

	public static AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭除指定类之外的所有已记录界面
	 */
	public void exit(Class c) {
		for (Activity activity : activityList) {
			// Matching is by class name, so every recorded instance of class c stays open and
			// every other one is finished; the list itself is not emptied here.
			if (!activity.getClass().getName().equals(c.getName())) {
				activity.finish();
			}
		}
	}
}
