/*
 * Shows and hides one app-wide loading popup kept in a static field, so all callers share it and
 * closeWindow dismisses whichever was last shown. The three loadingWindow overloads differ only in
 * how they get the message: a Context with a string, an Activity with a string, or an Activity
 * with a string resource id.
 */
package com.selvovik.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvovik.R;

/**
 * 网络加载等待框
 *
 */
public class LoadingWindow {
	/**
	 * Null before the first show, after closeWindow and after a failed show.
	 */
	private static PopupWindow window;
	/**
	 * 显示加载等待框
	 * @param activity
	 * @param msg
	 */
	public static void loadingWindow(Context activity,String msg){
		View view = View.inflate(activity, R.layout.loading, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_desc);
		tv.setText(msg);
		
		// The popup is created only when the field is null; later calls reuse it and pass their
		// newly inflated view only as the anchor for showAtLocation.
		if (window == null) {
			window = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,true);
		}
		window.setOutsideTouchable(false);
		try {
			window.showAtLocation(view, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			// A failed show clears the field so the next call starts over.
			window = null;
		}
		
	}
	public static void loadingWindow(Activity activity,String msg){
		View view = View.inflate(activity, R.layout.loading, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_desc);
		tv.setText(msg);
		
		if (window == null) {
			window = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,true);
		}
		window.setOutsideTouchable(false);
		try {
			window.showAtLocation(view, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			window = null;
		}
		
	}
	public static void loadingWindow(Activity activity,int resid){
		System.out.println("actity");
		View view = View.inflate(activity, R.layout.loading, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_desc);
		tv.setText(activity.getResources().getString(resid));
		
		if (window == null) {
			window = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,true);
		}
		window.setOutsideTouchable(false);
		try {
			window.showAtLocation(view, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			window = null;
		}
		
	}

	public static void closeWindow() {
		if (window != null && window.isShowing()) {
			window.dismiss();
			// Clearing after dismiss lets the next loadingWindow build a popup around its own
			// view.
			window = null;
		}
	}
	
}
