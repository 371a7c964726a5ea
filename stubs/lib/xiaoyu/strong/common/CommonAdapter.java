/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 CommonAdapter，
 * 通用列表适配器：按布局建立/复用 ViewHolder，由子类 fillData 填数据。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected List<T> listDatas;
	private final Context context;
	private final int layoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.listDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return listDatas == null ? 0 : listDatas.size();
	}

	@Override
	public T getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
		fillData(holder, position);
		return holder.getConvertView();
	}

	/** 把第 position 项的数据填到 holder 的控件中 */
	protected abstract void fillData(ViewHolder holder, int position);
}
