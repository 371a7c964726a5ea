/*
 * Shows the applicants for one post in three swipeable tabs titled 待审核, 已通过 and 已拒绝. initView
 * reads the postId extra, then initViewPager builds three ResumelistFragment1 instances. Each gets
 * that post id and a state of 0, 1 or 2 in tab order, and all are linked to the IndicatorBar
 * through a ViewPager.
 */
package com.selvovik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selvovik.adapter.CommonFgtAdapter;
import com.selvovik.fragment.ResumelistFragment1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xiaoyu.strong.view.IndicatorBar;

/**
 * 类描述：查看某岗位简历状态（待审核、已通过、已拒绝）,对于投简历的人进行管理的类
 */
public class ResumelistAty extends BaseFgtActivity {
	private IndicatorBar mIndicatorBar;
	private ViewPager mViewPager;
	private CommonFgtAdapter mAdapter;
	private Button mBtnApply;
	private SharedPreferences	sp;
	private int wid;
    private int  sid;//求职者id
    private int mPostId;

	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_talent_worklists);
	  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		
		
	
		}
	}

	@Override
	protected void initView() {
		// A missing extra yields -1, which is passed on to all three fragments unchanged.
		mPostId=getIntent().getIntExtra("postId", -1);
		mViewPager =(ViewPager) mGetView(R.id.worklist_talent_viewpager);
		mIndicatorBar=(IndicatorBar) mGetView(R.id.worklist_talent_indicatorBar);
	


		initViewPager();

	}

	

	private void initViewPager() {
		List<Fragment> fragments = new ArrayList<Fragment>();

		ResumelistFragment1 resumelistFrag1 = new ResumelistFragment1();
		ResumelistFragment1 resumelistFrag2 = new ResumelistFragment1();
		ResumelistFragment1 resumelistFrag3 = new ResumelistFragment1();

		// Each fragment gets its own Bundle, so its state value stays separate from the other two.
		Bundle bundle = new Bundle();
		
		
		// Both branches store the same value, because the else branch runs only when mPostId is
		// already -1.
		if(mPostId!=-1){
		bundle.putInt("postId", mPostId);
		}else
		{
			bundle.putInt("postId", -1);
		}
		// States 0, 1 and 2 pair by list position with the three titles set on the indicator
		// below.
		bundle.putInt("state",0);
		resumelistFrag1.setArguments(bundle);

		
		bundle = new Bundle();
		
		
		if(mPostId!=-1){
		bundle.putInt("postId", mPostId);
		}else
		{
			bundle.putInt("postId", -1);
		}
		
		bundle.putInt("state",1);
		resumelistFrag2.setArguments(bundle);


		bundle = new Bundle();
		
		if(mPostId!=-1){
			bundle.putInt("postId", mPostId);
			}else
			{
				bundle.putInt("postId", -1);
			}
		bundle.putInt("state",2);
		resumelistFrag3.setArguments(bundle);

		

		fragments.add(resumelistFrag1);
		fragments.add(resumelistFrag2);
		fragments.add(resumelistFrag3);
		
		

		// The order in which the fragments were added must match the order of titles given to the
		// indicator, or tabs and labels will disagree.
		mAdapter = new CommonFgtAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(mAdapter);

		mIndicatorBar.setTitles(Arrays.asList("待审核", "已通过", "已拒绝"));
		mIndicatorBar.setViewPager(mViewPager);
	}

	/**
	 * Sizes the dialog from the screen: width minus 100 pixels and one third of the height, so a
	 * 1080 by 1920 display gives a 980 by 640 dialog.
	 */
	private void setDialog(int rid){
		LinearLayout layout= (LinearLayout) LayoutInflater.from(this).inflate(rid,
				null);
	
		Dialog dialog=new AlertDialog.Builder(this).create();//创建对话框
		dialog.show();
		dialog.getWindow().setContentView(layout);//自定义布局应该在这里添加，要在dialog.show()的后面
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
		WindowManager wm1 = getWindowManager();
		int width1 = wm1.getDefaultDisplay().getWidth();
		int height1 = wm1.getDefaultDisplay().getHeight();
		params.width = width1 - 100;
		params.height = height1/3;
	    dialog.getWindow().setAttributes(params);
	}
	
	
}
