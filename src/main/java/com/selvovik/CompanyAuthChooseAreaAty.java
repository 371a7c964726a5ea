/*
 * Two-level area picker built on one ListView. initView fills the list with cities from
 * AreaUtil.getCitys. Tapping a city highlights it and replaces both the adapter and the click
 * listener with that city's areas, loaded from AreaDBManager. Tapping an area sends the city name
 * joined to the area name back to CompanyAuthenticationAty1, under the same extras the base info
 * editor uses with the tag "area", and finishes. The back row simply finishes.
 */
package com.selvovik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvovik.adapter.AreasAdapter;
import com.selvovik.adapter.CitysAdapter;
import com.selvovik.bean.Area;
import com.selvovik.bean.CityInfo;
import com.selvovik.db.AreaDBManager;
import com.selvovik.utils.AreaUtil;
import com.selvovik.utils.Utils;

import java.util.List;

/** 
 * @Description: 选择公司所在区域
 */
public class CompanyAuthChooseAreaAty extends BaseActivity {
	private ListView mList;
	private LinearLayout mBack;
	private String what;
	/**
	 * Holds the last city-plus-area text that was sent.
	 */
	private String data;
	private String whatname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_choose_companyinfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the whole screen, even while areas are shown; the city list is not restored.
		case R.id.choose_title_ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		mBack =  (LinearLayout)mGetView(R.id.choose_title_ll_back);
		mList = (ListView)mGetView(R.id.companyinfochoose_lv_contentlist);
		mBack.setOnClickListener(this);
		List<CityInfo> mCityList = AreaUtil.getCitys();
		mList.setAdapter(new CitysAdapter(mCityList));
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CitysAdapter pAdapter = (CitysAdapter) parent.getAdapter();
				// The tapped row is read from the list's current adapter, which is the city
				// adapter at this stage.
				CityInfo cityInfo = (CityInfo) pAdapter.getItem(position);
				Utils.showToast(getApplicationContext(),
						cityInfo.getCityName());
				// Records the selected row in the adapter; notifyDataSetChanged then redraws the
				// rows so the highlight can be shown.
				pAdapter.setPosition(position);//选中点击的城市
				pAdapter.notifyDataSetChanged();
				// The city code selects the area rows. The name is passed along so it can be
				// prefixed to the area later.
				getAreas(cityInfo.getCityCode(),cityInfo.getCityName());
			}
		});
		
		
	}
	
	

	private void getAreas(String cityCode,final String cityName) {
		// A new database manager is created on every city tap.
		AreaDBManager areaDBManager = new AreaDBManager(getApplicationContext());
		List<Area> mAreas = areaDBManager.getAreaList(cityCode);
		AreasAdapter areasAdapter = new AreasAdapter(mAreas);
		// Reusing the same list means the next tap is handled as an area choice by the listener
		// below, not as a city choice.
		mList.setAdapter(areasAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				AreasAdapter pAdapter = (AreasAdapter) parent.getAdapter();
				Area areaInfo = (Area) pAdapter.getItem(position);
				
				Utils.showToast(getApplicationContext(),
						areaInfo.getAreaname());
				
				String areaName = areaInfo.getAreaname();
				// Joined with no separator: city "A" plus area "B" gives "AB".
				data = cityName+areaName;
				
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						CompanyAuthenticationAty1.class);
				// Clears any screens above an existing CompanyAuthenticationAty1 so the result
				// lands on that screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 取代栈中旧的界面
					intent.putExtra("base_auth_content", data);
					// Same extra keys and "area" tag that CompanyAuthBaseInfoChangeAty sends, so
					// the receiving screen handles both sources alike.
					intent.putExtra("base_auth", "area");// 区域信息
					startActivity(intent);
				finish();
				
			}
		});
	}

	/**
	 * Hides any open keyboard, makes the field focusable and focused, then toggles the keyboard so
	 * it shows for it.
	 */
	private void softInput(EditText edit) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		edit.setFocusableInTouchMode(true);// 设置　View　可以获取焦点
		edit.setFocusable(true);// 设置　View　可以聚焦
		edit.setEnabled(true);// 设置　View　可用
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) edit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	
	
}
