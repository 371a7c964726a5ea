/*
 * First registration step, which collects a username, a password typed twice and agreement to the
 * user terms. Tapping the agreement text opens RegisterUserAgreeAty. next checks the input and
 * passes the username and password as extras to Register2Aty, which stores them.
 */
package com.selvovik;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import xiaoyu.strong.util.MToast;

public class RegisterAty extends BaseActivity {
	private EditText mUsername;
	private EditText mPassword;
	private EditText mPassword2;
	private TextView mUseragree;// 用户协议
	private CheckBox mCheck;// 是否同意选中
	private Button mBtnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_register);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tv_useragreement:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					RegisterUserAgreeAty.class);
			startActivity(intent);
			break;
		case R.id.register_btn_next:
			next();
			break;

		default:
			break;
		}
	}

	/**
	 * 下一步：校验输入并跳转到注册第二步
	 */
	private void next() {
		String username = mGetEditTextContent(mUsername);
		String password = mGetEditTextContent(mPassword);
		String password2 = mGetEditTextContent(mPassword2);
		// 判断用户是否同意协议
		boolean check = mCheck.isChecked();

		// Emptiness and the checkbox are checked first, with one shared toast. Only when that
		// passes are the passwords compared, so a mismatch message never shows for incomplete
		// input.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(password2) || !check) {
			MToast.showToast(getApplicationContext(), "请填写完整并勾选协议");
		} else {
			// The match is an exact string comparison. For example, abc123 and abc124 give the
			// mismatch toast and the user stays on this screen.
			if (password2.equals(password)) {
				Intent intent = new Intent();
				intent.putExtra("register_username", username);
				intent.putExtra("register_password", password);
				intent.setClass(getApplicationContext(), Register2Aty.class);
				startActivity(intent);

			} else {
				MToast.showToast(getApplicationContext(), "密码不一致，请重新输入");
			}
		}
	}

	@Override
	protected void initView() {
		// The next button registers this activity as its listener explicitly, while the agreement
		// text is fetched through mGetViewSetOnClick; onClick handles both ids.
		mBtnNext = (Button) mGetView(R.id.register_btn_next);
		mUseragree = (TextView) mGetViewSetOnClick(R.id.login_tv_useragreement);
		mUsername = (EditText) mGetView(R.id.register_et_username);
		mPassword = (EditText) mGetView(R.id.register_et_password);
		mPassword2 = (EditText) mGetView(R.id.register_et_password2);
		mCheck = (CheckBox) mGetView(R.id.login_cb_useragreement_check);
		mBtnNext.setOnClickListener(this);
	}

}
