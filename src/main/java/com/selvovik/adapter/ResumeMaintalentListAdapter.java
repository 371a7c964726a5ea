/*
 * Uses the same row layout as ResumeMainListAdapter for centerMainListInfo items, with period,
 * address and post name filled identically. The last view shows progress as the completed count
 * over the total count instead of a status label.
 */
package com.selvovik.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvovik.R;
import com.selvovik.bean.centerMainListInfo;

import java.util.List;

import xiaoyu.strong.common.CommonAdapter;
import xiaoyu.strong.common.ViewHolder;

public class ResumeMaintalentListAdapter extends
		CommonAdapter<centerMainListInfo> {
	public ResumeMaintalentListAdapter(Context context,
			List<centerMainListInfo> listDatas, int layoutId) {
		super(context, listDatas, layoutId);
	}

	@Override
	protected void fillData(ViewHolder holder, int position) {
		centerMainListInfo data = listDatas.get(position);

		TextView resumeMainList_tv_time = (TextView) holder
				.getView(R.id.resumeMainList_tv_time);
		TextView resumeMainList_tv_address = (TextView) holder
				.getView(R.id.resumeMainList_tv_address);
		TextView resumeMainList_tv_postname = (TextView) holder
				.getView(R.id.resumeMainList_tv_postname);
		TextView resumeMainList_tv_num = (TextView) holder
				.getView(R.id.resumeMainList_tv_num);

		// The period text puts the start and end times around 至 ("to") and appears only when
		// getTime() is non-null.
		if (data.getTime() != null) {
			if (data.getTime() != null) {
				resumeMainList_tv_time.setText("实习时间: " + data.getStartTime()
						+ " 至 " + data.getEndTime());
			} else {
				resumeMainList_tv_time.setText("实习时间: ");
			}
		} else {
			resumeMainList_tv_time.setText("实习时间: ");
		}
		if (data.getAddress() != null) {
			resumeMainList_tv_address.setText(data.getAddress());
		} else {
			resumeMainList_tv_address.setText("");
		}
		if (data.getPostName() != null) {
			resumeMainList_tv_postname.setText(data.getPostName());
		} else {
			resumeMainList_tv_postname.setText("");
		}
		// A total of 0 blanks the view, so 3 completed of 10 shows 3/10 while 0 of 0 shows
		// nothing.
		if (Integer.valueOf(data.getTotalNum()) != null
				&& Integer.valueOf(data.getCompleteNum()) != null
				&& data.getTotalNum() != 0) {
			resumeMainList_tv_num.setText(data.getCompleteNum() + "/"
					+ data.getTotalNum());
		} else {
			resumeMainList_tv_num.setText("");
		}
	}

}
