/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 IndicatorBar，
 * 一排标题与 ViewPager 联动：点标题翻到对应页，翻页时标出对应标题。
 * (A small replacement, written for this project, of the outside library's view.)
 */
package xiaoyu.strong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * ViewPager 标题指示条（水平 LinearLayout，每个标题一个 TextView）
 */
public class IndicatorBar extends LinearLayout {
	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int COLOR_SELECTED = 0xFF1E88E5;
	private static final float TEXT_SIZE_SP = 16;
	private static final int PADDING_DP = 10;

	private ViewPager mViewPager;

	public IndicatorBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public IndicatorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 每个标题建一个等宽的 TextView；点击时 ViewPager 翻到该页。
	 */
	public void setTitles(List<String> titles) {
		removeAllViews();
		if (titles == null) {
			return;
		}
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
				getResources().getDisplayMetrics());
		for (int i = 0; i < titles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
			tv.setPadding(0, padding, 0, padding);
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					} else {
						select(index);
					}
				}
			});
			addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		select(mViewPager != null ? mViewPager.getCurrentItem() : 0);
	}

	/**
	 * 关联 ViewPager（以 addOnPageChangeListener 添加，不替换 app 自己的监听），并标出当前页。
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		if (viewPager == null) {
			return;
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		select(viewPager.getCurrentItem());
	}

	/** 选中的标题：selected 状态并换文字颜色 */
	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tv = (TextView) getChildAt(i);
			boolean selected = i == position;
			tv.setSelected(selected);
			tv.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
