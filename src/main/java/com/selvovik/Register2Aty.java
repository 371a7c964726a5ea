/*
 * Second registration step, where the company name, type and industry are entered and the account
 * is created. The username and password come from the previous step as intent extras. initView
 * stores them in the selvoVik SharedPreferences, together with any type and industry extras, and
 * restores the saved values into the views. Picking a type or industry opens CompanyAuthChooseAty
 * after saving the typed company name. next reads everything back, sends it to the register
 * endpoint, and on success clears the stored data, shows a dialog and opens LoginAty.
 */
package com.selvovik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

public class Register2Aty extends BaseActivity {
	private Button mBtnNext;
	private EditText mEtCompanyName;
	private TextView mTvCompanyType;
	private TextView mTvIndustry;
	private LinearLayout mLlCompanyType;
	private LinearLayout mLlIndustry;

	/**
	 * Both are created in initView, and onClick and next use edit and sp, so they depend on
	 * initView having run first. All registration values are stored under keys in this one
	 * preferences file.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_register2);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_next2:
			next();
			break;

		// A tap on the company name field forces it to take focus and toggles the soft keyboard.
		case R.id.register_et_companyname:
			setNew();
			break;
		// The company name is saved before leaving this screen so initView can put it back later.
		// An empty field is not saved, so an earlier saved name is kept. Both chooser branches
		// pass the same register extra and differ only in the WHAT_NAME value.
		case R.id.register_ll_companytype:
			String companyn = mGetEditTextContent(mEtCompanyName);
			if (!TextUtils.isEmpty(companyn)) {
				edit.putString("register_companyname", companyn);
				edit.commit();
			}
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), CompanyAuthChooseAty.class);
			intent.putExtra("WHAT_NAME", "Type");
			intent.putExtra("register","register");
			startActivity(intent);
			break;
		case R.id.register_ll_industry:
			String companyn2 = mGetEditTextContent(mEtCompanyName);
			if (!TextUtils.isEmpty(companyn2)) {
				edit.putString("register_companyname", companyn2);
				edit.commit();
			}
			Intent intent1 = new Intent();
			intent1.setClass(getApplicationContext(), CompanyAuthChooseAty.class);
			intent1.putExtra("WHAT_NAME", "industry");
			intent1.putExtra("register","register");
			startActivity(intent1);
			
			break;
		}
	}

	/**
	 * Builds the listener first, then validates and sends the request. The username and password
	 * come from preferences, not from fields on this screen, so they must have been stored by
	 * initView.
	 */
	private void next() {
		final CommNetHelper<String> helper = new CommNetHelper<String>();

		helper.setDataListener(new UIDataListener<String>() {

			@Override
			public void onError(String msg) {
				MToast.showToast(getApplicationContext(), "注册失败");
			}

			@Override
			public void onDataChanged(String data) {
				// An empty or null response is treated as neither success nor error: nothing
				// happens. On success clear() wipes every key in the selvoVik file, including the
				// company name, type and industry, before the success dialog is shown.
				if (!TextUtils.isEmpty(data)) {
					edit.clear().commit();
					registerSuccess();
					final Intent intent = new Intent();
					Timer timer = new Timer();
					TimerTask timerTask = new TimerTask() {

						@Override
						public void run() {
							intent.setClass(getApplicationContext(),
									LoginAty.class);
							startActivity(intent);
							timer.cancel();
						}
					};
					// LoginAty is opened 3000 ms later from the timer's thread, so the success
					// dialog stays up for about three seconds. The timer is then cancelled so its
					// thread ends after this single run.
					timer.schedule(timerTask, 3000);

				}
			}
		});

		String username = sp.getString("register_username", "");
		String password = sp.getString("register_password", "");
		String name = mGetEditTextContent(mEtCompanyName);
		String type = mTvCompanyType.getText().toString().trim();
		String industry = mTvIndustry.getText().toString().trim();
		// If any of the five values is empty, no request is sent. The type and industry are taken
		// from the text views, so they count only once the chooser result has been shown there.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(name) || TextUtils.isEmpty(type)
				|| TextUtils.isEmpty(industry)) {
			MToast.showToast(getApplicationContext(), "请填写完整注册信息");
		} else {
			String url = "http://www.server.example/appRunDream/regist";
			List<NameValuePair> para = new ArrayList<NameValuePair>();
			para.add(new BasicNameValuePair("account", username));
			para.add(new BasicNameValuePair("password", password));
			para.add(new BasicNameValuePair("name", name));
			para.add(new BasicNameValuePair("industry", industry));
			para.add(new BasicNameValuePair("type", type));
			helper.doHttpGet(url, para);
		}
	}

	/**
	 * Shows the success dialog with the dialogregister layout. It uses the same sizing as the
	 * other dialogs but a quarter of the screen height, for example 1920 gives 480.
	 */
	private void registerSuccess() {

		LinearLayout mInflate = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialogregister, null);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		Dialog dialog = alertDialog.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(mInflate);
		WindowManager.LayoutParams lp = window.getAttributes();
		WindowManager windowManager = getWindowManager();
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		lp.width = width - 100;
		lp.height = height / 4;

		dialog.getWindow().setAttributes(lp);
	}

	@Override
	protected void initView() {
		// Each extra overwrites its stored value only when it is non-empty. For example, coming
		// back with only typedata keeps the username and password saved on the first visit. A
		// single commit writes all these changes together.
		sp = getSharedPreferences("selvoVik", MODE_PRIVATE);
		edit = sp.edit();
		Intent intent = getIntent();
		String username = intent.getStringExtra("register_username");
		String password = intent.getStringExtra("register_password");
		String type = intent.getStringExtra("typedata");
		String industry = intent.getStringExtra("industrydata");
		
		if (!TextUtils.isEmpty(username)) {
			edit.putString("register_username", username);
		}
		if (!TextUtils.isEmpty(password)) {
			edit.putString("register_password", password);
		}
		if (!TextUtils.isEmpty(type)) {
			edit.putString("typedata",type);
		}
		if (!TextUtils.isEmpty(industry)) {
			edit.putString("industrydata",industry);
		}

		edit.commit();

		mBtnNext = (Button) mGetView(R.id.register_btn_next2);
		mBtnNext.setOnClickListener(this);

		mEtCompanyName = (EditText) mGetViewSetOnClick(R.id.register_et_companyname);
		mTvCompanyType = (TextView) mGetViewSetOnClick(R.id.register_tv_companytype);
		mLlCompanyType = (LinearLayout) mGetViewSetOnClick(R.id.register_ll_companytype);
		mTvIndustry = (TextView) mGetViewSetOnClick(R.id.register_tv_industry);
		mLlIndustry = (LinearLayout) mGetViewSetOnClick(R.id.register_ll_industry);

		// The views are filled from preferences, not from the extras, so values saved on earlier
		// visits show up again. An empty stored value leaves the layout's default text in place.
		String companyname = sp.getString("register_companyname", "");
		String company = sp.getString("typedata", "");
		String industry1 = sp.getString("industrydata", "");
		
		if(!TextUtils.isEmpty(companyname)){
			mEtCompanyName.setText(companyname);
		}
		if (!TextUtils.isEmpty(company)) {
			mTvCompanyType.setText(company);
		}

		if (!TextUtils.isEmpty(industry1)) {
			mTvIndustry.setText(industry1);
		}
	}

	/****
	 * 让公司名称输入框获得焦点并弹出软键盘
	 */
	private void setNew() {
		// The keyboard is hidden first, then the field is made focusable and enabled and given
		// focus. The toggle afterwards then opens the keyboard for this field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtCompanyName.getWindowToken(), 0);

		mEtCompanyName.setFocusableInTouchMode(true);
		mEtCompanyName.setFocusable(true);
		mEtCompanyName.setEnabled(true);
		mEtCompanyName.requestFocus();

		InputMethodManager imm2 = (InputMethodManager) mEtCompanyName
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);// 得到InputMethodManager的实例
		imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
