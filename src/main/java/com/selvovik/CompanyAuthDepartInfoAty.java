/*
 * Edits the unit description for the company form and hands it back. The save button sends the
 * text as the "infodata" extra to CompanyAuthenticationAty with CLEAR_TOP and finishes. The back
 * row does the same without any extra, so the form rebuilds from its saved draft, and tapping the
 * text field forces the keyboard open.
 */
package com.selvovik;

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

public class CompanyAuthDepartInfoAty extends BaseActivity {

	private LinearLayout mLlBack;
	private Button mBtnSave;
	private EditText mEtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_authentication_compinfo);
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.company_auth_talent_ll_back:
			// Back starts the form anew rather than only finishing, so the form is rebuilt and
			// reads its saved preferences again.
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), CompanyAuthenticationAty.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 取代栈中旧的界面
			startActivity(intent);
			finish();
			break;
		case R.id.company_auth_talent_btn_save:
			save();
			break;
		case R.id.company_auth_talent_et_content:
			setSoftKeyboard(mEtContent);
			
			break;
		}
	}
	
	private void save() {
		String info1 = mGetEditTextContent(mEtContent);
		// Empty input stays on this screen with a toast and a cleared field instead of returning a
		// blank description.
		if(!TextUtils.isEmpty(info1)){
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), CompanyAuthenticationAty.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 取代栈中旧的界面
			intent.putExtra("infodata", info1);
			startActivity(intent);
			finish();
		}else{
			MToast.showToast(getApplicationContext(), "请填写单位简介");
			mEtContent.setText("");
		}
		
		
	}


	

	/**
	 * Same sequence as the chooser's keyboard helper: hide the keyboard, re-enable focus, request
	 * focus, then force-toggle the keyboard for this field.
	 */
	private void setSoftKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏当前软键盘
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		// 设置可获取焦点
		editText.setFocusableInTouchMode(true);
		editText.setFocusable(true);
		editText.setEnabled(true);
		// 允许获取焦点 再点击才有效
		editText.requestFocus();
		// 点击后显示软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) editText
				.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.SHOW_FORCED);// 切换输入、隐藏
		
	}


	@Override
	protected void initView() {
		
		//获得control
		mLlBack =(LinearLayout) mGetViewSetOnClick(R.id.company_auth_talent_ll_back);
		// Each view is registered with this activity as its click listener, which is how onClick
		// receives the three ids it switches on.
		mBtnSave = (Button) mGetViewSetOnClick(R.id.company_auth_talent_btn_save);
		mEtContent = (EditText) mGetViewSetOnClick(R.id.company_auth_talent_et_content);
		
		
	}

	
}
