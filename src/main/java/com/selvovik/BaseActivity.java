/*
 * Base for plain screens. Creating the screen hands it to AppContext's addActivity. Setting a
 * layout by resource id then runs initView and afterwards initData, so subclasses look up views
 * only after the layout exists. The helpers find views, register this screen as their click
 * listener, and read trimmed input text.
 */
package com.selvovik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 界面基类：记录界面，设置布局后初始化控件与数据
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Registers every screen built on this class with the application-wide AppContext as it is
	 * created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
	}

	/**
	 * Only this int overload runs the init hooks; setting the layout from a View object skips
	 * initView and initData.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// initView runs after the layout is inflated, so findViewById finds its views; initData
		// runs after that, so it can use views initView stored.
		initView();
		initData();
	}

	/** 初始化控件 */
	protected abstract void initView();

	/** 初始化数据 */
	protected void initData() {
	}

	protected View mGetView(int id) {
		return findViewById(id);
	}

	/**
	 * The id must be in the current layout, or findViewById returns null and setting the listener
	 * throws. Clicks on the view go to this screen's onClick.
	 */
	protected View mGetViewSetOnClick(int id) {
		View view = findViewById(id);
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * Throws ClassCastException if the view with this id is not a Button.
	 */
	protected Button mGetButtonSetOnClick(int id) {
		return (Button) mGetViewSetOnClick(id);
	}

	/** 输入框去掉首尾空白的内容 */
	protected String mGetEditTextContent(EditText editText) {
		return editText.getText().toString().trim();
	}
}
