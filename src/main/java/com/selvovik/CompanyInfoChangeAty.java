/*
 * Edits one company field, chosen by the WHAT_NAME extra and labelled by the "what" extra. Saving
 * builds a request with the cid and seven field keys: only the edited key carries the trimmed
 * input, and the rest are empty strings. The request goes to the enterprise update endpoint. A
 * "Mobile" value must also pass VerificationUtils.isMobile. On success the user is sent back to
 * CompanyInfoAty.
 */
package com.selvovik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovik.net.DialogNetHelper;
import com.selvovik.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;
import xiaoyu.strong.util.VerificationUtils;

public class CompanyInfoChangeAty extends BaseActivity {
	private TextView mWhat;
	private EditText mContent;
	private LinearLayout mBack;
	private TextView mSave;
	private String what;
	private String whatname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_change_companyinfo);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.companyinfochange_et_content:
			softInput(mContent);
			break;
		case R.id.title_ll_back:
			this.finish();
			break;
		case R.id.companyinfochange_tv_title_edit:
			update();
			break;
		}
	}

	
	/**
	 * Builds the parameter list, validates the input, then sends it. The success listener shows
	 * the server's message and returns to the profile screen.
	 */
	private void update(){
		DialogNetHelper<String> dialogNetHelper = new DialogNetHelper<String>(this);
		dialogNetHelper.setDataListener(new UIDataListener<String>() {
			@Override
			public void onError(String msg) {
				MToast.showToast(getApplicationContext(), msg);
			}

			@Override
			public void onDataChanged(String data) {
				MToast.showToast(getApplicationContext(), data);
				Intent intent = new Intent();
	    		intent.setClass(getApplicationContext(), CompanyInfoAty.class);
	    		// Clears any screens above an existing CompanyInfoAty, so back does not land on
	    		// this editor again.
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 取代栈中旧的界面
	    		startActivity(intent);
	    		finish();
			}

		});
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		int cid = UserUtil.getUserId(getApplicationContext());
		if(Integer.valueOf(cid) != null){
			params.add(new BasicNameValuePair("cid", cid + ""));
		}
		//设置参数
		setParams(params, "name");
		
		setParams(params, "dutyMan");
		
		setParams(params, "Mobile");
		
		setParams(params, "Area");
		
		setParams(params, "address");
		
		setParams(params, "industry");
		
		setParams(params, "Type");
		
		
		// The request is sent only for non-empty input; a phone number must also have a valid
		// format. For other keys, empty input sends nothing, because setParams has already shown a
		// prompt.
		if (whatname.equals("Mobile")) {
			String content = mContent.getText().toString().trim();
			if (!TextUtils.isEmpty(content) && VerificationUtils.isMobile(content)) {
				dialogNetHelper.doHttpGet("http://www.company-portal.example"
						+ "/appRunDream/updateEnprise" ,  params);
			}else {
				MToast.showToast(getApplicationContext(), "请输入电话正确格式");
				mContent.setText("");
			}
		}else if (!TextUtils.isEmpty(mContent.getText().toString().trim())) {
			dialogNetHelper.doHttpGet("http://www.company-portal.example"
					+ "/appRunDream/updateEnprise" ,  params);
		}
	}
	
	/**设置参数
	 * @param params
	 * @param name
	 */
	private void setParams(List<NameValuePair> params,String name ){
		// Only the edited key gets a value. Empty input adds no pair for that key and asks the
		// user to enter the field named by "what".
		if (whatname.equals(name)) {
			String content = mContent.getText().toString().trim();
			if(!TextUtils.isEmpty(content)){
				params.add(new BasicNameValuePair(name,content));
			}else{
				MToast.showToast(getApplicationContext(), "请输入"+what);
				mContent.setText("");
			}
		}else {
			params.add(new BasicNameValuePair(name,"" ));
		}
	}
	
	

	@Override
	protected void initView() {
		Intent intent = getIntent();
		what = intent.getStringExtra("what");
		// update and setParams call equals on this value, so the starting intent must supply
		// WHAT_NAME.
		whatname = intent.getStringExtra("WHAT_NAME");
		mWhat = (TextView) mGetView(R.id.companyinfo_tv_what);
		mContent = (EditText) mGetView(R.id.companyinfochange_et_content);
		mBack = (LinearLayout) mGetView(R.id.title_ll_back);
		mSave = (TextView) mGetView(R.id.companyinfochange_tv_title_edit);
		mContent.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mSave.setOnClickListener(this);
		
		mWhat.setText(what);
	}

	/**
	 * Nothing to load: the screen starts with an empty input and shows only the label from the
	 * intent.
	 */
	@Override
	protected void initData() {
		
	}
	/**
	 * 点击外部编辑框可以响应点击事件
	 */
	 private void softInput(EditText edit) {
		// Hides the keyboard, makes the field focusable and focused, then toggles the keyboard so
		// it shows for this field.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		edit.setFocusableInTouchMode(true);
		edit.setFocusable(true);
		edit.setEnabled(true);
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	 }
}
