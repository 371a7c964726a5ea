/*
 * Binds ResumeListInfo entries to resume list rows: name and phone go into their own views, and
 * age, school and major are joined into one line. The add-time value is followed by text saying
 * the resume is rejected automatically after that many days.
 */
package com.selvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvovik.R;
import com.selvovik.bean.ResumeListInfo;

import java.util.List;

import xiaoyu.strong.common.CommonAdapter;
import xiaoyu.strong.common.ViewHolder;

public class ResumeListAdapter extends CommonAdapter<ResumeListInfo> {
	public ResumeListAdapter(Context context, List<ResumeListInfo> listDatas,
			int layoutId) {
		super(context, listDatas, layoutId);
	}

	@Override
	protected void fillData(ViewHolder holder, int position) {
		ResumeListInfo data = listDatas.get(position);
		TextView resumelist_item_tv_name = (TextView) holder
				.getView(R.id.resumelist_item_tv_name);
		TextView resumelist_item_tv_phone = (TextView) holder
				.getView(R.id.resumelist_item_tv_phone);
		TextView resumelist_item_tv_ageschoolmajor = (TextView) holder
				.getView(R.id.resumelist_item_tv_ageschoolmajor);
		TextView resumelist_item_tv_time = (TextView) holder
				.getView(R.id.resumelist_item_tv_time);
		if (!TextUtils.isEmpty(data.getName())) {
			resumelist_item_tv_name.setText(data.getName());
		} else {
			resumelist_item_tv_name.setText("");
		}
		if (!TextUtils.isEmpty(data.getPhoneNum())) {
			resumelist_item_tv_phone.setText(data.getPhoneNum());
		} else {
			resumelist_item_tv_phone.setText("");
		}
		// Each part except the last carries its own "/" separator, so age 22, school X and major Y
		// read 22/X/Y, while an empty school gives 22/Y.
		String age = "";
		if (Integer.valueOf(data.getAge()) != null) {

			age = data.getAge() + "/";
		}
		String school = "";
		if (!TextUtils.isEmpty(data.getShcoolName())) {

			school = data.getShcoolName() + "/";
		}
		String major = "";
		if (!TextUtils.isEmpty(data.getMajor())) {
			major = data.getMajor();
		}

		resumelist_item_tv_ageschoolmajor.setText(age + school + major);

		// The suffix means "automatically rejected after ... days", so an addtime of 3 shows as 3
		// followed by that text.
		String time = "";
		if (Integer.valueOf(data.getAddtime()) != null) {
			time = data.getAddtime() + "天后自动拒绝";
		}
		resumelist_item_tv_time.setText(time);

	}
}
