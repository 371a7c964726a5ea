/*
 * Binds SearchResult items to resume list rows: the WName value goes into the time view, and name
 * and phone get their own views. Age, workname and professional form one slash-separated line, and
 * estatus becomes a review-state label.
 */
package com.selvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvovik.R;
import com.selvovik.bean.SearchResult;

import java.util.List;

import xiaoyu.strong.common.CommonAdapter;
import xiaoyu.strong.common.ViewHolder;

public class SearchResultListAdapter extends CommonAdapter<SearchResult> {
	public SearchResultListAdapter(Context context,
			List<SearchResult> listDatas, int layoutId) {
		super(context, listDatas, layoutId);
	}

	@Override
	protected void fillData(ViewHolder holder, int position) {
		SearchResult data = listDatas.get(position);
		TextView resumelist_item_tv_time = (TextView) holder
				.getView(R.id.resumelist_item_tv_time);
		TextView resumelist_item_tv_estatus = (TextView) holder
				.getView(R.id.resumelist_item_tv_estatus);
		TextView resumelist_item_tv_name = (TextView) holder
				.getView(R.id.resumelist_item_tv_name);
		TextView resumelist_item_tv_phone = (TextView) holder
				.getView(R.id.resumelist_item_tv_phone);
		TextView resumelist_item_tv_ageschoolmajor = (TextView) holder
				.getView(R.id.resumelist_item_tv_ageschoolmajor);

		if (!TextUtils.isEmpty(data.getWName())) {
			resumelist_item_tv_time.setText(data.getWName());
		} else {
			resumelist_item_tv_time.setText("");
		}
		if (!TextUtils.isEmpty(data.getName())) {
			resumelist_item_tv_name.setText(data.getName());
		} else {
			resumelist_item_tv_name.setText("");
		}
		// The label 电话： ("phone:") is added only when a number exists; otherwise the view is
		// cleared.
		if (!TextUtils.isEmpty(data.getMobile())) {
			resumelist_item_tv_phone.setText("电话： " + data.getMobile());
		} else {
			resumelist_item_tv_phone.setText("");
		}

		// Workname fills the school slot of this shared layout and professional the major slot, so
		// 21, W and P become 21/W/P.
		String age = "";
		if (Integer.valueOf(data.getAge()) != null) {

			age = data.getAge() + "/";
		}
		String school = "";
		if (!TextUtils.isEmpty(data.getWorkname())) {

			school = data.getWorkname() + "/";
		}
		String major = "";
		if (!TextUtils.isEmpty(data.getProfessional())) {
			major = data.getProfessional();
		}
		resumelist_item_tv_ageschoolmajor.setText(age + school + major);

		// 0 shows pending review, 1 rejected and 2 passed; any other code leaves the status view
		// as it was.
		if (Integer.valueOf(data.getEstatus()) != null) {
			if (data.getEstatus() == 0) {
				resumelist_item_tv_estatus.setText("待审核");
			} else if (data.getEstatus() == 1) {
				resumelist_item_tv_estatus.setText("已拒绝");
			} else if (data.getEstatus() == 2) {
				resumelist_item_tv_estatus.setText("已通过");
			}

		} else {
			resumelist_item_tv_estatus.setText("");
		}

	}

}
