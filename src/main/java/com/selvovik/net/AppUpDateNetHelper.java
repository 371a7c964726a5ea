/*
 * Handles the version-check response: a "data" string goes to listeners through notifyDataChanged,
 * while a response holding "fail" instead shows an up-to-date toast on the stored activity.
 */
package com.selvovik.net;

import android.app.Activity;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import xiaoyu.strong.net.NetWorkHelper;
import xiaoyu.strong.util.MToast;

/**
 * 处理新版本更新
 *
 */
public class AppUpDateNetHelper extends NetWorkHelper<String> {
	private Activity activity;

	public AppUpDateNetHelper(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {

	}

	@Override
	protected void disposeResponse(JSONObject response) {
		try {
			// getString throws when the key is absent, so a missing "data" falls through to the
			// "fail" check; with neither key present nothing happens.
			String update = response.getString("data");
			notifyDataChanged(update);
		} catch (JSONException e) {
			try {
				response.getString("fail");
				MToast.showToast(activity, "已经是最新版本");
			} catch (JSONException e1) {
			}
		}
	}
}
