/*
 * Collects the contact details for organisation authentication (responsible person, phone, email,
 * area and address) and keeps them in the "selvoVik" preferences while the user moves between
 * screens. initView sets up the preferences, seeds the form from the server when flagshow2 was
 * never set, then from saved preferences, then from the one field named in the launching intent's
 * extras. Tapping a row saves every field through getAllData and opens an editor tagged with that
 * field's name, whose value is read back from extras when this screen starts. The next button
 * requires all five fields before saving them and moving to CompanyAuthenticationAty2.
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
import com.selvovik.utils.UserUtil;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

/**
 * 组织认证填写联系信息页
 */
public class CompanyAuthenticationAty1 extends BaseActivity {
	private TextView mTvDutyMan;
	private TextView mTvMobile;
	private TextView mTvEmail;
	private TextView mTvArea;
	private TextView mTvAddress;
	/**
	 * Preferences editor and file, both assigned in initView; getAllData and setPreData rely on
	 * them, so neither may run before initView.
	 */
	private SharedPreferences.Editor edit;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_company_applyingfor_attestataion_contactinfo);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each row opens an editor screen tagged through "base_auth" with the field it edits;
		// initView later writes a returned "base_auth_content" into the matching view. All current
		// text is saved first so the other fields survive the round trip.
		switch (v.getId()) {
		case R.id.companyinfo_attestation2_rl_dutyman:
			intent.setClass(getApplicationContext(),
					CompanyAuthBaseInfoChangeAty.class);
			intent.putExtra("base_auth", "dutyMan");
			getAllData(intent);
			startActivity(intent);
			break;
		case R.id.companyinfo_attestation2_rl_mobile:
			intent.setClass(getApplicationContext(),
					CompanyAuthBaseInfoChangeAty.class);
			intent.putExtra("base_auth", "mobile");
			getAllData(intent);
			startActivity(intent);
			break;
		case R.id.companyinfo_attestation2_rl_email:
			intent.setClass(getApplicationContext(),
					CompanyAuthBaseInfoChangeAty.class);
			intent.putExtra("base_auth", "email");
			getAllData(intent);
			startActivity(intent);
			break;
		// The area row goes to an area chooser instead of the text editor, with the same
		// "base_auth" tag.
		case R.id.companyinfo_attestation2_rl_area:
			Intent intent1 = new Intent();
			intent1.setClass(getApplicationContext(),
					CompanyAuthChooseAreaAty.class);
			intent1.putExtra("base_auth", "area");
			getAllData(intent1);
			startActivity(intent1);
			break;
		case R.id.companyinfo_attestation2_rl_address:
			Intent intent2 = new Intent();
			intent2.setClass(getApplicationContext(),
					CompanyAuthBaseInfoChangeAty.class);
			intent2.putExtra("base_auth", "address");
			getAllData(intent2);
			startActivity(intent2);
			break;
		case R.id.companyinfo_attestation2_btn_next:
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取所有已输入的数据
	 */
	private void getAllData(Intent intent) {
		// Setting flagshow2 to 2 marks that the user has entered data, so initView on later
		// launches skips reloading the last submission from the server.
		edit.putInt("flagshow2", 2);
		// 负责人
		String DutyMan = mTvDutyMan.getText().toString().trim();
		edit.putString("dutyman", DutyMan);
		// 联系电话
		String Mobile = mTvMobile.getText().toString().trim();
		edit.putString("mobile", Mobile);
		// 单位邮箱
		String Email = mTvEmail.getText().toString().trim();
		edit.putString("email", Email);
		String Area = mTvArea.getText().toString().trim();
		edit.putString("area", Area);
		String Address = mTvAddress.getText().toString().trim();
		edit.putString("address", Address);
		// commit writes synchronously, so the values are stored before the next screen starts and
		// reads them in its own initView.
		edit.commit();
	}

	/**
	 * 设置先前数据
	 */
	private void setPreData() {
		// Missing keys fall back to an empty string, and an empty value leaves the view's current
		// text unchanged.
		String DutyMan = sp.getString("dutyman", "");
		String Mobile = sp.getString("mobile", "");
		String Email = sp.getString("email", "");
		String Area = sp.getString("area", "");
		String Address = sp.getString("address", "");
		if (!TextUtils.isEmpty(DutyMan)) {
			mTvDutyMan.setText(DutyMan);
		}
		if (!TextUtils.isEmpty(Mobile)) {
			mTvMobile.setText(Mobile);
		}
		if (!TextUtils.isEmpty(Email)) {
			mTvEmail.setText(Email);
		}
		if (!TextUtils.isEmpty(Area)) {
			mTvArea.setText(Area);
		}
		if (!TextUtils.isEmpty(Address)) {
			mTvAddress.setText(Address);
		}
	}

	/**
	 * Hides the keyboard, makes the field editable and focused, then toggles the soft input for
	 * that field.
	 */
	private void setNew(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		editText.setFocusableInTouchMode(true);
		editText.setFocusable(true);
		editText.setEnabled(true);
		editText.requestFocus();
		InputMethodManager im = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void next() {
		String DutyMan = mTvDutyMan.getText().toString().trim();
		String Mobile = mTvMobile.getText().toString().trim();
		String Email = mTvEmail.getText().toString().trim();
		String Area = mTvArea.getText().toString().trim();
		String Address = mTvAddress.getText().toString().trim();
		// All five trimmed values must be non-empty; for example a mobile of only spaces trims to
		// an empty string, the toast appears and nothing is saved or started.
		if (TextUtils.isEmpty(DutyMan) || TextUtils.isEmpty(Mobile)
				|| TextUtils.isEmpty(Email) || TextUtils.isEmpty(Area)
				|| TextUtils.isEmpty(Address)) {
			MToast.showToast(getApplicationContext(), "请填写完整所有信息");
			return;
		}
		Intent intent1 = new Intent();
		intent1.setClass(getApplicationContext(),
				CompanyAuthenticationAty2.class);
		// Saving before starting step two matters: CompanyAuthenticationAty2 reads the dutyman,
		// mobile, email, area and address keys from preferences to build its upload.
		getAllData(intent1);
		startActivity(intent1);
	}

	@Override
	protected void initView() {
		sp = getSharedPreferences("selvoVik", Context.MODE_PRIVATE);
		edit = sp.edit();
		// -1 means flagshow2 was never stored, so getAllData has not run yet and the last server
		// submission seeds the form.
		int flagShow = sp.getInt("flagshow2", -1);
		if (flagShow == -1) {
			getAuthInfo();
		}
		Intent intent = getIntent();
		String baseContent = intent.getStringExtra("base_auth_content");
		String baseAuth = intent.getStringExtra("base_auth");
		// 负责人
		RelativeLayout rl_DutyMan = (RelativeLayout) mGetViewSetOnClick(R.id.companyinfo_attestation2_rl_dutyman);
		mTvDutyMan = (TextView) mGetViewSetOnClick(R.id.companyinfo_attestation2_tv_dutyman);
		// 联系电话
		RelativeLayout rl_Mobile = (RelativeLayout) mGetViewSetOnClick(R.id.companyinfo_attestation2_rl_mobile);
		mTvMobile = (TextView) mGetViewSetOnClick(R.id.companyinfo_attestation2_tv_mobile);
		// 单位邮箱
		RelativeLayout rl_Email = (RelativeLayout) mGetViewSetOnClick(R.id.companyinfo_attestation2_rl_email);
		mTvEmail = (TextView) mGetViewSetOnClick(R.id.companyinfo_attestation2_tv_email);
		// 所在地区
		RelativeLayout rl_Area = (RelativeLayout) mGetViewSetOnClick(R.id.companyinfo_attestation2_rl_area);
		mTvArea = (TextView) mGetViewSetOnClick(R.id.companyinfo_attestation2_tv_area);
		// 联系地址
		RelativeLayout rl_Address = (RelativeLayout) mGetViewSetOnClick(R.id.companyinfo_attestation2_rl_address);
		mTvAddress = (TextView) mGetViewSetOnClick(R.id.companyinfo_attestation2_tv_address);
		// 下一步
		Button btn_Next = (Button) mGetViewSetOnClick(R.id.companyinfo_attestation2_btn_next);
		// Order matters: saved preferences fill the fields first, then the single field named by
		// the extras overrides its saved value.
		setPreData();
		if (!TextUtils.isEmpty(baseAuth) && !TextUtils.isEmpty(baseContent)) {
			if (baseAuth.equals("dutyMan")) {
				mTvDutyMan.setText(baseContent);
			}
		}
		if (!TextUtils.isEmpty(baseAuth) && !TextUtils.isEmpty(baseContent)) {
			if (baseAuth.equals("mobile")) {
				mTvMobile.setText(baseContent);
			}
		}
		if (!TextUtils.isEmpty(baseAuth) && !TextUtils.isEmpty(baseContent)) {
			if (baseAuth.equals("email")) {
				mTvEmail.setText(baseContent);
			}
		}
		if (!TextUtils.isEmpty(baseAuth) && !TextUtils.isEmpty(baseContent)) {
			if (baseAuth.equals("area")) {
				mTvArea.setText(baseContent);
			}
		}
		if (!TextUtils.isEmpty(baseAuth) && !TextUtils.isEmpty(baseContent)) {
			if (baseAuth.equals("address")) {
				mTvAddress.setText(baseContent);
			}
		}
	}

	/**
	 * 获取组织认证最近一次信息
	 */
	private void getAuthInfo() {
		CommNetHelper<AuthInfo> helper = new CommNetHelper<AuthInfo>();
		helper.setClass(AuthInfo.class);
		UIDataListener<AuthInfo> listener = new UIDataListener<AuthInfo>() {

			@Override
			public void onError(String msg) {

			}

			@Override
			public void onDataChanged(AuthInfo data) {
				// The request is asynchronous; a non-null response replaces all five fields, and a
				// missing value clears its field.
				if (data == null) {
					return;
				}
				setString(mTvDutyMan, data.getDutyMan());
				setString(mTvMobile, data.getMobile());
				setString(mTvEmail, data.getEmail());
				setString(mTvArea, data.getArea());
				setString(mTvAddress, data.getAddress());

			}

			private void setString(TextView tv, String str) {
				if (!TextUtils.isEmpty(str)) {
					tv.setText(str);
				} else {
					tv.setText("");
				}
			}

			private void setString1(EditText et, String str) {
				if (!TextUtils.isEmpty(str)) {
					et.setText(str);
				} else {
					et.setText("");
				}
			}
		};
		// 设置监听
		helper.setDataListener(listener);
		int cid = UserUtil.getUserId(getApplicationContext());
		// tid falls back to -1 when departtid was never stored; it goes into the query together
		// with the user id.
		int tid = sp.getInt("departtid", -1);
		System.out
				.println("认证信息：===http://www.volunteer-service.example/appRunDream/getEnterprise?cid="
						+ cid + "&tid=" + tid);
		helper.doHttpGet("http://www.volunteer-service.example/appRunDream/getEnterprise?cid="
				+ cid + "&tid=" + tid);
	}
}
