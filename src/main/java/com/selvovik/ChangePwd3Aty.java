/*
 * Success screen for the password change. Its single button opens SelfInfoMoreSettingAty.
 */
package com.selvovik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 功能作用: 修改密码成功
 */
public class ChangePwd3Aty extends BaseActivity {
	private Button mBtnNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_company_setting_changepwdsuccess);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companysetting_btn_setting_pwd3:
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * This screen is not finished, so it stays on the back stack under the settings screen.
	 */
	private void next() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), SelfInfoMoreSettingAty.class);
		startActivity(intent);
	}

	@Override
	protected void initView() {
		mBtnNext = (Button) mGetView(R.id.companysetting_btn_setting_pwd3);
		mBtnNext.setOnClickListener(this);
	}


}
