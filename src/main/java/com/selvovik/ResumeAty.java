/*
 * Shows one applicant's resume and lets the viewer accept or reject it. onCreate reads the post
 * id, person id and name from the launching Intent. Each onResume calls initData, which fetches
 * the resume by person id and hands the parsed VolPosDetails to fillData to fill the labels, text
 * boxes and practice list. The accept and reject buttons call setPass, which sends the decision
 * for that post and person; on a reply it reopens ResumelistAty for the same post and closes this
 * screen. Two Intent extras, nobutton and state, can each hide the button bar.
 */
package com.selvovik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvovik.adapter.PraticeDatasAdapter;
import com.selvovik.bean.PraticeData;
import com.selvovik.bean.VolPosDetails;
import com.selvovik.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

/**
 * 类描述：简历显示界面，用于显示某人的简历的类
 */
public class ResumeAty extends BaseActivity {
	private TextView mTvUserName,mDtvSex,mDtvBirthday,
					 mDtvSchool,mDtvNation,mDtvPhone,
					 mDtvEmail,mDtvStudyNum,mDtvCollege,
					 mDtvMajor,mDtvGrade;	//申请者用户名;
	private EditText mEtSelfDesc,mEtSelfSkills;	//申请人自我描述,自我的职业技能
	
	private TextView mTvUserInfo,mTvUserContent,mTvUserSelfDesc,mTvUserSelfSkills;	//申请者个人信息内容,申请人实习经历内容
							
	private Button mBtnAgree, mBtnDisagree;//同意,拒绝
	private LinearLayout mLLPratice,mLLUserInfo;//学习经历		
	private RelativeLayout mRLSelfDesc,mRLUserSkills; //自我描述,自我的职业技能
	private PopupWindow mWindowGradeSelector;		//年级选择弹窗
	
	private LinearLayout mNoButton;	//不显示同意和拒绝按钮
	private ScrollView mSlScroll;	//界面滚动
	private AutoListView mLvPratice;	//实习经历列表
	private List<PraticeData> mPraticeDatas;//实习经历数据
	private PraticeDatasAdapter mAdapterPratice;//实习经历适配器
	private int postId;	//岗位ID
	private int personId = -1;//个人ID
	private String personname; //人名
	
	private Message message;
	/**
	 * Message what 1 scrolls the page to the bottom; what 2 and any other value do nothing here
	 * before being passed on to the base Handler.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			mSlScroll.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		case 2:
		break;
			}
		super.handleMessage(msg);
		}
	};
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.aty_talent_resume);//加载主界面布局
			// An absent extra gives -1 and keeps the buttons; only the value 1 hides them. This
			// step needs mNoButton to have been assigned by initView before this line runs.
			int nobutton=getIntent().getIntExtra("nobutton", -1);//判断按钮是否显示，0显示，1不显示
			if(nobutton!=-1){
				if(nobutton==1){
					mNoButton.setVisibility(View.GONE);
				}
			}
			// A missing postId or personId stays -1; initData and setPass both check for -1 and
			// then send no request.
			postId=getIntent().getIntExtra("postId", -1);
			personId=getIntent().getIntExtra("personId",-1);
			personname=getIntent().getStringExtra("personname");
		}


		/**
		 * 方法名：      initData
		 * 参数：        无
		 * 返回值：     　无
		 * 功能：        联网请求数据
		 */
		@Override
		protected void initData() {
			// The helper parses the reply into VolPosDetails; onError and a null result each show
			// a toast and leave the fields unchanged.
			CommNetHelper<VolPosDetails> helper = new CommNetHelper<VolPosDetails>();
			helper.setClass(VolPosDetails.class);
			helper.setDataListener(new UIDataListener<VolPosDetails>() {

				@Override
				public void onError(String msg) {
					MToast.showToast(getApplicationContext(), VOL_POSDETAILS_LOAD_ERROR1);
				}

				@Override
				public void onDataChanged(VolPosDetails data) {

					if (data == null) {
						MToast.showToast(getApplicationContext(), VOL_POSDETAILS_LOAD_ERROR2);
						return;
					} else {
						fillData(data);
					}
				}
			});
			// Without a person id no request is sent and the screen keeps its layout defaults.
			// Because onResume calls this method, each return to the screen fetches the resume
			// again and fillData rebuilds the list.
			if(personId!=-1){
			String url = "http://service.example/appRunDream/resumeById?personId="+personId;
			System.out.println("http://service.example/appRunDream/resumeById?personId="+personId);
			helper.doHttpGet(url);
			}
		}
		private static final String VOL_POSDETAILS_LOAD_ERROR1 = "网络问题：自愿者个人信息获取失败";
		private static final String VOL_POSDETAILS_LOAD_ERROR2 = "数据为空：自愿者个人信息获取失败";

		/**
		 * 方法名：      fillData
		 * 参数：        data 显示的数据
		 * 返回值：     　无
		 * 功能：        显示数据
		 */
		private void fillData(VolPosDetails data) {
			/**显示用户名称*/
			if(!TextUtils.isEmpty(personname)){
				// The name comes from the launching Intent, not from the fetched data; when that
				// extra is empty the view keeps its layout text.
				mTvUserName.setText(personname);
			}
			
			/**显示性别*/
			mDtvSex.setText("性别: "+(data.getSex()?"女":"男"));
			
			/**显示出生年月*/
			mDtvBirthday.setText("出生日期： "+data.getBirthDay());
			
			/**显示单位、学校名称*/
			mDtvSchool.setText("单位 / 学校： "+data.getName());
			
			/**显示民族	*/
			mDtvNation.setText("民族： "+data.getNational());
			
			/**显示联系电话*/
			mDtvPhone.setText("电话： "+data.getPhoneNum());
			
			/**显示邮箱		*/
			mDtvEmail.setText("邮箱： "+data.getEmail());
			
			/**显示学号		*/
			mDtvStudyNum.setText("学号： "+data.getSid());
			
			/**显示院系		*/
			mDtvCollege.setText("院系："+data.getDepartments());
			
			/**显示专业		*/
			mDtvMajor.setText("专业： "+data.getMajor());
			
			/**显示年级		*/
			mDtvGrade.setText("年级： "+data.getGrade());
			
			/**显示自我评价	*/
			mEtSelfDesc.setText(data.getEvaluation());
			
			/**显示自我技能	*/
			mEtSelfSkills.setText(data.getSkills());
			
			
			// A new list is built on each call. Each of the five time/practice pairs is kept if
			// either part is non-empty, and it keeps the slot number 1 to 5 passed here; for
			// example, if only slots 2 and 5 are filled, the list holds two entries numbered 2 and
			// 5.
			mPraticeDatas = new ArrayList<PraticeData>();
			if(!TextUtils.isEmpty(data.getTime1()) || !TextUtils.isEmpty(data.getPractice1())){
				mPraticeDatas.add(new PraticeData(data.getTime1(), data.getPractice1(),1));
			}
			if(!TextUtils.isEmpty(data.getTime2()) || !TextUtils.isEmpty(data.getPractice2())){
				mPraticeDatas.add(new PraticeData(data.getTime2(), data.getPractice2(),2));
		    }
			if(!TextUtils.isEmpty(data.getTime3()) || !TextUtils.isEmpty(data.getPractice3())){
				mPraticeDatas.add(new PraticeData(data.getTime3(), data.getPractice3(),3));
			}
			if(!TextUtils.isEmpty(data.getTime4()) || !TextUtils.isEmpty(data.getPractice4())){
				mPraticeDatas.add(new PraticeData(data.getTime4(), data.getPractice4(),4));
			}
			if(!TextUtils.isEmpty(data.getTime5()) || !TextUtils.isEmpty(data.getPractice5())){
				mPraticeDatas.add(new PraticeData(data.getTime5(), data.getPractice5(),5));
			}
			// A fresh adapter replaces the previous one, so the list shows only the latest fetched
			// data.
			mAdapterPratice = new PraticeDatasAdapter(this, mPraticeDatas, R.layout.lv_item_pratice);
			mLvPratice.setAdapter(mAdapterPratice);
		}

		/**
		 * 方法名：      viewToggle
		 * 参数：        v
		 * 返回值：     　无
		 * 功能：        展开收缩界面的显示
		 */
		private void viewToggle(View v) {
			// VISIBLE becomes GONE, so the collapsed section takes no space; any other state,
			// including INVISIBLE, becomes VISIBLE.
			if(v.getVisibility() == View.VISIBLE)
				v.setVisibility(View.GONE);
			else
				v.setVisibility(View.VISIBLE);
		}

		@Override
		protected void initView() {
			// A state extra of -1 (absent) or 0 keeps the accept/reject bar; any other value hides
			// it.
			mNoButton=(LinearLayout) mGetViewSetOnClick(R.id.resume_ll_agree);
			int state=getIntent().getIntExtra("state",-1);
			if(state!=-1){
				if(state!=0){
					mNoButton.setVisibility(View.GONE);
				}
			}
			mTvUserInfo 		= (TextView) mGetViewSetOnClick(R.id.resume_tv_user_info);
			mTvUserContent 		= (TextView) mGetViewSetOnClick(R.id.resume_tv_user_practice);
			mTvUserSelfDesc 	= (TextView) mGetViewSetOnClick(R.id.resume_tv_user_self_desc);
			mTvUserSelfSkills 	= (TextView) mGetViewSetOnClick(R.id.resume_tv_user_self_skills);
			mLLPratice 			= (LinearLayout) mGetView(R.id.resume_ll_pratice);
			mLLUserInfo 		= (LinearLayout) mGetView(R.id.resume_ll_userinfo);
			mRLSelfDesc 		= (RelativeLayout) mGetView(R.id.resume_rl_self_desc);
			mRLUserSkills 		= (RelativeLayout) mGetView(R.id.resume_rl_user_skills);
			
			mTvUserName 		= (TextView) mGetView(R.id.resume_tv_user_name);
			mDtvSex = (TextView) mGetView(R.id.resume_dtv_sex);
			mDtvBirthday = (TextView) mGetView(R.id.resume_dtv_birthday);
			mDtvSchool = (TextView) mGetView(R.id.resume_dtv_school);
			mDtvNation = (TextView) mGetView(R.id.resume_dtv_nation);
			mDtvPhone = (TextView) mGetView(R.id.resume_dtv_phone);
			mDtvEmail = (TextView) mGetView(R.id.resume_dtv_email);
			mDtvStudyNum = (TextView) mGetView(R.id.resume_dtv_study_num);
			mDtvCollege = (TextView) mGetView(R.id.resume_dtv_college);
			mDtvMajor = (TextView) mGetView(R.id.resume_dtv_major);
			mDtvGrade = (TextView) mGetView(R.id.resume_dtv_grade);
			mEtSelfDesc 		= (EditText) mGetView(R.id.resume_et_self_desc);
			mEtSelfSkills		= (EditText) mGetView(R.id.resume_et_self_skills);
			mLvPratice			= (AutoListView) mGetView(R.id.resume_lv_pratice);
			mSlScroll=(ScrollView) mGetView(R.id.resume_sl_scroll);
			mBtnAgree 			= mGetButtonSetOnClick(R.id.resume_btn_agree);			
			mBtnDisagree	 	= mGetButtonSetOnClick(R.id.resume_btn_disagree);		
			
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			
		}

		@Override
		protected void onResume() {
			// initData runs before super.onResume, on the first show and on every later resume.
			initData();
			super.onResume();
		}

		@Override
		public void onClick(View v) {
			// Accept sends isPass 1 and reject sends isPass 2.
			switch (v.getId()) {
			
			case R.id.resume_btn_agree:
				setPass(1);
				break;
			case R.id.resume_btn_disagree:
				setPass(2);
				
				break;
			}
		
		}
		/**
		 * Sends the decision as a GET with postId, personId and isPass. Nothing is sent, and no
		 * message is shown, when either id is -1. On a reply the server text is shown as a toast,
		 * ResumelistAty is started with the same postId and this screen finishes. An error only
		 * shows a toast and keeps the screen open.
		 */
		private void setPass(int isPass){
			CommNetHelper<String> helper = new CommNetHelper<String>();
			helper.setDataListener(new UIDataListener<String>() {

				@Override
				public void onError(String msg) {
					MToast.showToast(getApplicationContext(), "失败");
				}

				@Override
				public void onDataChanged(String data) {
					
				
					MToast.showToast(getApplicationContext(), data);
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), ResumelistAty.class);
					intent.putExtra("postId", postId);
					startActivity(intent);
					finish();
				}
			});
			if(postId!=-1&&personId!=-1){
			String url = "http://service.example/appRunDream/isPassResume"+"?"+"postId="+postId+"&personId="+personId+"&isPass="+isPass;
			helper.doHttpGet(url);
			}
	
	
		}
}
