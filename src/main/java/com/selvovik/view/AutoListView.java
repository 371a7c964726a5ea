/*
 * ListView meant to sit inside a ScrollView, measured to the full height of all its rows.
 */
package com.selvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中、按全部内容撑开高度的列表
 */
public class AutoListView extends ListView {

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a measure spec hold the mode, so the size must stay within the
		// remaining bits; MAX_VALUE >> 2 fits. AT_MOST with such a bound lets the ListView measure
		// every row and take their total height, so the list does not scroll on its own.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
