/*
 * Settings screen with four actions: change password, clear the internal cache, check for an app
 * update, and log out. onClick routes each row or button to its handler by view id. The update
 * check sends the installed version name to the server; a non-empty reply is treated as a link and
 * shown in a confirm dialog. Logging out deletes the stored user for the saved cID, clears the
 * shared preferences and returns to the login screen.
 */
package com.selvovik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selvovik.db.UserDBManager;
import com.selvovik.net.AppUpDateNetHelper;

import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.DataCleanUtil;
import xiaoyu.strong.util.MToast;

public class SelfInfoMoreSettingAty extends BaseActivity {
	private LinearLayout mChangePwd,mClearram,mUpDate; // 修改密码，清理缓存，检测更新
	private Button mBtnSetting;
	private SharedPreferences sp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_company_setting);
		// exitLogin reads cID from this same preference file and then clears the whole file.
		sp = getSharedPreferences("selvoVik",
				MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.companysetting_ll_changepassword:
			changePassword();
			break;
		case R.id.companysetting_ll_clearram:
			DataCleanUtil.cleanInternalCache(getApplicationContext());
			MToast.showToast(getApplicationContext(), "清理缓存成功");
			break;
		case R.id.companysetting_ll_update:
			update();
			break;
		case R.id.companysetting_btn_setting:
			exitLogin();
			break;
		}
	}
    /**检测更新*/
	private void update() {
		AppUpDateNetHelper helper = new AppUpDateNetHelper(this);
		helper.setDataListener(new UIDataListener<String>() {

			@Override
			public void onError(String msg) {
				// Any request failure is reported to the user as already being on the latest
				// version.
				MToast.showToast(getApplicationContext(), "已经是最新版本");
			}

			@Override
			public void onDataChanged(String data) {
				// An empty reply means no update and shows nothing; otherwise the reply is the
				// address that the dialog's confirm button opens.
				if(!TextUtils.isEmpty(data)){
					setDialog(R.layout.dialog4,data);
				}
				
			}
		});
		PackageManager pm=getApplicationContext().getPackageManager();
		PackageInfo pi;
		try {
			// The request is sent only when the installed package has a non-empty versionName; a
			// lookup failure is printed and nothing is sent.
			pi=pm.getPackageInfo( getApplicationContext().getPackageName(),PackageManager.GET_CONFIGURATIONS);
			String name=pi.versionName;
			if(!TextUtils.isEmpty(name)){
				String url = "http://service.example/appRunDream/appUpdate?name=android_e"+"&version="+name;
				helper.doHttpGet(url);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The dialog is final so both button listeners can dismiss it. It is sized to the screen width
	 * minus 100 pixels by a third of the height, so 720 by 1280 gives 620 by 426 with integer
	 * division.
	 */
	private void setDialog(int rid,final String data){
		LinearLayout layout= (LinearLayout) LayoutInflater.from(this).inflate(rid,
				null);
		Button pass=(Button) layout.findViewById(R.id.dialog4_pass);
		Button refuse=(Button) layout.findViewById(R.id.dialog4_refuse);
	
		final Dialog dialog=new AlertDialog.Builder(this).create();//创建对话框
		dialog.show();
		dialog.getWindow().setContentView(layout);//自定义布局应该在这里添加，要在dialog.show()的后面
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
		WindowManager wm1 = getWindowManager();
		int width1 = wm1.getDefaultDisplay().getWidth();
		int height1 = wm1.getDefaultDisplay().getHeight();
		params.width = width1 - 100;
		params.height = height1/3;
	    dialog.getWindow().setAttributes(params);
	    pass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();        
		        intent.setAction(Intent.ACTION_VIEW);    
		        // The reply string is parsed as a URI and handed to whichever app handles
		        // ACTION_VIEW for it.
		        Uri content_url = Uri.parse(data);   
		        intent.setData(content_url);  
		        startActivity(intent);
		        dialog.dismiss();
			}
		});
	    refuse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
	}
	/**密码修改*/
	private void changePassword() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ChangePwd1Aty.class);
		startActivity(intent);
	}
   /**退出登录*/
	private void exitLogin() {
		// LoginAty is started first; then the stored user and the preferences are removed, and
		// this screen is finished last.
		Intent intent =new Intent();
		intent.setClass(this, LoginAty.class);
		startActivity(intent);
		// cID is read before the preferences are cleared below, because clearing removes it; -1
		// means no stored id and skips the database delete.
		int CID=sp.getInt("cID", -1);
		if(CID!=-1){
			UserDBManager userdb = new UserDBManager(AppContext.getInstance());
			userdb.deleteUserById(CID+"");
		}
       SharedPreferences.Editor edit=sp.edit();
       edit.clear().commit();
	   AppContext.getInstance().exit(LoginAty.class);
    	   this.finish();
	}
   
	/**初始化界面控件*/
	@Override
	protected void initView() {
		mBtnSetting = (Button) mGetView(R.id.companysetting_btn_setting);
		mChangePwd = (LinearLayout) mGetView(R.id.companysetting_ll_changepassword);
		mClearram = (LinearLayout) mGetView(R.id.companysetting_ll_clearram);
		mUpDate=(LinearLayout) mGetView(R.id.companysetting_ll_update);
		// All four controls use this activity as their click listener, and onClick dispatches on
		// their view ids.
		mUpDate.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);
		mChangePwd.setOnClickListener(this);
		mClearram.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}
