/*
 * Lets the user pick a city and then one of its areas, and sends the combined name as a single
 * company-info field to the server. initView reads the WHAT_NAME extra and fills the list with
 * cities from AreaUtil. Tapping a city calls getAreas, which swaps the same ListView to that
 * city's areas from AreaDBManager. Tapping an area stores the city name plus the area name in data
 * and calls update. update sends a GET in which only the parameter named by WHAT_NAME carries
 * data, and on success returns to CompanyInfoAty.
 */
package com.selvovik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.selvovik.net.DialogNetHelper;
import com.selvovik.utils.AreaUtil;
import com.selvovik.utils.UserUtil;
import com.selvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

public class CompanyInfoChooseAreaAty extends BaseActivity {

	private LinearLayout mBack;
	private ListView mList;
	private String what;
	/**
	 * Parameter name taken from the WHAT_NAME extra in initView. setParams compares it against
	 * each of the seven field names, so it must be set before update runs.
	 */
	private String whatname;
	/**
	 * City name followed by area name, written by the area click just before update reads it
	 * through setParams.
	 */
	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_choose_companyinfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_title_ll_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	/**
	 * The listener shows the server's reply text. FLAG_ACTIVITY_CLEAR_TOP brings an existing
	 * CompanyInfoAty to the top and finishes the screens above it in the same task, including this
	 * one.
	 */
	private void update() {
		DialogNetHelper<String> helper=new DialogNetHelper<String>(this);
		helper.setDataListener(new UIDataListener<String>() {					
			@Override
			public void onError(String msg) {
				MToast.showToast(getApplicationContext(), msg);						
			}					
			@Override
			public void onDataChanged(String data) {
					MToast.showToast(getApplicationContext(), data);
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							CompanyInfoAty.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 取代栈中旧的界面
					startActivity(intent);
			}
		});
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		int cid=UserUtil.getUserId(getApplicationContext());
		if(Integer.valueOf(cid)!=null){
			params.add(new BasicNameValuePair("cid", cid+""));
		}
		// Seven fields are sent in a fixed order, each exactly once. For example, with whatname
		// "Area" and data "AB", the request carries Area=AB and the other six fields as empty
		// strings.
		setParams(params, "name");
		setParams(params, "dutyMan");
		setParams(params, "Mobile");
		setParams(params, "Area");
		setParams(params, "address");
		setParams(params, "industry");
		setParams(params, "Type");
		
		helper.doHttpGet("http://www.server.example/appRunDream/updateEnprise", params);
	}

	/**
	 * The comparison is exact and case-sensitive, so "Area" matches but "area" would not. An empty
	 * data also falls through to the empty-string branch.
	 */
	private void setParams(List<NameValuePair> params, String name) {
		if(whatname.equals(name)&&!TextUtils.isEmpty(data)){
			params.add(new BasicNameValuePair(name, data));
		}else{
			params.add(new BasicNameValuePair(name,""));
		}
	}
	@Override
	protected void initView() {
		// Read first so the field name is known before any tap can lead to update.
		whatname=getIntent().getStringExtra("WHAT_NAME");
		// 变量定义初始化
		mBack = (LinearLayout) mGetView(R.id.choose_title_ll_back);
		mList = (ListView) mGetView(R.id.companyinfochoose_lv_contentlist);
		mBack.setOnClickListener(this);

			// First stage: the list shows cities. Its click listener is replaced later by
			// getAreas.
			List<CityInfo> mCityList = AreaUtil.getCitys();
			final CitysAdapter mAdapter = new CitysAdapter(mCityList);
			mList.setAdapter(mAdapter);
			
			
			
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter is fetched from the parent so the cast matches whatever adapter
					// is installed at the moment of the tap.
					CitysAdapter pAdapter=(CitysAdapter) parent.getAdapter();
					final CityInfo cityInfo = (CityInfo) pAdapter.getItem(position);
					String cityName = cityInfo.getCityName();//城市名字
					Utils.showToast(getApplicationContext(), cityName);
					// Records the tapped row in the adapter and redraws the list. getAreas then
					// replaces the adapter right away.
					pAdapter.setPosition(position);
					pAdapter.notifyDataSetChanged();
					getAreas(cityInfo.getCityCode(),cityName);// 加载区域信息
				}
			});		
		
	}

	/**
	 * Builds an AreaDBManager and queries the areas for the given city code. It installs them as a
	 * new adapter and click listener on the same ListView, so the city list is gone after this
	 * call.
	 */
	private void getAreas(String cityCode, String cityName) {
		AreaDBManager areaDBManager = new AreaDBManager(getApplicationContext());
		List<Area> mAreas = areaDBManager.getAreaList(cityCode);
		AreasAdapter areasAdapter=new AreasAdapter(mAreas);
		mList.setAdapter(areasAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AreasAdapter pAdapter=(AreasAdapter) parent.getAdapter();
				Area areaInfo = (Area) pAdapter.getItem(position);
				Utils.showToast(getApplicationContext(), areaInfo.getAreaname());
				String areaName = areaInfo.getAreaname();
				// Concatenated with no separator, for example city "A" and area "B" give "AB".
				data=cityName+areaName;
				update();
			}

		});
	}
	@Override
	protected void initData() {

	}

	/**
	 * Hides the soft keyboard for the field's window, makes the field focusable, enabled and
	 * focused, then toggles the soft input through the field's own context.
	 */
	private void softInput(EditText edit) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		// 初始化焦点
		edit.setFocusableInTouchMode(true);
		edit.setFocusable(true);
		edit.setEnabled(true);
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) edit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

}
