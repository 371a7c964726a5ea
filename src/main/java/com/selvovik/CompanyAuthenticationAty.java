/*
 * Runs the first step of company verification: a form with department, company name, type,
 * industry, scale and description. Each row opens a chooser, search or editor screen, and before
 * leaving, getAllData writes every shown value into the "selvoVik" preferences. Those screens come
 * back here with CLEAR_TOP and at most one extra, which recreates this screen. initView restores
 * the draft with setPreData, then lays the returned extra and any department object over it; it
 * loads the existing record from the server only when no draft flag has been saved. Next checks
 * that all six fields are filled before opening the second step.
 */
package com.selvovik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovik.bean.AuthInfo;
import com.selvovik.bean.CompDepartInfo;
import com.selvovik.utils.UserUtil;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

/**
 * 企业认证第一个界面
 */
public class CompanyAuthenticationAty extends BaseActivity  {

    //第一项内容：部门：
	private RelativeLayout mRlDepart;
	/**
	 * tid is the department id; it comes from the department object, the saved draft or the server
	 * record, and is stored as departtid.
	 */
	private TextView mDepart;
	//所属部门信息
	private CompDepartInfo mCompDepartInfo;
	//第二个文本框控件：公司名称
	private EditText mEtCompanyName;
	//第三项内容：所属企业类型
	private RelativeLayout mRlDepartType;
	private TextView mTvDepartType;
	//第四项内容：行业
	private RelativeLayout mRlDepartIndustry;
	private TextView mTvDepartIndustry;
	//第五项内容：规模
	private RelativeLayout mRlDepartScale;
	private TextView mTvDepartScale;
	//第六项内容：部门简介
	private RelativeLayout mRlDepartInfo;
	private TextView mTvDepartInfo;
	//下一步
	private Button mBtnNext;
	//拿到第一个界面数据
	private int tid;
	private String departname;
	private String type;
	private String industry;
	private String scale;
	private String info;
	/**
	 * The "selvoVik" preferences hold the draft form, so the fields survive while the user
	 * visits a chooser screen that starts this screen anew.
	 */
	private SharedPreferences sp;
	/**
	 * One editor serves the whole screen; values put into it reach storage only when commit runs
	 * in getAllData.
	 */
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_company_applyingfor_attestataion1);
		
	}
	

	@Override
	public void onClick(View v) {
		
		// This intent is used only for the department search; the chooser and editor rows build
		// their own.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.companyinfo_attestation1_rl_department:
			
			//进入搜索页面
			intent.setClass(getApplicationContext(), CompanyDepartmentSearchAty.class);
			// Saving the draft before each start is what keeps the other fields filled when the
			// opened screen brings this form back.
			getAllData(intent);
			startActivity(intent);
			break;
		case R.id.companyinfo_attestation1_ev_companyname:
			setNew(mEtCompanyName);
			
			break;
		case R.id.companyinfo_attestation1_rl_departtype:
			
			//公司类型
			Intent intent2 = new Intent();
			intent2.setClass(getApplicationContext(), CompanyAuthChooseAty.class);
			// WHAT_NAME selects the option list in CompanyAuthChooseAty, so these key strings must
			// match the ones it compares.
			intent2.putExtra("WHAT_NAME", "Type");
			getAllData(intent2);
			startActivity(intent2);
			break;
		case R.id.companyinfo_attestation1_rl_departindustry:
			//行业
			
			Intent intent3 = new Intent();
			intent3.setClass(getApplicationContext(), CompanyAuthChooseAty.class);
			intent3.putExtra("WHAT_NAME", "industry");
			getAllData(intent3);
			startActivity(intent3);
			break;
		case R.id.companyinfo_attestation1_rl_departscale:
			//规模
			Intent intent4 = new Intent();
			intent4.setClass(getApplicationContext(), CompanyAuthChooseAty.class);
			intent4.putExtra("WHAT_NAME", "scale");
			getAllData(intent4);
			startActivity(intent4);
			break;
		case R.id.companyinfo_attestation1_rl_departinfo:
			Intent intent5 = new Intent();
			intent5.setClass(getApplicationContext(), CompanyAuthDepartInfoAty.class);
			getAllData(intent5);
			startActivity(intent5);
			
			break;
		case R.id.companyinfo_attestation1_btn_next:
			next();
			break;
		}
		
	}
	/**
	 * 保存所有数据 用于前后界面跳转
	 * @param intent
	 */
	private void getAllData(Intent intent) {
		// flagshow 1 marks that a draft exists, which stops initView from fetching the server
		// record on later starts.
		edit.putInt("flagshow", 1);
		if(mCompDepartInfo != null){
			tid = mCompDepartInfo.getTid();
		}
		if(mCompDepartInfo != null && mCompDepartInfo.getName()!= null){
			departname = mCompDepartInfo.getName();
		}
		// The displayed department text wins over the object's name: with object name "A" and
		// shown text "B", "B" is stored. If the shown text is empty, departname keeps whatever it
		// held before.
		String departname1 = mDepart.getText().toString().trim();
		if(!TextUtils.isEmpty(departname1)){
			departname = departname1;
		}
		// tid is stored as it stands, which is its int default 0 if no department object, draft or
		// server record ever set it.
		edit.putInt("departtid", tid);
		edit.putString("departname", departname);
		String compname = mGetEditTextContent(mEtCompanyName);
		edit.putString("namedata", compname);
		String typedata = mTvDepartType.getText().toString().trim();
		edit.putString("typedata", typedata);
		String industry = mTvDepartIndustry.getText().toString().trim();
		edit.putString("industrydata", industry);
		String scale = mTvDepartScale.getText().toString().trim();
		edit.putString("scaledata", scale);
		String info  = mTvDepartInfo.getText().toString().trim();
		edit.putString("infodata", info);
		// commit writes synchronously, so the values are stored before the next screen starts and
		// later recreates this one.
		edit.commit();
	}
	/**
	 * 拿到上一次所填所有数据 重新显示
	 */
	private void setPreData() {
		// -1 and empty strings are the defaults for missing keys; those are skipped so the views
		// keep their current text.
		int tid1 = sp.getInt("departtid", -1);
		String departname1 = sp.getString("departname", "");
		String compname = sp.getString("namedata", "");
		String typedata = sp.getString("typedata", "");
		String industry = sp.getString("industrydata", "");
		String scale = sp.getString("scaledata", "");
		String info  = sp.getString("infodata", "");
		if(tid1 != -1){
			tid = tid1;
		}
		if(!TextUtils.isEmpty(departname1)){
			mDepart.setText(departname1);
		}
		if(!TextUtils.isEmpty(compname)){
			mEtCompanyName.setText(compname);
		}
		if(!TextUtils.isEmpty(typedata)){
			mTvDepartType.setText(typedata);
		}
		if(!TextUtils.isEmpty(industry)){
			mTvDepartIndustry.setText(industry);
		}
		if(!TextUtils.isEmpty(scale)){
			mTvDepartScale.setText(scale);
		}
		if(!TextUtils.isEmpty(info)){
			mTvDepartInfo.setText(info);
		}

	}
	/**
	 * 获取focus
	 * @param editText
	 */
	private void setNew(EditText editText) {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏当前软键盘
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.setFocusableInTouchMode(true);// 设置可获取焦点
		editText.setFocusable(true);
		editText.setEnabled(true);
		editText.requestFocus();// 允许获取焦点 再点击才有效
		InputMethodManager inputMethodManager = (InputMethodManager) editText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);// 点击后显示软键盘
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.SHOW_FORCED);// 切换输入、隐藏
		
	}

	/**
	 * 下一步 完成第一步认证
	 * 跳转第二步           CompanyAuthenticationAty1
	 */
	
	private void next() {
		
		String intro = mGetEditTextContent(mEtCompanyName);
		String depart = mDepart.getText().toString().trim();
		String type = mTvDepartType.getText().toString().trim();
		String industry = mTvDepartIndustry.getText().toString().trim();
		String scale = mTvDepartScale.getText().toString().trim();
		String info = mTvDepartInfo.getText().toString().trim();
		
		// All six values must be non-empty; any single blank field blocks the step with one toast.
		if(TextUtils.isEmpty(depart) || TextUtils.isEmpty(intro) || TextUtils.isEmpty(type) || TextUtils.isEmpty(industry)
				|| TextUtils.isEmpty(scale) || TextUtils.isEmpty(info)){
			
			MToast.showToast(getApplicationContext(), "请填写完整所有信息");
			
		}else{
			Intent intent1 = new Intent();
			intent1.setClass(getApplicationContext(), CompanyAuthenticationAty1.class);
			// The form values are not attached to this intent, and this screen stays open; the
			// draft is saved, because the last step reads it from preferences.
			getAllData(intent1);
			startActivity(intent1);
			
		}
		
	}

	@Override
	protected void initView() {
		// Preferences are opened first because the flag check and every later draft step read or
		// write them.
		sp = getSharedPreferences("selvoVik",Context.MODE_PRIVATE);
		edit = sp.edit();
		// -1 means no draft was ever saved, so the server record is the only source to fill the
		// form.
		int flagshow = sp.getInt("flagshow", -1);
		if(flagshow == -1){
			getAuthInfo();
		}
		
		Intent intent = getIntent();
		//获取公司部门
		mCompDepartInfo = (CompDepartInfo) intent.getSerializableExtra("compdepartinfo");
		mRlDepart = (RelativeLayout) mGetView(R.id.companyinfo_attestation1_rl_department);
		mDepart = (TextView) mGetView(R.id.companyinfo_attestation1_tv_department);
		mRlDepart.setOnClickListener(this);
		//下一步
		mBtnNext = (Button) mGetView(R.id.companyinfo_attestation1_btn_next);
		mBtnNext.setOnClickListener(this);
		//公司名称
		mEtCompanyName = (EditText) mGetViewSetOnClick(R.id.companyinfo_attestation1_ev_companyname);
		//公司类型
		mRlDepartType = (RelativeLayout) mGetViewSetOnClick(R.id.companyinfo_attestation1_rl_departtype);
		mTvDepartType = (TextView) mGetViewSetOnClick(R.id.companyinfo_attestation1_tv_departtype);
		// Each of these extras is null unless the screen that started this one sent that key.
		type = intent.getStringExtra("typedata");
		edit.putString("typedata", type);
		//行业
		mRlDepartIndustry = (RelativeLayout) mGetViewSetOnClick(R.id.companyinfo_attestation1_rl_departindustry);
		mTvDepartIndustry = (TextView) mGetViewSetOnClick(R.id.companyinfo_attestation1_tv_departindustry);
		industry = intent.getStringExtra("industrydata");
		//规模
		mRlDepartScale = (RelativeLayout) mGetViewSetOnClick(R.id.companyinfo_attestation1_rl_departscale);
		mTvDepartScale = (TextView) mGetViewSetOnClick(R.id.companyinfo_attestation1_tv_departscale);
		scale = intent.getStringExtra("scaledata");
		//部门简介
		mRlDepartInfo = (RelativeLayout) mGetViewSetOnClick(R.id.companyinfo_attestation1_rl_departinfo);
		mTvDepartInfo = (TextView) mGetViewSetOnClick(R.id.companyinfo_attestation1_tv_departinfo);
		info = intent.getStringExtra("infodata");
		
		
//set data
		setPreData();
		
		// This runs after setPreData, so a newly returned department, type, industry, scale or
		// description replaces the draft value; absent extras leave the draft in place.
		if(mCompDepartInfo != null){
			tid = mCompDepartInfo.getTid();
		}
		
		if(mCompDepartInfo != null && mCompDepartInfo.getName()!= null){
			mDepart.setText(mCompDepartInfo.getName());
		}
		if(!TextUtils.isEmpty(type)){
			mTvDepartType.setText(type);
		}
		if(!TextUtils.isEmpty(industry)){
			mTvDepartIndustry.setText(industry);
		}
		if(!TextUtils.isEmpty(scale)){
			mTvDepartScale.setText(scale);
		}
		if(!TextUtils.isEmpty(info)){
			mTvDepartInfo.setText(info);
		}
	
		
	}
	/**
	 * 从服务器拿到认证信息
	 */
	private void getAuthInfo() {
		// Results arrive through the listener below; onError does nothing, so a failed fetch
		// leaves the form as initView set it.
		CommNetHelper<AuthInfo> mcommhelp = new CommNetHelper<AuthInfo>();
		mcommhelp.setClass(AuthInfo.class);
		mcommhelp.setDataListener(new UIDataListener<AuthInfo>() {
			
			@Override
			public void onError(String msg) {
				
			}
			
			@Override
			public void onDataChanged(AuthInfo data) {
				// A null record leaves every field unchanged.
				if (data == null) {
					return;
				}
				// Unlike setPreData, empty server values clear the views, so the record fully
				// replaces whatever was shown.
				tid = data.getTid();
				setString(mDepart,data.getTeamName());
				setString1(mEtCompanyName,data.getName());
				setString(mTvDepartType,data.getType());
				setString(mTvDepartIndustry,data.getIndustry());
				setString(mTvDepartScale,data.getScale());
				setString(mTvDepartInfo,data.getInfo());
			}

			private void setString(TextView textview, String string) {
				if(!TextUtils.isEmpty(string)){
					textview.setText(string);
				}else{
					textview.setText("");
				}
			
			}

			private void setString1(EditText textview, String string) {
				if(!TextUtils.isEmpty(string)){
					textview.setText(string);
				}else{
					textview.setText("");
				}
			
			}
			
		});
		// The request is keyed by the stored user id, so it fetches the current user's enterprise
		// record.
		int cid = UserUtil.getUserId(getApplicationContext());
		mcommhelp.doHttpGet("http://api.example/appRunDream/getEnterprise?cid=" + cid);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
}
