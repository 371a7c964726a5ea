/*
 * List adapter that shows one CompDepartInfo per row, writing the item's name into the
 * text_tv_content view of the row layout passed to the constructor.
 */
package com.selvovik.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selvovik.R;
import com.selvovik.bean.CompDepartInfo;

import java.util.List;

import xiaoyu.strong.common.CommonAdapter;
import xiaoyu.strong.common.ViewHolder;

public class CompanyDepartSerarchListAdapter extends CommonAdapter<CompDepartInfo> {
	public CompanyDepartSerarchListAdapter(Context context, List<CompDepartInfo> listDatas, int layoutId) {
		super(context, listDatas, layoutId);
	}

	@Override
	protected void fillData(ViewHolder holder, int position) {
		CompDepartInfo data = listDatas.get(position);

		TextView text_tv_content = (TextView) holder.getView(R.id.text_tv_content);
		text_tv_content.setText(data.getName());
	}

}
