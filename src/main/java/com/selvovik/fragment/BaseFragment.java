/*
 * Base fragment that builds its view through initView and fills it through initData, then loads
 * data lazily. lazyLoad runs when the view exists and the fragment is visible in a ViewPager. That
 * happens either right at view creation or whenever visibility turns on later.
 */
package com.selvovik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 碎片基类：创建视图时初始化控件与数据，在 ViewPager 中显示给用户时懒加载
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Guards lazyLoad, since the pager can report visibility before the view exists.
	 */
	private boolean isPrepared = false;// 视图是否已创建

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initView(inflater);
		initData();
		isPrepared = true;
		// Covers a fragment that became visible before its view was created: setUserVisibleHint
		// skipped lazyLoad then, so it runs here.
		if (getUserVisibleHint()) {
			lazyLoad();
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on every switch to visible once the view exists, so lazyLoad may run many times and
		// should tolerate repeats.
		if (isVisibleToUser && isPrepared) {
			lazyLoad();
		}
	}

	/** 显示给用户时加载数据 */
	protected abstract void lazyLoad();

	protected abstract View initView(LayoutInflater inflater);

	protected abstract void initData();

	@Override
	public void onClick(View v) {
	}
}
