/*
 * Shows the user agreement: the base class inflates the layout, and initView puts the agreement
 * string resource into its text view.
 */
package com.selvovik;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 用户协议
 */
public class RegisterUserAgreeAty extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling setContentView through the base class runs initView right after inflation.
		setContentView(R.layout.aty_register_useragree);
	}

	@Override
	protected void initView() {
		TextView mTvAgree = (TextView) mGetView(R.id.useragree_tv_content);
		mTvAgree.setText(R.string.user_agreement);
	}

	/**
	 * Present only because the base class implements View.OnClickListener; nothing on this screen
	 * registers clicks.
	 */
	@Override
	public void onClick(View v) {
	}
}
