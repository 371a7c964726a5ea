/*
 * Binds MessInfo items to message list rows: each row shows the message text, its add time and an
 * icon chosen from the isLook value. A null string field writes an empty string, so the view never
 * keeps an earlier value.
 */
package com.selvovik.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovik.R;
import com.selvovik.bean.MessInfo;

import java.util.List;

import xiaoyu.strong.common.CommonAdapter;
import xiaoyu.strong.common.ViewHolder;

public class MessListAdapter extends CommonAdapter<MessInfo> {
	public MessListAdapter(Context context, List<MessInfo> listDatas,
			int layoutId) {
		super(context, listDatas, layoutId);
	}

	@Override
	protected void fillData(ViewHolder holder, int position) {
		MessInfo data = listDatas.get(position);

		TextView info_tv_newsInfo = (TextView) holder
				.getView(R.id.info_tv_newsInfo);
		TextView info_tv_newstime = (TextView) holder
				.getView(R.id.info_tv_newstime);
		ImageView info_iv_news = (ImageView) holder.getView(R.id.info_iv_news);
		// A null add time clears the time view rather than leaving it untouched.
		if (data.getAddtime() != null) {
			if (data.getAddtime() != null) {
				info_tv_newstime.setText(data.getAddtime());
			} else {
				info_tv_newstime.setText("");
			}
		} else {
			info_tv_newstime.setText("");
		}
		if (data.getInfo() != null) {
			info_tv_newsInfo.setText(data.getInfo());
		} else {
			info_tv_newsInfo.setText("");
		}
		// isLook equal to 0 shows the info_infomanage_news icon; any other value shows the no-news
		// icon.
		if (Integer.valueOf(data.getIsLook()) != null
				&& data.getIsLook() == 0) {
			info_iv_news.setImageResource(R.drawable.info_infomanage_news);
		} else {
			info_iv_news.setImageResource(R.drawable.info_infomanage_nonews);
		}
	}

}
