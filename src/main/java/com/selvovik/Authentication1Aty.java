/*
 * Password verification screen. onCreate loads the saved password from the "selvoVik" preferences,
 * where it is stored Base64-encoded under "password", and decodes it into mOldPwd. Tapping the
 * field raises the keyboard. The next button compares the typed text locally and, on a match,
 * opens ChangePwd2Aty with the saved password passed as the "oldpwd" extra.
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

import xiaoyu.strong.util.Base64Utils;

/**
 * 
 * 功能作用: 认证管理  录入密码界面
 * 
 */
public class Authentication1Aty extends BaseActivity{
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
		// Decoded only once, at creation, so a password saved after this screen opens is not seen
		// until the screen is created again.
		mOldPwd = new String(Base64Utils.decode(oldPwd));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companysetting_et__oldpwd:
			setOldPwd();
			break;
		case R.id.companysetting_btn_setting_pwd1:
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * description :输入原密码   触发软键盘
	 */
	private void setOldPwd() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Any open keyboard is hidden first; the field is then made focusable and focused, and the
		// later toggle shows the keyboard for it.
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
		String newPwd = mEtOldPwd.getText().toString().trim();
		// Empty input or an empty saved password fails before equals runs. For example, a saved
		// "abc" matches a typed " abc ", because the input is trimmed.
		if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(mOldPwd) || !(mOldPwd.equals(newPwd))) {
			// Clears the field on failure so the user retypes from empty.
			mEtOldPwd.setText("");
			Toast.makeText(getApplicationContext(), "验证密码错误", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ChangePwd2Aty.class);
			intent.putExtra("oldpwd", mOldPwd);
			startActivity(intent);
		}
	}

	@Override
	protected void initView() {
		mBtnNext = (Button) mGetView(R.id.companysetting_btn_setting_pwd1);
		mEtOldPwd = (EditText) mGetView(R.id.companysetting_et__oldpwd);
		// Click handling depends on this wiring: a tap on the field goes through onClick to
		// setOldPwd.
		mEtOldPwd.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}

}
