/*
 * Base adapter for one-line text lists over a list of items. Subclasses only say which text an
 * item shows.
 */
package com.selvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovik.R;

import java.util.List;

/**
 * 单行文字的列表：每项在 textview 布局中显示 getText 给出的文字
 */
public abstract class TextListAdapter<T> extends BaseAdapter {

	/**
	 * Kept by reference; getCount and getView read it live, so it must not change without
	 * notifying the list.
	 */
	private List<T> datas;

	public TextListAdapter(List<T> datas) {
		this.datas = datas;
	}

	/**
	 * Turns one item into the text of its row; called every time a row is bound.
	 */
	protected abstract String getText(T item);

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * The id is the position itself, so ids are not stable if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows come back as convertView, so inflation happens only for new rows. Passing
		// false attaches the row to the list, not the parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview, parent, false);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.text_tv_content);
		tv_content.setText(getText(datas.get(position)));
		return convertView;
	}
}
