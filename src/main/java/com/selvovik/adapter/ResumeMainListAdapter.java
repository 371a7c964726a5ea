/*
 * Binds centerMainListInfo items to rows of a posting list. Each row shows the internship period,
 * address, post name and a status label mapped from the statues code.
 */
package com.selvovik.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvovik.R;
import com.selvovik.bean.centerMainListInfo;

import java.util.List;

import xiaoyu.strong.common.CommonAdapter;
import xiaoyu.strong.common.ViewHolder;

public class ResumeMainListAdapter extends CommonAdapter<centerMainListInfo> {
	public ResumeMainListAdapter(Context context,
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

		// The period shows only when getTime() is non-null, but its text is built from the start
		// and end times: "实习时间: A 至 B" means internship time A to B. Otherwise only the label is
		// written.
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
		// Codes map as follows: 1 pending review, 2 approved, 3 rejected, 4 publishing stopped, 5
		// recruiting, 6 internship completed. Any other code leaves the view's text unchanged.
		if (Integer.valueOf(data.getStatues()) != null) {
			if (data.getStatues() == 1) {
				resumeMainList_tv_num.setText("待审核");
			} else if (data.getStatues() == 2) {
				resumeMainList_tv_num.setText("审核成功");
			} else if (data.getStatues() == 3) {
				resumeMainList_tv_num.setText("拒绝");
			}else if (data.getStatues() == 4) {
				resumeMainList_tv_num.setText("停止发布");
			}else if (data.getStatues() == 5) {
				resumeMainList_tv_num.setText("招聘中");
			}else if (data.getStatues() == 6) {
				resumeMainList_tv_num.setText("实习完成");
			}
		} else {
			resumeMainList_tv_num.setText("");
		}
	}

}
