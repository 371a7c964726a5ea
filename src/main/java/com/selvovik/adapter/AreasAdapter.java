/*
 * Lists a city's districts, each row showing the district name.
 */
package com.selvovik.adapter;

import com.selvovik.bean.Area;

import java.util.List;

/**
 * 区县列表
 */
public class AreasAdapter extends TextListAdapter<Area> {

	/**
	 * The list is kept by reference, so later changes to it show after the adapter is notified.
	 */
	public AreasAdapter(List<Area> areas) {
		super(areas);
	}

	@Override
	protected String getText(Area area) {
		return area.getAreaname();
	}
}
