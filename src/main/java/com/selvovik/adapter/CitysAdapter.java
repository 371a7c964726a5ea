/*
 * Lists cities by name and highlights one chosen row with a light grey background.
 */
package com.selvovik.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.selvovik.bean.CityInfo;

import java.util.List;

/**
 * 城市列表，标出选中的城市
 */
public class CitysAdapter extends TextListAdapter<CityInfo> {

	/**
	 * -1 matches no row, so nothing is highlighted until setPosition is called.
	 */
	private int position = -1;// 选中的城市

	public CitysAdapter(List<CityInfo> citys) {
		super(citys);
	}

	/**
	 * Changes only the stored index; the highlight moves once the list redraws its rows, for
	 * example after notifyDataSetChanged.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	protected String getText(CityInfo city) {
		return city.getCityName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Recycled rows are reused, so non-selected rows must be reset to transparent. Otherwise a
		// row once grey stays grey when reused for another city.
		view.setBackgroundColor(position == this.position ? Color.LTGRAY : Color.TRANSPARENT);
		return view;
	}
}
