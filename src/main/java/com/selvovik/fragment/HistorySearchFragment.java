/*
 * Inflates the history search layout and looks up its result list and search icon. This fragment
 * is registered as the icon's click listener, so taps on the icon reach onClick under
 * history_iv_search.
 */
package com.selvovik.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvovik.R;

/**
 * 历史搜索模块
 */
public class HistorySearchFragment extends BaseFragment {
	private ListView resumeList;
	private ImageView mIvsearch;

	private class OurOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	protected View initView(LayoutInflater inflater) {
		// The layout is inflated with no parent, so the root's layout parameters only take effect
		// once the caller attaches the view.
		View view = inflater.inflate(
				R.layout.frag_talent_worklists_history, null);
		initChild(view);

		return view;
	}

	private void initChild(View view) {
		resumeList = (ListView) view
				.findViewById(R.id.history_search_lv_result);
		mIvsearch = (ImageView) view.findViewById(R.id.history_iv_search);

		mIvsearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.history_iv_search:// 筛选

			break;

		default:
			break;
		}

	}

	@Override
	protected void initData() {

	}
}
