/*
 * Shows a fixed list of choices for one company-info field and sends the tapped choice to the
 * server. The field comes from the WHAT_NAME extra: "industry" gives 12 industry labels and "Type"
 * gives 10 organization types. Any other value leaves the list without an adapter. A tap stores
 * the item's text in data and calls update. update sends all seven fields with only the WHAT_NAME
 * one filled, and on success returns to CompanyInfoAty.
 */
package com.selvovik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvovik.adapter.CompanyChooseListAdapter;
import com.selvovik.net.DialogNetHelper;
import com.selvovik.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

public class CompanyInfoChooseAty extends BaseActivity {

	private LinearLayout mBack;
	private ListView mList;
	private String what;
	/**
	 * Name of the field being edited, from WHAT_NAME. It both selects which choices are shown and
	 * which parameter setParams fills.
	 */
	private String whatname;
	/**
	 * Text of the tapped list item, set by OurOnItemClickListener right before update.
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
	 * On success it shows the reply and starts CompanyInfoAty with FLAG_ACTIVITY_CLEAR_TOP, which
	 * finishes the screens stacked above an existing instance. On error it only shows the message.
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
		// All seven names are added on every call. For example, whatname "industry" with data "金融"
		// yields industry=金融 and the rest empty.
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
	 * The field is filled only on an exact, case-sensitive name match with non-empty data.
	 * Otherwise the parameter is still sent, with an empty value.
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
		whatname=getIntent().getStringExtra("WHAT_NAME");
		// 变量定义初始化
		mBack = (LinearLayout) mGetView(R.id.choose_title_ll_back);
		mList = (ListView) mGetView(R.id.companyinfochoose_lv_contentlist);
		mBack.setOnClickListener(this);

			List<String> listDatas = new ArrayList<String>();
			// The isEmpty check comes first, so a missing extra skips both branches instead of
			// reaching equals on a null string.
			if(!TextUtils.isEmpty(whatname)&&whatname.equals("industry")){
				listDatas.add("IT|通信|电子|互联网");
				listDatas.add("金融");
				listDatas.add("房地产|建筑|物业");
				listDatas.add("服务|外包|中介");
				listDatas.add("广告|传媒|教育|文化");
				listDatas.add("汽车|机械|制造");
				listDatas.add("交通|贸易|物流");
				listDatas.add("能源|化工|环保");
				listDatas.add("政府/农林牧渔");
				listDatas.add("消费品");
				listDatas.add("制药|医疗");
				listDatas.add("其它");
				
			}else if(!TextUtils.isEmpty(whatname)&&whatname.equals("Type")){
				listDatas.add("党政机关");
				listDatas.add("事业单位");
				listDatas.add("非盈利组织");
				listDatas.add("农村社区");
				listDatas.add("民营企业");
				listDatas.add("国有企业");
				listDatas.add("外商独资|外企办事处");
				listDatas.add("中外合资");
				listDatas.add("上市公司");
				listDatas.add("其他");
			}
			// listDatas is created just above, so in practice only the size test decides. For an
			// unmatched whatname the list stays empty and no adapter or click listener is
			// installed.
			if(listDatas!=null&&listDatas.size()!=0){
				// Each string is shown with the R.layout.textview row layout.
				CompanyChooseListAdapter adapter=new CompanyChooseListAdapter(getApplicationContext(),listDatas,R.layout.textview);
				mList.setAdapter(adapter);
				mList.setOnItemClickListener(new OurOnItemClickListener());
				
			}
		
	}

	@Override
	protected void initData() {

	}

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
	/**
	 * Reads the tapped item's text into data and calls update. The String cast relies on the
	 * adapter returning the strings it was built from.
	 */
	private class OurOnItemClickListener implements
	AdapterView.OnItemClickListener {

		@SuppressWarnings({ "rawtypes" })
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Adapter adapter = parent.getAdapter();
			data = (String) adapter.getItem(position);
			update();
		}
	}
}
