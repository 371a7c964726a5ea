/*
 * Adapter for PraticeData rows that writes each item's time and content into the two resume
 * practice text views of the row layout.
 */
package com.selvovik.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvovik.R;
import com.selvovik.bean.PraticeData;

import java.util.List;

import xiaoyu.strong.common.CommonAdapter;
import xiaoyu.strong.common.ViewHolder;

public class PraticeDatasAdapter extends CommonAdapter<PraticeData> {

	public PraticeDatasAdapter(Context context, List<PraticeData> listDatas,
			int layoutId) {
		super(context, listDatas, layoutId);
	}

	@Override
	protected void fillData(ViewHolder holder, int position) {
		TextView et_pra_time = (TextView) holder
				.getView(R.id.resume_et_pratice_time);
		TextView et_pra_content = (TextView) holder
				.getView(R.id.resume_et_pratice_content);
		PraticeData data = listDatas.get(position);
		et_pra_time.setText(data.getTime());
		et_pra_content.setText(data.getContent());
	}

	private boolean flag;

	/**
	 * Stores the flag and asks the list to redraw all rows through notifyDataSetChanged().
	 */
	public void setmFlag(Boolean flag) {
		this.flag = flag;
		notifyDataSetChanged();
	}

}
