/*
 * Supplies ViewPager pages from a fixed list of fragments in list order; the page count is the
 * list size.
 */
package com.selvovik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的碎片适配器；每次新建的适配器用其新碎片替换旧碎片
 */
public class CommonFgtAdapter extends FragmentStatePagerAdapter {

	/**
	 * Held by reference, so the caller's list decides both the pages and how many there are.
	 */
	private List<Fragment> fragments;

	public CommonFgtAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
