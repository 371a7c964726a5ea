package com.selvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovik.R;
import com.selvovik.bean.Area;

import java.util.List;

/**
 * 区县列表
 */
public class AreasAdapter extends BaseAdapter {

	private List<Area> areas;

	public AreasAdapter(List<Area> areas) {
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview, parent, false);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.text_tv_content);
		tv_content.setText(areas.get(position).getAreaname());
		return convertView;
	}
}
