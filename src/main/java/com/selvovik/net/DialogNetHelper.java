/*
 * Wraps CommNetHelper requests with a centered loading popup for the given activity: connStart
 * shows it and connEnd dismisses it, using the one PopupWindow held per instance.
 */
package com.selvovik.net;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvovik.R;

import xiaoyu.strong.net.CommNetHelper;

/**
 * 加载动画的网络请求处理
 * @param <T>
 */
public class DialogNetHelper<T> extends CommNetHelper<T> {
	private PopupWindow window;
	private Activity mActivity;

	public DialogNetHelper(Activity activity){
		mActivity = activity;
	}

	@Override
	public void connStart() {
		showWindow();
	}

	@Override
	public void connEnd() {
		closeWindow();
	}

	private void showWindow(){
		View view = View.inflate(mActivity, R.layout.loading, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_desc);
		tv.setText(R.string.loading);
		// The popup is built only when none is held; a later call reuses it and passes its newly
		// inflated view only as the anchor for showAtLocation.
		if (window == null) {
			window = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,true);
		}
		window.setOutsideTouchable(false);
		try {
			window.showAtLocation(view, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			// A failed show drops the popup so the next call builds a new one.
			window = null;
		}
	}
	public void closeWindow() {
		if (window != null && window.isShowing()) {
			window.dismiss();
			// Clearing the field makes the next showWindow build a fresh popup.
			window = null;
		}
	}
}
