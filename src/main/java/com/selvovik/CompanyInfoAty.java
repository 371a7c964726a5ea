/*
 * Shows and edits a company's profile. Each time the screen resumes, initData fetches the company
 * record for the stored user id, then fills the text rows and loads the three certificate images
 * from relative paths on the server. Tapping a text row opens an edit or choice screen, keyed by a
 * WHAT_NAME extra. Tapping a certificate sets mPhotoFlag and offers gallery or camera; the picked
 * image is cropped if needed, then uploaded in the background with mPhotoFlag as its status. The
 * next and back controls both call updateInfo, which logs in again with the saved credentials to
 * refresh the local user record, and then both go to MainActivity.
 */
package com.selvovik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovik.bean.CompanyInfo;
import com.selvovik.bean.UserInfo;
import com.selvovik.db.UserDBManager;
import com.selvovik.net.DialogNetHelper;
import com.selvovik.net.MHttpTaskParamsNull;
import com.selvovik.net.UpLoadNetHelper;
import com.selvovik.ui.LoadingWindow;
import com.selvovik.utils.BitmapHelper;
import com.selvovik.utils.BitmapUtils;
import com.selvovik.utils.UserUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xiaoyu.strong.bitmap.BitmapManager;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.Base64Utils;
import xiaoyu.strong.util.MToast;
import xiaoyu.strong.util.SPUtils;

/**
 * The activity passes itself to every setOnClickListener call in initView, so one onClick switch
 * on view ids handles every tap on this screen.
 */
public class CompanyInfoAty extends BaseActivity {
	private Button mBtnBack;//返回键
	private LinearLayout mLlBack;//包含返回键，更大的点击范围
	private TextView mTvUserName;//用户名组件
	private TextView mTvCompanyName;//公司名称
	private TextView mTvCompanyNature;//公司性质
	private TextView mTvCompanyWork;//工作
	private TextView mTvCompanyLinkman;//联系人
	private TextView mTvCompanyPhone;//联系电话
	private TextView mTvCompanyAddress;//联系地址
	private TextView mTvCompanyDetailAddress;//详细地址
	
	private LinearLayout mLlCompanyName;//公司名称ll
	private LinearLayout mLlCompanyNature;//公司性质ll
	private LinearLayout mLlCompanyWork;//公司工作ll
	private LinearLayout mLlLinkman;//公司联系人ll
	private LinearLayout mLlPhone;//公司联系电话ll
	private LinearLayout mLlAddress;//公司地址ll
	private LinearLayout mLlDetailsAddress;//公司详细地址ll
	//拍照
	public static final int RESULTCODE_ICON_CHANGED = 1011;
    private static final int PICK_FROM_CAMERA = 1;
    /**
     * Serves as the request code for both the camera capture and the crop step, so both results
     * reach the same branch, which reads the "data" bitmap extra.
     */
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    /**
     * After a gallery pick, holds the picked image uri; it becomes the data of the crop intent.
     */
    protected Uri mImageCaptureUri;
    private Button mBtnBusinesslicense;//营业执照组件
    private Button mBtnOrgcertificate;//代码证组件
    private Button mBtnTaxcerti;//税务登记证组件
    private ImageView mIvBusinesslicense;//营业执照
    private ImageView mIvOrgcertificate;//代码证
    private ImageView mIvTaxcerti;//税务登记证
    /**
     * Which certificate is being replaced: 0 business licence, 1 organisation code certificate, 2
     * tax certificate. It is kept across the picker and crop round trips, so the upload and the
     * image refresh both read the value set at tap time.
     */
    private int mPhotoFlag;//照片标志
    private Intent intent;//intent
    /**
     * Preferences file "selvoVik", the source of the username and the Base64-encoded password that
     * updateInfo reads.
     */
    private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aty_company_info);
		sp = this.getSharedPreferences("selvoVik", Activity.MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The next button and the back row do the same thing: they start the user-info refresh,
		// open MainActivity and close this screen.
		case R.id.companyinfo_atte_btn_next:
			updateInfo();
    		Intent nextIntent = new Intent();
    		nextIntent.setClass(getApplicationContext(), MainActivity.class);
    		startActivity(nextIntent);
    		finish();
			break;
		case R.id.companyinfo_ll_back:
			updateInfo();
			Intent i = new Intent();
    		i.setClass(getApplicationContext(), MainActivity.class);
    		startActivity(i);
    		finish();
			break;
		// WHAT_NAME must equal one of the keys that CompanyInfoChangeAty passes to setParams:
		// "name", "dutyMan", "Mobile" or "address". The "what" extra only labels the input field.
		case R.id.companyinfo_ll_companyname:
			intent = new Intent();
			intent.setClass(getApplicationContext(), CompanyInfoChangeAty.class);
			intent.putExtra("what", "名称" + ":");
			intent.putExtra("WHAT_NAME","name");
			startActivity(intent);
			break;
		// Company type and industry use the choice screen rather than free text, under the keys
		// "Type" and "industry".
		case R.id.companyinfo_ll_companynature:
			i = new Intent();
			i.setClass(getApplicationContext(), CompanyInfoChooseAty.class);
			i.putExtra("WHAT_NAME","Type");
			startActivity(i);
			break;
		case R.id.companyinfo_ll_companywork:
			i = new Intent();
			i.setClass(getApplicationContext(), CompanyInfoChooseAty.class);
			i.putExtra("WHAT_NAME","industry");
			startActivity(i);
			break;
		case R.id.companyinfo_ll_linkman:
			intent = new Intent();
			intent.setClass(getApplicationContext(), CompanyInfoChangeAty.class);
			intent.putExtra("what", "姓名" + ":");
			intent.putExtra("WHAT_NAME","dutyMan");
			startActivity(intent);
			break;
		case R.id.companyinfo_ll_phone:
			intent = new Intent();
			intent.setClass(getApplicationContext(), CompanyInfoChangeAty.class);
			intent.putExtra("what", "电话" + ":");
			intent.putExtra("WHAT_NAME","Mobile");
			startActivity(intent);
			break;
		case R.id.companyinfo_ll_address:
			i = new Intent();
			i.setClass(getApplicationContext(), CompanyInfoChooseAreaAty.class);
			i.putExtra("WHAT_NAME","Area");
			startActivity(i);
			break;
		case R.id.companyinfo_ll_detailedaddress:
			i = new Intent();
			i.setClass(getApplicationContext(), CompanyInfoChangeAty.class);
			i.putExtra("what", "地址" + ":");
			i.putExtra("WHAT_NAME","address");
			startActivity(i);
			break;
		// Each certificate's image and button share a case. The flag is set before the dialog
		// opens because onActivityResult reads it much later.
		case R.id.company_info_iv_businesslicense:
		case R.id.company_info_btn_businesslicense:
			mPhotoFlag = 0;
			setIcon();
			break;
		case R.id.company_info_iv_orgcertificate:
		case R.id.company_info_btn_orgcertificate:
			mPhotoFlag = 1;
			setIcon();
			break;
		case R.id.company_info_iv_taxcerti:
		case R.id.company_info_btn_taxcerti:
			mPhotoFlag = 2;
			setIcon();
			break;
		}
	}
	
	
	
	 /**
     * 更新用户信息
     */
	private void updateInfo(){
		// The password is stored Base64-encoded and is decoded here before it is sent.
		String userName = sp.getString("username",null);
		String userPass=sp.getString("password",null);
		
		if(!TextUtils.isEmpty(userPass)){
			userPass=new String(Base64Utils.decode(userPass));
		}
		// If either credential is missing, no request is made and the local user record stays as
		// it is.
		if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(userPass)){
			return;
		}
		DialogNetHelper<UserInfo> userInfoNetHelper = new DialogNetHelper<UserInfo>(
				this);
		userInfoNetHelper.setClass(UserInfo.class);
		userInfoNetHelper.setDataListener(new UIDataListener<UserInfo>() {

			@Override
			public void onError(String msg) {
				MToast.showToast(getApplicationContext(), msg);
			}

			@Override
			public void onDataChanged(UserInfo data) {
				// A successful response replaces the local user row and stores its cid under "cID"
				// for later lookups.
				if(data!=null){
					UserDBManager dbManager = new UserDBManager(AppContext.getInstance());
					dbManager.insertUserInfo(data);
					SPUtils.put(getApplicationContext(), "cID", data.getCid());
				}
			}
		});
		// The password is URL-encoded into the query string.
		userInfoNetHelper
				.doHttpGet("http://www.company-portal.example"
						+ "/appRunDream/loginRunDream"
						+ "?account=" + userName + "&pwd=" + Uri.encode(userPass));
	}
	
	/**
	 * 初始化界面组件
	 */
	@Override
	protected void initView() {
		mBtnBack = mGetButtonSetOnClick(R.id.companyinfo_atte_btn_next);
		mLlBack = (LinearLayout) mGetViewSetOnClick(R.id.companyinfo_ll_back);
		mTvUserName = (TextView) mGetView(R.id.companyinfo_tv_username);
		mTvCompanyName = (TextView) mGetView(R.id.companyinfo_tv_companyname);
		mTvCompanyNature = (TextView) mGetView(R.id.companyinfo_tv_companynature);
		mTvCompanyWork = (TextView) mGetView(R.id.companyinfo_tv_companywork);
		mTvCompanyLinkman = (TextView) mGetView(R.id.companyinfo_tv_linkman);
		mTvCompanyPhone = (TextView) mGetView(R.id.companyinfo_tv_phone);
		mTvCompanyAddress = (TextView) mGetView(R.id.companyinfo_tv_address);
		mTvCompanyDetailAddress = (TextView) mGetView(R.id.companyinfo_tv_detailedaddress);
		
		mLlCompanyName = (LinearLayout) mGetView(R.id.companyinfo_ll_companyname);
		mLlCompanyName.setOnClickListener(this);
		mLlCompanyNature = (LinearLayout) mGetView(R.id.companyinfo_ll_companynature);
		mLlCompanyNature.setOnClickListener(this);
		mLlCompanyWork = (LinearLayout) mGetView(R.id.companyinfo_ll_companywork);
		mLlCompanyWork.setOnClickListener(this);
		mLlLinkman = (LinearLayout) mGetView(R.id.companyinfo_ll_linkman);
		mLlLinkman.setOnClickListener(this);
		mLlPhone = (LinearLayout) mGetView(R.id.companyinfo_ll_phone);
		mLlPhone.setOnClickListener(this);
		mLlAddress = (LinearLayout) mGetView(R.id.companyinfo_ll_address);
		mLlAddress.setOnClickListener(this);
		mLlDetailsAddress = (LinearLayout) mGetView(R.id.companyinfo_ll_detailedaddress);
		mLlDetailsAddress.setOnClickListener(this);
		
		// Both the image and its button are registered, so a tap on either reaches the same
		// onClick case.
		mIvBusinesslicense = (ImageView) mGetView(R.id.company_info_iv_businesslicense);
		mBtnBusinesslicense = (Button) mGetView(R.id.company_info_btn_businesslicense);
		mBtnBusinesslicense.setOnClickListener(this);
		mIvBusinesslicense.setOnClickListener(this);
		mIvOrgcertificate = (ImageView) mGetView(R.id.company_info_iv_orgcertificate);
		mBtnOrgcertificate =(Button) mGetView(R.id.company_info_btn_orgcertificate);
		mBtnOrgcertificate.setOnClickListener(this);
		mIvOrgcertificate.setOnClickListener(this);
		mIvTaxcerti = (ImageView) mGetView(R.id.company_info_iv_taxcerti);
		mBtnTaxcerti =(Button) mGetView(R.id.company_info_btn_taxcerti);
		mIvTaxcerti.setOnClickListener(this);
		mBtnTaxcerti.setOnClickListener(this);
	}

	/**
	 * 网络请求数据
	 */
	@Override
	protected void initData() {
		// Loads the company record. Because onResume calls this method, edits saved in the child
		// screens show up when the user comes back.
		DialogNetHelper<CompanyInfo> companyInfoNetHelper = new DialogNetHelper<CompanyInfo>(this);
	     companyInfoNetHelper.setClass(CompanyInfo.class);
	     companyInfoNetHelper.setDataListener(new UIDataListener<CompanyInfo>(){
	        	@Override
	     		public void onError(String msg) {
	     			MToast.showToast(getApplicationContext(), msg);
	     		}

	     		@Override
	     		public void onDataChanged(CompanyInfo data) {
	     			// A null record leaves every field as it was.
	     			if (data == null) {
	     				return;
	     			}
	     			mTvUserName.setText(data.getAccount());//设置用户名,但不可改
	     			mTvCompanyName.setText(data.getName());//设置公司名称
	     			mTvCompanyNature.setText(data.getNature());//设置公司性质
	     			mTvCompanyWork.setText(data.getIndustry());//设置公司工作
	     			mTvCompanyLinkman.setText(data.getContactName());//设置联系人
	     			mTvCompanyPhone.setText(data.getContactPhone());//设置联系电话
	     			mTvCompanyAddress.setText(data.getAddress());//设置联系地址
	     			mTvCompanyDetailAddress.setText(data.getDetailAdd());//设置联系详细地址
	     			//加载图片
	     			if(data != null && data.getBusinessLicense() != null && mIvBusinesslicense != null){
					BitmapManager.loadImg("http://www.company-portal.example" + data.getBusinessLicense(),mIvBusinesslicense);
	     			}
	     			if(data != null && data.getCompanyCode() != null && mIvOrgcertificate != null){
	     				BitmapManager.loadImg("http://www.company-portal.example" + data.getCompanyCode(),mIvOrgcertificate);
	     			}
	     			if (data != null && data.getTRC() != null && mIvTaxcerti != null) {
	     				BitmapManager.loadImg("http://www.company-portal.example" + data.getTRC(),mIvTaxcerti);
					}
	     		}

	     		
	        });
	        // The company is looked up by the id from UserUtil; the same id is the "cid" sent on
	        // upload.
	        int cid = UserUtil.getUserId(getApplicationContext());  
	        companyInfoNetHelper
				.doHttpGet("http://www.company-portal.example"
						+ "/appRunDream/EnterpriseByEid"
						+ "?cid=" + cid);
	}
	
	private void setIcon() {
        // "相册" opens a content chooser for images (PICK_FROM_FILE). "拍照" starts the camera under
        // CROP_FROM_CAMERA, so a camera shot skips the crop step.
        new AlertDialog.Builder(CompanyInfoAty.this)
                .setTitle("选择图片")
                .setPositiveButton("相册",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(intent, "Complete action using"),PICK_FROM_FILE);
                            }
                        })
                .setNegativeButton("拍照",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds a timestamped file uri in external storage, for example
                                // tmp_avatar_<current millis>.jpg.
                                mImageCaptureUri = Uri.fromFile(new File(
                                        Environment.getExternalStorageDirectory(), "tmp_avatar_"
                                        + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    // "return-data" asks the camera app to put the bitmap in the
                                    // result extras, where the CROP_FROM_CAMERA branch reads it
                                    // under "data".
                                    intent.putExtra("return-data", true);
                                    startActivityForResult(intent, CROP_FROM_CAMERA);
                                } catch (ActivityNotFoundException ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        }).create().show();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imagedata) {
		// A result without an intent carries neither a uri nor a bitmap, so the method stops here.
		if(imagedata == null) {
            return;
        }
        if (requestCode == PICK_FROM_FILE) {
            mImageCaptureUri = imagedata.getData();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setType("image/*");

            // Looks for installed activities that handle the crop action; with none, the user sees
            // a toast and the picked image is dropped.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

            if (list.size() == 0) {
                Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
            } else {
                intent.setData(mImageCaptureUri);

                // Requests a 200 by 200 square crop with a 1:1 aspect ratio, returned as a bitmap
                // in the result extras.
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", true);

                Intent i = new Intent(intent);
                // The first matching crop activity is targeted explicitly, so no chooser is shown;
                // its result comes back under CROP_FROM_CAMERA.
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, CROP_FROM_CAMERA);
            }
        } else if (requestCode == CROP_FROM_CAMERA) {
            Bundle extras = imagedata.getExtras();
            if (extras != null) {
                final Bitmap mBitmap = extras.getParcelable("data");
                // The upload runs off the main thread; a loading window covers the screen until
                // onPostExecute closes it.
                new MHttpTaskParamsNull<String>(this){
					@Override
					protected void onPreExecute() {
						LoadingWindow.loadingWindow(CompanyInfoAty.this, "上传中");
						super.onPreExecute();
					}
					@Override
					protected String doInBackground(Void... params) {
						UpLoadNetHelper netHelper = new UpLoadNetHelper();
						Map<String, String> map = new HashMap<String, String>();
						// Form fields: the company id and the certificate index (0, 1 or 2) as
						// "status", which tells the server which image is being replaced.
						map.put("cid", String.valueOf(UserUtil.getUserId(getApplicationContext())));
						map.put("status",String.valueOf(mPhotoFlag));
				        // The bitmap is first written to a file named "icon" in the disk cache,
				        // then sent as the only file in the multipart request.
				        File[] fileList = {BitmapUtils.saveBitmapFile(mBitmap,"icon",AppContext.diskCachePath)};
						String response = null;
						try {
							//公司图片地址
							response = netHelper.uploadSubmit("http://www.company-portal.example" + "/appRunDream/uploadimg", map, fileList);
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure turns into the string "error", which is the value
							// onPostExecute checks for.
							response = "error";
						}
						return response;
					}
					@Override
					protected void onPostExecute(String result) {
						LoadingWindow.closeWindow();
						if(result.equals("error")) {
	                		MToast.showToast(CompanyInfoAty.this,"上传失败");
	                	} else {
	                		// Reloads the whole record, so every field and image is refreshed from
	                		// the server as well as the one just uploaded.
	                		initData();
	                		try {
								// The response's "path" is relative. Flag 0 shows it in the
								// licence view, 1 in the code-certificate view, and any other
								// value in the tax view.
								JSONObject json = new JSONObject(result);
								String iconUrl = json.getString("path");
								MToast.showToast(getApplicationContext(),"上传成功");
								BitmapHelper.getInstance(CompanyInfoAty.this).display(mPhotoFlag == 0 ? mIvBusinesslicense : mPhotoFlag == 1 ? mIvOrgcertificate : mIvTaxcerti, "http://www.company-portal.example" + iconUrl);
								 // Broadcasts the new path under the action
								 // "css.volunteer.user.data.changed" so that other registered
								 // receivers can update.
								 Intent mIntent = new Intent();
				                    mIntent.putExtra("user_icon_url", iconUrl);
				                    mIntent.setAction("css.volunteer.user.data.changed");
				                    sendBroadcast(mIntent);
							} catch (JSONException e) {
								e.printStackTrace();
								MToast.showToast(CompanyInfoAty.this,"上传失败");
							}
	                	}
					}
            	}.executeProxy();
            }
        }
    }


	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, including the return from CompanyInfoAty's child edit and
		// choice screens.
		initData();
	}

	
}
