/*
 * Shows a one-tap list of choices for one company-form field and sends the picked value back.
 * initView reads the field key from the WHAT_NAME extra ("industry", "Type" or "scale") and a
 * "register" extra. It fills the list with the matching fixed options and attaches the click
 * listener. On a tap the listener keeps the choice in data and picks the target screen from
 * register. It puts the value under the extra that matches the key, starts the target with
 * CLEAR_TOP and finishes itself, while the back row only finishes.
 */
package com.selvovik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvovik.adapter.CompanyChooseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import xiaoyu.strong.util.MToast;

public class CompanyAuthChooseAty extends BaseActivity  {

	
	private LinearLayout mBack;
	private ListView mList;
	private String whatname;
	private String data;
	private String register;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_choose_companyinfo);
		
		
	}

	@Override
	public void onClick(View v) {
		// Only the back row is registered with this listener, in initView, so it is the only id
		// handled; any other id falls through.
		switch(v.getId()){
		case R.id.choose_title_ll_back:
			finish();
			break;
		
		}
	}
	
	/**
	 * Adds one pair under name. Its value is data only when name equals the chosen field key and
	 * data is non-empty, otherwise an empty string. For example, with whatname "scale" and data
	 * set, calling it with "industry" adds ("industry", ""). whatname must be non-null here, since
	 * equals is called on it.
	 */
	private void setParams(List<NameValuePair> params,String name) {
		if(!whatname.equals(name)){
			params.add(new BasicNameValuePair(name, ""));

		}else{
			if(!TextUtils.isEmpty(data)){
				params.add(new BasicNameValuePair(name, data));
			}else{
				params.add(new BasicNameValuePair(name, ""));

			}
			
		
		}
		
	}
	@Override
	protected void initData() {
		
		

	}

	@Override
	protected void initView() {
		// Keys are matched case-sensitively: "Type" with a capital T and the other two in lower
		// case, exactly as CompanyAuthenticationAty sends them in WHAT_NAME.
		Intent intent = getIntent();
		 whatname = intent.getStringExtra("WHAT_NAME");
		 register  = intent.getStringExtra("register");
		mBack = (LinearLayout)mGetView(R.id.choose_title_ll_back);
		mList = (ListView)mGetView(R.id.companyinfochoose_lv_contentlist);
		mBack.setOnClickListener(this);
		List<String> listDatas = new ArrayList<String>();
		// Industry gets twelve options, Type ten and scale seven; a missing or unknown key leaves
		// the list empty.
		if(!TextUtils.isEmpty(whatname)){
			if(whatname.equals("industry")){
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
			}else if(whatname.equals("Type")){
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
				
				
			}else if(whatname.equals("scale")){
				listDatas.add("少于50人");
				listDatas.add("50-150人");
				listDatas.add("150-500人");
				listDatas.add("500-1000人");
				listDatas.add("1000-5000人");
				listDatas.add("5000-10000人");
				listDatas.add("10000以上");
			}
		}
		
		// With an empty list neither adapter nor click listener is set, so the screen shows a
		// blank list and only the back row does anything.
		if(listDatas != null && listDatas.size() != 0){
			CompanyChooseListAdapter adapter = new CompanyChooseListAdapter(getApplicationContext(), listDatas, R.layout.textview);
			mList.setAdapter(adapter);
			mList.setOnItemClickListener(new OurOnItemClickListener());
		}
		
		
	}


	
	//点击获取控件内容
	private class OurOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// data holds the tapped option, read from the adapter that was built from the strings
			// above; it is a field so setParams can read it as well.
			data = (String) parent.getAdapter().getItem(position);
			MToast.showToast(getApplicationContext(), data);
			Intent intent = new Intent();
			// Only the exact value "register" routes to the registration screen; null or any other
			// value returns to the company form.
			if(!TextUtils.isEmpty(register) && register.equals("register")){
				intent.setClass(getApplicationContext(), Register2Aty.class);
			}else{
				intent.setClass(getApplicationContext(), CompanyAuthenticationAty.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 取代栈中旧的界面
			
			// The extra key must match what CompanyAuthenticationAty.initView reads (typedata,
			// industrydata, scaledata); with an unknown field key the intent is sent with no value
			// at all.
			if(!TextUtils.isEmpty(whatname) && whatname.equals("industry")){
				intent.putExtra("industrydata", data);
			}else if(!TextUtils.isEmpty(whatname) && whatname.equals("Type")){
				intent.putExtra("typedata", data);
			}else if(!TextUtils.isEmpty(whatname) && whatname.equals("scale")){
				intent.putExtra("scaledata", data);
			}
			startActivity(intent);
			// Finishing removes the chooser, so Back from the started screen does not come back
			// here; the flag above also closes the form that opened it.
			finish();
		}
		
	}
	
	
	//软键盘
	private void softInput(EditText edit) {
		// Hides the keyboard, makes the field focusable and enabled, focuses it, then toggles the
		// keyboard with SHOW_FORCED so it opens for this field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏当前软键盘
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		// 设置可获取焦点
		edit.setFocusableInTouchMode(true);
		edit.setFocusable(true);
		edit.setEnabled(true);
		// 允许获取焦点 再点击才有效
		edit.requestFocus();
		// 点击后显示软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) edit
				.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.SHOW_FORCED);// 切换输入、隐藏
	}

	

}
