/*
 * Editor for one company information field. initView reads the "base_auth" extra, which names the
 * field being edited. save sends non-empty text back to CompanyAuthenticationAty1 as
 * "base_auth_content" together with the same tag. The back row returns to that screen without any
 * data.
 */
package com.selvovik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import xiaoyu.strong.util.MToast;

/**
 * 功能作用: 公司  基本信息修改界面
 */
public class CompanyAuthBaseInfoChangeAty extends BaseActivity {
	
	private Button mBtnSave;
	private EditText mEtContent;
	private LinearLayout mLlBack;
	/**
	 * Tag naming the field being edited, taken from the launching intent's "base_auth" extra.
	 */
	private String mBaseAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_company_auth_change);
	}

	@Override
	public void onClick(View v) {
		// Only the back branch uses this local.
		Intent intent;
		switch (v.getId()) {
		case R.id.company_auth_baseinfo_btn_save:
			save();
			break;
		case R.id.company_auth_baseinfo_et_content:
			setNew(mEtContent);
			break;
		case R.id.company_auth_baseinfo_ll_back:
			 intent = new Intent();
			intent.setClass(getApplicationContext(),
					CompanyAuthenticationAty1.class);
			// With CLEAR_TOP, any activities above an existing CompanyAuthenticationAty1 in the
			// task are cleared, so the user lands on that screen instead of a new copy stacked on
			// top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 取代栈中旧的界面
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存 修改的数据
	 */
	private void save() {
		String content = mGetEditTextContent(mEtContent);// 新修改的内容

		// Empty text is rejected with a toast, and the user stays on this screen.
		if (!TextUtils.isEmpty(content)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					CompanyAuthenticationAty1.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 取代栈中旧的界面
			// Only the tags dutyMan, mobile, email, area and address attach extras. For example,
			// tag "mobile" with text "123" sends base_auth_content="123" and base_auth="mobile".
			// Any other tag starts the target screen with no extras.
			if (mBaseAuth.equals("dutyMan")) {
				intent.putExtra("base_auth_content", content);
				intent.putExtra("base_auth", "dutyMan");// 负责人信息
			} 
			else if (mBaseAuth.equals("mobile")) {
				intent.putExtra("base_auth_content", content);
				intent.putExtra("base_auth", "mobile");// 联系电话信息
			}
			else if (mBaseAuth.equals("email")) {
				intent.putExtra("base_auth_content", content);
				intent.putExtra("base_auth", "email");// 邮箱信息
			}
			else if (mBaseAuth.equals("area")) {
				intent.putExtra("base_auth_content", content);
				intent.putExtra("base_auth", "area");// 区域信息
			}
			else if (mBaseAuth.equals("address")) {
				intent.putExtra("base_auth_content", content);
				intent.putExtra("base_auth", "address");// 地址信息
			}
			// Starts the target screen and then closes this editor, so back does not reopen it.
			startActivity(intent);
			finish();
		} else {
			MToast.showToast(getApplicationContext(), "请填写信息");
			mEtContent.setText("");
		}
	}
	
	@Override
	protected void initView() {
		//接收 标记字段
		mBaseAuth = getIntent().getStringExtra("base_auth");
		// Each of these three views is routed through onClick.
		mLlBack = (LinearLayout) mGetViewSetOnClick(R.id.company_auth_baseinfo_ll_back);
		mBtnSave = (Button) mGetViewSetOnClick(R.id.company_auth_baseinfo_btn_save);
		mEtContent = (EditText) mGetViewSetOnClick(R.id.company_auth_baseinfo_et_content);

	}


	/**
	 * Hides any open keyboard, makes the given field focusable and focused, then toggles the
	 * keyboard so it shows for that field.
	 */
	private void setNew(EditText editText) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.setFocusableInTouchMode(true);
		editText.setFocusable(true);
		editText.setEnabled(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	
}
