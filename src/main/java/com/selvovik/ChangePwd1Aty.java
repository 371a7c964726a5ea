/*
 * First step of changing the password. It uses the same layout and the same stored-password
 * loading as Authentication1Aty, but the next button runs next1. next1 sends the company id from
 * the "cID" preference and the typed password to the server through a DialogNetHelper GET request.
 * A successful reply opens ChangePwd2Aty with the decoded stored password as "oldpwd"; an error
 * shows a toast.
 */
package com.selvovik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selvovik.net.DialogNetHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.Base64Utils;
import xiaoyu.strong.util.MToast;

/**
 * 功能作用:  修改密码界面
 * 修改密码第1步： 验证原密码
 */
public class ChangePwd1Aty extends BaseActivity {
	private Button mBtnNext;
	private EditText mEtOldPwd;
	private SharedPreferences sp;
	private String mOldPwd;// 已保存的旧密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_company_setting_changepwd);
		sp = getSharedPreferences("selvoVik", Context.MODE_PRIVATE);
		String oldPwd = sp.getString("password", null);
		// The stored password is decoded here; next1 forwards this value, not the typed text, to
		// the next step.
		mOldPwd = new String(Base64Utils.decode(oldPwd));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companysetting_et__oldpwd:
			setOldPwd();
			break;
		case R.id.companysetting_btn_setting_pwd1:
			// The button runs the server check in next1, not the local comparison in next.
			next1();
			break;
		default:
			break;
		}
	}

	/**
	 * description :输入原密码 触发软键盘
	 */
	private void setOldPwd() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(mEtOldPwd.getWindowToken(), 0);
		mEtOldPwd.setFocusableInTouchMode(true);
		mEtOldPwd.setFocusable(true);
		mEtOldPwd.setEnabled(true);
		mEtOldPwd.requestFocus();
		InputMethodManager imm = (InputMethodManager) mEtOldPwd.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void next() {
		// Local check: the trimmed input must be non-empty and equal to the decoded stored
		// password.
		String newPwd = mEtOldPwd.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(mOldPwd)
				|| !(mOldPwd.equals(newPwd))) {
			mEtOldPwd.setText("");
			Toast.makeText(getApplicationContext(), "验证密码错误",
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ChangePwd2Aty.class);
			intent.putExtra("oldpwd", mOldPwd);
			startActivity(intent);
		}
	}

	// 通过服务端校验原密码
	private void next1() {
		String newPwd = mEtOldPwd.getText().toString().trim();
		
		// 0 is the default when no company id is stored.
		int mCID = sp.getInt("cID", 0);
		// With no stored id, or an empty input, nothing is sent and no message is shown.
		if (mCID == 0||TextUtils.isEmpty(newPwd)) {
		} else {
			String url = "http://server.example/appRunDream/checkPwd";
			DialogNetHelper<String> dialogNetHelper = new DialogNetHelper<String>(ChangePwd1Aty.this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The id is sent as its decimal string, so 42 becomes "42".
			params.add(new BasicNameValuePair("cid", mCID+""));
			params.add(new BasicNameValuePair("pass", newPwd));
			// The listener is attached before doHttpGet so that the callbacks are in place when
			// the reply arrives.
			dialogNetHelper.setDataListener(new UIDataListener<String>() {

				@Override
				public void onError(String msg) {
					MToast.showToast(getApplicationContext(), "修改密码失败");
				}

				@Override
				public void onDataChanged(String data) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), ChangePwd2Aty.class);
					// Carries the decoded stored password, not the text the user typed.
					intent.putExtra("oldpwd", mOldPwd);
					startActivity(intent);
				}
			});
			// The request is sent with cid and pass as GET parameters; only a success callback
			// advances to step 2.
			dialogNetHelper.doHttpGet(url, params);
		}
		
	}

	@Override
	protected void initView() {
		mBtnNext = (Button) mGetView(R.id.companysetting_btn_setting_pwd1);
		mEtOldPwd = (EditText) mGetView(R.id.companysetting_et__oldpwd);
		mEtOldPwd.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

}
