/*
 * Shows the details of one position, fetched by the id in the postId extra. initView binds the
 * widgets and initData issues the request. The DialogNetHelper result arrives in the listener,
 * which hands a non-null PositionDetails to setData or shows a toast. setData fills the text views
 * and shows or hides three flag views. setDialog builds a sized AlertDialog from a layout
 * resource.
 */
package com.selvovik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovik.bean.PositionDetails;
import com.selvovik.net.DialogNetHelper;
import com.selvovik.widght.DTextView;

import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

public class PositionDetailsAty extends BaseActivity {
	/**
	 * The DTextView fields take their text through setContentText and the plain TextView fields
	 * through setText. All are bound in initView, and setData relies on that having run, since it
	 * writes to every one of them.
	 */
	private DTextView mDTvLinkMan;
	private DTextView mDTvLinkPhone;
	private DTextView mDTvMajor;
	private DTextView mDTvPeriod;
	private DTextView mDTvReportTime;
	private DTextView mDTvWorkAddr;
	private Button mBtnApply;
	private TextView mTvAddr;
	private TextView mTvAddtime;
	private TextView mTvComyName;
	private TextView mTvName;
	private TextView mTvNeeds;
	private TextView mTvNotice;
	private TextView mTvSalary;
	private TextView mTvWorkduty;
	private TextView mTvPutUp;
	private TextView mTvMeal;
	private TextView mTvReward;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void initView() {
		mDTvLinkMan = (DTextView) findViewById(R.id.position_dtv_linkman);
		mDTvLinkPhone = (DTextView) findViewById(R.id.position_dtv_linktype);
		mDTvMajor = (DTextView) findViewById(R.id.position_dtv_major);
		mDTvPeriod = (DTextView) findViewById(R.id.position_dtv_period);
		mDTvReportTime = (DTextView) findViewById(R.id.position_dtv_start_report_time);
		mDTvWorkAddr = (DTextView) findViewById(R.id.position_dtv_start_work_addr);

		mTvAddr = (TextView) findViewById(R.id.position_tv_addr);
		mTvAddtime = (TextView) findViewById(R.id.position_tv_addtime);
		mTvComyName = (TextView) findViewById(R.id.position_tv_comy_name);
		mTvName = (TextView) findViewById(R.id.position_tv_name);
		mTvNeeds = (TextView) findViewById(R.id.position_tv_needs);
		mTvNotice = (TextView) findViewById(R.id.position_tv_notice);
		mTvSalary = (TextView) findViewById(R.id.position_tv_salary);
		mTvWorkduty = (TextView) findViewById(R.id.position_tv_workduty);
		mTvPutUp = (TextView) findViewById(R.id.position_tv_putup);
		mTvMeal = (TextView) findViewById(R.id.position_tv_meal);
		mTvReward = (TextView) findViewById(R.id.position_tv_reward);

	}

	@Override
	protected void initData() {
		// The helper gets PositionDetails.class through setClass, the same type the listener
		// receives. A network error and a null result both end in the same no-data toast, so the
		// user sees no difference between them.
		DialogNetHelper<PositionDetails> helper = new DialogNetHelper<PositionDetails>(
				this);
		helper.setClass(PositionDetails.class);
		helper.setDataListener(new UIDataListener<PositionDetails>() {
			@Override
			public void onError(String msg) {
				MToast.showToast(getApplicationContext(), "暂无数据");
			}

			@Override
			public void onDataChanged(PositionDetails data) {
				if (data != null) {
					setData(data);

				} else {
					MToast.showToast(getApplicationContext(), "暂无数据");

				}
			}
		});

		// When postId is absent the default is -1; then no request is sent and the views keep
		// their layout defaults. For postId 42 the request URL ends in ?wid=42.
		int wid = getIntent().getIntExtra("postId", -1);
		if (wid != -1) {
			helper.doHttpGet("http://www.server.example/appRunDream/getPositionDetails?wid="
					+ wid);
		}
	}

	protected void setData(PositionDetails data) {
		if (data != null) {
			mDTvLinkMan.setContentText(data.getDutyman());

			// The contact line is chosen from mobile and email. With both present it reads mobile
			// followed by the email label and address. With only one present it shows just that
			// one. With both empty no branch runs, and the view keeps whatever text it already
			// had.
			if (!TextUtils.isEmpty(data.getMobile())
					&& !TextUtils.isEmpty(data.getEmail())) {
				mDTvLinkPhone.setContentText(data.getMobile() + " 邮箱：" + data.getEmail());
			} else if (TextUtils.isEmpty(data.getMobile())
					&& !TextUtils.isEmpty(data.getEmail())) {
				mDTvLinkPhone.setContentText(data.getEmail());
			} else if (!TextUtils.isEmpty(data.getMobile())
					&& TextUtils.isEmpty(data.getEmail())) {
				mDTvLinkPhone.setContentText(data.getMobile());
			}

			mDTvMajor.setContentText(data.getMajor());
			// The period is start and end time joined by a hyphen, so a start of 9:00 and an end
			// of 18:00 shows 9:00-18:00.
			mDTvPeriod.setContentText(data.getStartTime() + "-"
					+ data.getEndTime());
			mDTvReportTime.setContentText(data.getReportTime());
			mDTvWorkAddr.setContentText(data.getWorkAddress());

			mTvAddr.setText(data.getArea());
			mTvAddtime.setText(data.getAddtime());
			mTvComyName.setText(data.getEname());
			mTvName.setText(data.getName());
			mTvNeeds.setText(data.getNeeds());
			mTvNotice.setText(data.getNotice());
			mTvSalary.setText(data.getSalary());
			mTvWorkduty.setText(data.getWorkduty());
			
			// Each of the meal, lodging and reward views is visible only when its value equals 1;
			// any other value hides it with GONE, so it takes no space in the layout.
			if(TextUtils.isEmpty(data.getMeal()+"") || !(data.getMeal() == 1)){
				mTvMeal.setVisibility(View.GONE);
			}else {
				mTvMeal.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty(data.getPutUp()+"") || !(data.getPutUp() == 1)){
				mTvPutUp.setVisibility(View.GONE);
			}else {
				mTvPutUp.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty(data.getReward()+"") || !(data.getReward() == 1)){
				mTvReward.setVisibility(View.GONE);
			}else {
				mTvReward.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Inflates the given layout into a LinearLayout and puts it in a plain AlertDialog. The
	 * content view is set on the dialog window after show(), so it replaces the window's content
	 * rather than the builder's.
	 */
	private void setDialog(int rid) {
		LinearLayout mInflate = (LinearLayout) LayoutInflater.from(this)
				.inflate(rid, null);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		Dialog dialog = alertDialog.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(mInflate);
		WindowManager.LayoutParams lp = window.getAttributes();
		WindowManager windowManager = getWindowManager();
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		// The size comes from the default display in pixels. On a 1080x1920 screen the dialog is
		// 980 wide (100 less than the screen) and 640 high (a third of it).
		lp.width = width - 100;
		lp.height = height / 3;
		dialog.getWindow().setAttributes(lp);
	}

}
