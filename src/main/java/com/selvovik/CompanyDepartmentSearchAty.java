/*
 * Searches a company's departments by name with a paged HTTP GET and shows the results in a
 * pull-to-refresh list. The search button and a pull-down both reset pageNumber to 1, while a
 * pull-up increments it before fetching. getNetData reads pageNumber and the trimmed input text
 * when it is called. Its callback reads pageNumber again when the response arrives, to decide
 * whether to append to mDepartList or to replace the list and its adapter. Tapping a result hands
 * that department to CompanyAuthenticationAty and closes this screen.
 */
package com.selvovik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvovik.adapter.CompanyDepartSerarchListAdapter;
import com.selvovik.bean.CompDepartInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

public class CompanyDepartmentSearchAty extends BaseFgtActivity {
	private LinearLayout mBtnBack;
	private Button mBtnSearch;
	private LinearLayout mLlHistory;
	private EditText mEvSearch;
	private boolean HistoryFlag = false;
	private SharedPreferences sp;
	private List<String> searchHistoryList;
	private String departname;
	private PullToRefreshListView mLvShowSerRes;
	/**
	 * One-based page index sent with every request; the refresh listeners change it and the
	 * response callback reads it, so the callback sees the value at response time, not at request
	 * time.
	 */
	private int pageNumber = 1;
	private List<CompDepartInfo> mDepartList;// 已显示的部门
	/**
	 * Built only when a first-page response arrives; later appends reuse it.
	 */
	private CompanyDepartSerarchListAdapter mAdapter;

	private int cid;
	private String industry;
	private String scale;
	private String info;
	private String name;
	private int tid;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_search);
		sp = getSharedPreferences("selvoVik", MODE_PRIVATE);
		mLlHistory.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_talent_ll_back:
			finish();
			break;
		// Tapping the text field hides the history area and makes the field editable again through
		// setNew.
		case R.id.search_talent_et_search:
			mLlHistory.setVisibility(View.INVISIBLE);
			setNew();
			break;
		case R.id.search_talent_btn_serarch:
			setSearch();
			break;
			}
		}
	// 搜索按钮
		private void setSearch() {
			// 新的搜索从第一页开始
			pageNumber = 1;
			getNetData();
	
		}
		// 让输入框获得焦点并弹出软键盘
		private void setNew() {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden first, then shown again by toggleSoftInput once the field has
			// taken focus, so it opens for the focused field.
			inputManager.hideSoftInputFromWindow(mEvSearch.getWindowToken(), 0);
			mEvSearch.setFocusableInTouchMode(true);
			mEvSearch.setFocusable(true);
			mEvSearch.setEnabled(true);
			mEvSearch.requestFocus();
			InputMethodManager imm = (InputMethodManager) (mEvSearch.getContext()
					.getSystemService(INPUT_METHOD_SERVICE));
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

	@Override
	protected void initView() {
		mBtnBack = (LinearLayout) mGetView(R.id.search_talent_ll_back);
		mBtnSearch = (Button) mGetView(R.id.search_talent_btn_serarch);
		mLlHistory = (LinearLayout) mGetView(R.id.search_talent_ll_history);
		mEvSearch = (EditText) mGetView(R.id.search_talent_et_search);

		mLvShowSerRes = (PullToRefreshListView) mGetView(R.id.search_talent_lv_showsearchresult);

		mBtnSearch.setOnClickListener(this);
		mEvSearch.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);

		setPullAdapter();
		// BOTH enables both pull directions; proxy (true, false) labels the pull-down header and
		// proxy (false, true) labels the pull-up footer.
		mLvShowSerRes.setMode(PullToRefreshBase.Mode.BOTH);
		mLvShowSerRes.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载...");
		mLvShowSerRes.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mLvShowSerRes.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开加载更多...");
		mLvShowSerRes.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新...");
		mLvShowSerRes.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		mLvShowSerRes.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"松开加载更多...");

	}

	private void setPullAdapter() {
		mLvShowSerRes
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Going back to page 1 makes the callback replace the list instead of
						// appending to it.
						pageNumber = 1;
						getNetData();
						// The refresh indicator closes on a fixed 3000 ms timer, whether or not
						// the response has arrived.
						mLvShowSerRes.postDelayed(new Runnable() {
							@Override
							public void run() {
								mLvShowSerRes.onRefreshComplete();
							}
						}, 3000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// For example, once pages 1 and 2 are shown, a pull-up requests page 3 and
						// the callback appends its rows.
						pageNumber++;
						getNetData();
						mLvShowSerRes.postDelayed(new Runnable() {
							@Override
							public void run() {
								mLvShowSerRes.onRefreshComplete();
							}
						}, 3000);
					}
				});
	}

	private void getNetData() {
		CommNetHelper<List<CompDepartInfo>> helper = new CommNetHelper<List<CompDepartInfo>>();
		String url = "http://api.service.example/appRunDream/getTeam";
		helper.setClass(CompDepartInfo.class);
		// The helper parses the response's "list" key into CompDepartInfo objects.
		helper.setKeyName("list");
		helper.setDataListener(new UIDataListener<List<CompDepartInfo>>() {

			@Override
			public void onError(String msg) {
				MToast.showToast(getApplicationContext(), "暂无数据");
			}

			@Override
			public void onDataChanged(List<CompDepartInfo> data) {
				// A null result only shows a toast and leaves the shown list unchanged.
				if (data == null) {
					MToast.showToast(getApplicationContext(), "暂无数据");
				} else if (pageNumber > 1 && mDepartList != null) {
					// 上拉加载的页接在已显示的部门后面
					mDepartList.addAll(data);
					mAdapter.notifyDataSetChanged();
				} else {
					// 第一页替换列表
					mDepartList = data;
					// The new adapter gets the same list object that is now stored in mDepartList.
					mAdapter = new CompanyDepartSerarchListAdapter(
							getApplicationContext(), data,
							R.layout.textview);
					mLvShowSerRes.setAdapter(mAdapter);
					// The click listener is set again each time a new adapter replaces the old
					// one.
					mLvShowSerRes
							.setOnItemClickListener(new OurOnItemClickListener());
				}
			}

		});
		String name=mEvSearch.getText().toString().trim();
		// Each request sends the name, a fixed pageSize of 10 and the current page as strings,
		// e.g. name=sales, pageSize=10, pageNumber=2.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(name!=null){
		params.add(new BasicNameValuePair("name",name));
		params.add(new BasicNameValuePair("pageSize","10"));
		params.add(new BasicNameValuePair("pageNumber", pageNumber + ""));
		}else{
		params.add(new BasicNameValuePair("name","")); 
		params.add(new BasicNameValuePair("pageSize","10"));
		params.add(new BasicNameValuePair("pageNumber", pageNumber + ""));
		}
		helper.doHttpGet(url, params);
	}

	private class OurOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row's data is read back from the list's adapter and cast to CompDepartInfo.
			CompDepartInfo data = (CompDepartInfo) parent.getAdapter().getItem(
					position);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),
					CompanyAuthenticationAty.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 取代栈中旧的界面
			// Passing the object as an extra requires CompDepartInfo to be Serializable or
			// Parcelable.
			intent.putExtra("compdepartinfo", data);
			// 启动intent对应的activity
			startActivity(intent);
			// Closing the search screen means Back from the next screen does not return here.
			finish();
		}
	}
}
