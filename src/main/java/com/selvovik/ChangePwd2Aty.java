/*
 * Second step: setting the new password. next accepts a non-empty trimmed entry and calls
 * saveNewPwd, which sends the company id and the new password to the server. On success it writes
 * the new password, Base64-encoded, to the same "password" key that the earlier screens decode,
 * opens ChangePwd3Aty and finishes this screen.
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
 * 功能作用: 
 * 设置密码第2步  设置新密码
 */
public class ChangePwd2Aty extends BaseActivity {
	private Button mBtnNext;
	private EditText mEtNewPwd;
	private SharedPreferences sp;
	private String newPwd;
	private String oldPwd;// 用户输入的旧密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_company_setting_changepwd2);
		// The same preferences file that holds "cID" and "password" for the other password
		// screens.
		sp = getSharedPreferences("selvoVik", Context.MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companysetting_et__newpwd:
			setNew();
			break;
		case R.id.companysetting_btn_setting_pwd2:
			next();
			break;
		default:
			break;
		}
	}

	private void setNew() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(mEtNewPwd.getWindowToken(), 0);
		mEtNewPwd.setFocusableInTouchMode(true);
		mEtNewPwd.setFocusable(true);
		mEtNewPwd.setEnabled(true);
		mEtNewPwd.requestFocus();
		InputMethodManager imm = (InputMethodManager) mEtNewPwd.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void next() {
		// Kept in a field because the anonymous success callback reads it later, after the request
		// completes.
		newPwd = mEtNewPwd.getText().toString().trim();
		if (!TextUtils.isEmpty(newPwd)) {
			saveNewPwd();
		}else{
			// An empty entry is cleared and reported; no request is made.
			mEtNewPwd.setText("");
			Toast.makeText(getApplicationContext(), "未填写新密码",
					Toast.LENGTH_LONG).show();
		}
	}

	//更改密码
	private void saveNewPwd(){
		int cID = sp.getInt("cID", 0);
		// A missing company id (default 0) means nothing is sent and no message is shown.
		if (cID==0||TextUtils.isEmpty(newPwd)) {

		} else {
			String url = "http://server.example/appRunDream/updateEnPass";
			DialogNetHelper<String> dialogNetHelper = new DialogNetHelper<String>(ChangePwd2Aty.this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("cid", cID+""));
			params.add(new BasicNameValuePair("pass", newPwd));
			dialogNetHelper.setDataListener(new UIDataListener<String>() {

				@Override
				public void onError(String msg) {
					MToast.showToast(getApplicationContext(), "修改密码失败");
				}

				@Override
				public void onDataChanged(String data) {
					SharedPreferences.Editor editor = sp.edit();
					// Encoded with Base64Utils so that the onCreate of Authentication1Aty and
					// ChangePwd1Aty can decode it back.
					String en = Base64Utils.encode(newPwd.getBytes());
					editor.putString("password", en);
					// commit writes synchronously, so the new value is stored before the next
					// screen starts.
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), ChangePwd3Aty.class);
					startActivity(intent);
					// Finishing removes this step, so pressing back from the success screen does
					// not return here.
					finish();
				}
			});
			dialogNetHelper.doHttpGet(url, params);
		}
	}
	
	@Override
	protected void initView() {
		mBtnNext = (Button) mGetView(R.id.companysetting_btn_setting_pwd2);
		mEtNewPwd = (EditText) mGetView(R.id.companysetting_et__newpwd);
		mEtNewPwd.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

}
