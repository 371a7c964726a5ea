/*
 * Fills each option row with one string from the list, through the library's CommonAdapter and its
 * ViewHolder.
 */
package com.selvovik.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvovik.R;

import java.util.List;

import xiaoyu.strong.common.CommonAdapter;
import xiaoyu.strong.common.ViewHolder;

/**
 * 企业类型、行业、规模等选项列表
 */
public class CompanyChooseListAdapter extends CommonAdapter<String> {

	public CompanyChooseListAdapter(Context context, List<String> listDatas, int layoutId) {
		super(context, listDatas, layoutId);
	}

	/**
	 * listDatas comes from CommonAdapter. The row layout passed to the constructor must contain
	 * the text_tv_content view, or the cast view is null and setText throws.
	 */
	@Override
	protected void fillData(ViewHolder holder, int position) {
		TextView tv_content = (TextView) holder.getView(R.id.text_tv_content);
		tv_content.setText(listDatas.get(position));
	}
}
