package com.selvovik.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovik.R;
import com.selvovik.bean.CityInfo;

import java.util.List;

/**
 * 城市列表，标出选中的城市
 */
public class CitysAdapter extends BaseAdapter {

	private List<CityInfo> citys;
	private int position = -1;// 选中的城市

	public CitysAdapter(List<CityInfo> citys) {
		this.citys = citys;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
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
		tv_content.setText(citys.get(position).getCityName());
		convertView.setBackgroundColor(position == this.position ? Color.LTGRAY : Color.TRANSPARENT);
		return convertView;
	}
}
