/*
 * Searches resumes by keyword for the company id passed in the cid extra, and keeps the keywords
 * in SharedPreferences. The search button, pull-down and pull-up all funnel into getNetData.
 * getNetData reloads the stored history, records a new keyword and writes the list back as
 * Status_size plus Status_0..n-1, then sends the GET request. Each response replaces the list
 * adapter. Tapping a result opens ResumeAty for that person. Once any history has been saved,
 * HistoryFlag switches clicks on the search field from focusing it to reloading the history list.
 */
package com.selvovik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvovik.adapter.SearchResultListAdapter;
import com.selvovik.bean.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

public class HomeSearchAty extends BaseFgtActivity {					
	private LinearLayout mBack;
	private LinearLayout mLlHistory;
	private EditText mEvSearch;
	private Button mBtnSearch;
	private PullToRefreshListView mLvShowSerRes;
	private SharedPreferences sp;
	/**
	 * Assigned only inside getNetData. HistoryFlag becomes true only after that assignment, so the
	 * history branch of onClick never sees it null.
	 */
	private List<String> searchHistoryList;
	private boolean HistoryFlag = false;
	/**
	 * -1 when the cid extra is missing. getNetData then sends an empty keyword.
	 */
	private int cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_search);
		sp = getSharedPreferences("selvoVik", MODE_PRIVATE);// 编辑查询记录
		mLlHistory.setVisibility(View.INVISIBLE);
		cid=getIntent().getIntExtra("cid", -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_talent_ll_back:
			this.finish();
			break;

		case R.id.search_talent_et_search:
			if (HistoryFlag) {// 本地查询记录编辑
				searchHistoryList.clear();
				// Entries are read back in index order. A missing Status_i key adds a null because
				// of the null default.
				int size = sp.getInt("Status_size", 0);
				for (int i = 0; i < size; i++) {
					searchHistoryList.add(sp.getString("Status_" + i, null));
				}
			} else {
				mLlHistory.setVisibility(View.INVISIBLE);
				setNew();
			}
			break;
		case R.id.search_talent_btn_serarch:
			setSearch();break;
		default:
			break;
		}
	}

	private void setSearch() {
		getNetData();
	}

	/**
	 * 产生焦点
	 */
	private void setNew() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(mEvSearch.getWindowToken(), 0);
		// 初始化焦点
		mEvSearch.setFocusableInTouchMode(true);
		mEvSearch.setFocusable(true);
		mEvSearch.setEnabled(true);
		mEvSearch.requestFocus();
		InputMethodManager imm = (InputMethodManager) mEvSearch.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	private void searchPosition() {
		String key = mGetEditTextContent(mEvSearch);
		getNetData();
	}

	@Override
	protected void initView() {
		mBack = (LinearLayout) mGetView(R.id.search_talent_ll_back);
		mBtnSearch = (Button) mGetView(R.id.search_talent_btn_serarch);
		mLlHistory = (LinearLayout) mGetView(R.id.search_talent_ll_history);
		mEvSearch = (EditText) mGetView(R.id.search_talent_et_search);
		mLvShowSerRes = (PullToRefreshListView) mGetView(R.id.search_talent_lv_showsearchresult);
		mBtnSearch.setOnClickListener(this);
		mEvSearch.setOnClickListener(this);
		mBack.setOnClickListener(this);
		setPullAdapter();
		// Mode.BOTH enables both header and footer. Proxy (false, true) sets the footer labels,
		// and (true, false) sets the header labels.
		mLvShowSerRes.setMode(PullToRefreshBase.Mode.BOTH);
		mLvShowSerRes.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		mLvShowSerRes.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mLvShowSerRes.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开加载更多...");
		mLvShowSerRes.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		mLvShowSerRes.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");//显示在头部
		mLvShowSerRes.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"松开加载更多...");

	}

	// 上下拉刷新加载方法
	private void setPullAdapter() {
		// Both directions run the same request with the same parameters. The refresh indicator is
		// closed after a fixed 3000 ms, whether or not the response has arrived.
		mLvShowSerRes.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getNetData();
				mLvShowSerRes.postDelayed(new Runnable() {
					public void run() {
						// 控件刷新结束
						mLvShowSerRes.onRefreshComplete();
					}
				}, 3000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getNetData();
				mLvShowSerRes.postDelayed(new Runnable() {
					public void run() {
						// 控件刷新结束
						mLvShowSerRes.onRefreshComplete();
					}
				}, 3000);
			}
		});
	}

	private void getNetData() {
		// The helper is given SearchResult as the element class and "list" as the key name for the
		// list handed to onDataChanged.
		CommNetHelper<List<SearchResult>> helper=new CommNetHelper<List<SearchResult>>();
		String url="http://www.server.example/appRunDream/reserchResume";
		helper.setClass(SearchResult.class);
		helper.setKeyName("list");
		helper.setDataListener(new UIDataListener<List<SearchResult>>() {					
			@Override
			public void onError(String msg) {
				// Any error shows the same no-data toast as a null result, so the server message
				// is not displayed.
				MToast.showToast(getApplicationContext(), "暂无数据");						
			}					
			@Override
			public void onDataChanged(List<SearchResult> data) {
				if(data==null){
					MToast.showToast(getApplicationContext(), "暂无数据");
				}else{
					// A new adapter is created on every response, so a pull-up replaces the shown
					// results rather than appending to them.
					SearchResultListAdapter mAdapter=new SearchResultListAdapter(HomeSearchAty.this, data, R.layout.lv_item_talent_resumelist);
					mLvShowSerRes.setAdapter(mAdapter);
					mLvShowSerRes.setOnItemClickListener(new OurOnItemClickListener());
				}
			}
		});
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		String reserchResume=mEvSearch.getText().toString().trim();
		 // Rebuilt from storage on each call, so it always mirrors what was last committed.
		 searchHistoryList = new ArrayList<String>();
		for (int i = 0; i < sp.getInt("Status_size", 0); i++) {// 之前的查询记录
			searchHistoryList.add(sp.getString("Status_" + i, null));
		}
		// The keyword is sent and recorded only when cid is valid and the trimmed text is
		// non-empty. For example, cid 7 and text " java " send cid=7 and reserchResume=java, and
		// add "java" if it is absent. Otherwise the keyword is sent empty, with the cid as-is.
		if(!(cid==-1)&&!TextUtils.isEmpty(reserchResume)){
			params.add(new BasicNameValuePair("cid", cid+""));
			params.add(new BasicNameValuePair("reserchResume", reserchResume));
			// Duplicate check uses String.equals, so "Java" and "java" are stored as separate
			// entries.
			if (!searchHistoryList.contains(reserchResume)) {
				searchHistoryList.add(reserchResume);
			}
		}else{
			params.add(new BasicNameValuePair("cid", cid+""));
			params.add(new BasicNameValuePair("reserchResume", ""));
		}
		// The list starts from all stored entries and gains at most one, so Status_size never
		// shrinks and no stale Status_i lies beyond it.
		if (searchHistoryList != null && searchHistoryList.size() != 0) {
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt("Status_size", searchHistoryList.size());// 标记
			for (int i = 0; i < searchHistoryList.size(); i++) {
				edit.remove("Status_" + i);
				edit.putString("Status_" + i, searchHistoryList.get(i));
			}
			HistoryFlag = true;
			// commit writes synchronously, so the history is stored before the request is sent.
			edit.commit();
		}

		
		helper.doHttpGet(url, params);
		System.out.println("===a==a===="+url+"?cid"+cid);
	}

	private class OurOnItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Passes the result's sid and name, plus nobutton=1, to ResumeAty.
			SearchResult data = (SearchResult)parent.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ResumeAty.class);
			intent.putExtra("personId", data.getSid());
			intent.putExtra("personname", data.getName());
			intent.putExtra("nobutton", 1);
			startActivity(intent);
		}
	}
}
