/*
 * Shows the company's own profile tab. lazyLoad fills the name, verification status and logo from
 * the UserInfo in the fragment arguments, and onResume runs it again each time the tab returns.
 * Taps on the rows open the company info, job list, settings or verification screens, and a tap on
 * the logo offers a gallery pick or a camera capture. onActivityResult chains those results: a
 * gallery image goes to a crop activity, and the cropped or captured bitmap is saved to the disk
 * cache and uploaded. After any upload reply other than the error marker, the login data is
 * fetched again and MainActivity is restarted in a new task.
 */
package com.selvovik.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovik.AppContext;
import com.selvovik.CompanyAuthenticationAty;
import com.selvovik.CompanyInfoAty;
import com.selvovik.MainActivity;
import com.selvovik.OurRecruitAty;
import com.selvovik.R;
import com.selvovik.SelfInfoMoreSettingAty;
import com.selvovik.bean.UserInfo;
import com.selvovik.db.UserDBManager;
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
import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.Base64Utils;
import xiaoyu.strong.util.MToast;
import xiaoyu.strong.util.SPUtils;

public class CompanySelfInfoFragment extends BaseFragment {
	private TextView mTvComName;
	private UserInfo userInfo;
	/**
	 * Company id copied from the user info in lazyLoad; setCompanyInfo passes it to CompanyInfoAty
	 * under the "cid" extra.
	 */
	private int cid;
	private ImageView mIvCompanyInfo;
	private ImageView mIvOurjobs;
	private ImageView mIvMoresetting;
	private TextView mTvAuthentication;
	private ImageView mIvLogo;
	private LinearLayout mSetting;
	private LinearLayout mCompanyInfo;
	private LinearLayout mOurjobs;

	public static final int RESULTCODE_ICON_CHANGED = 1011;
	/**
	 * Request codes for startActivityForResult. CROP_FROM_CAMERA is used for both the camera
	 * capture and the crop step, so onActivityResult handles both results the same way.
	 */
	private static final int CROP_FROM_CAMERA = 2;

	private static final int PICK_FROM_CAMERA = 1;

	private static final int PICK_FROM_FILE = 3;
	/**
	 * 拍照时，设定图片的固定位置
	 */
	protected Uri mImageCaptureUri;

	private int mPhotoFlag;

	@Override
	protected void lazyLoad() {
		// The arguments must carry a UserInfo under "bundle_userinfo"; if it is missing,
		// getSerializable returns null and the getCid call below throws.
		userInfo = (UserInfo) getArguments().getSerializable("bundle_userinfo");
		/**
		 * cid后期界面跳转，传值时使用
		 */
		cid = userInfo.getCid();
		mTvComName.setText(userInfo.getName());
		// Status codes: 1 is verified, 0 is under review, and any other value is unverified. Only
		// that last case attaches the click listener that lets onClick open
		// CompanyAuthenticationAty.
		if (userInfo.getIsAuthentication() == 1) {
			mTvAuthentication.setText("已认证");
		} else if (userInfo.getIsAuthentication() == 0) {
			mTvAuthentication.setText("审核中");
		} else {
			mTvAuthentication.setText("未认证");
			mTvAuthentication.setOnClickListener(this);
		}

		// The logo field holds a path relative to the site host, so it is appended to the host
		// before loading; an empty path leaves the current image in place.
		if (!TextUtils.isEmpty(userInfo.getLogo())) {
			BitmapManager.loadImg("http://www.company-portal.example" + userInfo.getLogo(),
					mIvLogo);
		}
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.frag_company_myself, null);
		initChild(view);
		return view;
	}

	private void initChild(View view) {
		mIvCompanyInfo = (ImageView) view
				.findViewById(R.id.companyself_iv_companyInfo);
		mIvOurjobs = (ImageView) view.findViewById(R.id.companyself_iv_ourjobs);
		mIvMoresetting = (ImageView) view
				.findViewById(R.id.companyself_iv_moresetting);
		mTvComName = (TextView) view.findViewById(R.id.selfinfo_tv_companyname);
		mTvAuthentication = (TextView) view
				.findViewById(R.id.selfinfo_tv_isAuthentication);
		mIvLogo = (ImageView) view.findViewById(R.id.selfinfo_iv_islog);

		mSetting = (LinearLayout) view
				.findViewById(R.id.companyself_ll_moresetting);
		mCompanyInfo = (LinearLayout) view
				.findViewById(R.id.companyself_ll_companyInfo);
		mOurjobs = (LinearLayout) view.findViewById(R.id.companyself_ll_ourjobs);

		// The rows and the arrow icons all use this fragment as their listener. onClick only
		// matches the row ids, the logo and the verification label, so taps on the three arrow
		// icons reach the default branch.
		mSetting.setOnClickListener(this);
		mCompanyInfo.setOnClickListener(this);
		mOurjobs.setOnClickListener(this);

		mIvCompanyInfo.setOnClickListener(this);
		mIvOurjobs.setOnClickListener(this);
		mIvMoresetting.setOnClickListener(this);
		mIvLogo.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selfinfo_iv_islog:// 头像
			setIcon();
			break;

		case R.id.selfinfo_tv_isAuthentication:// 未认证
			Intent intent = new Intent();
			intent.setClass(AppContext.getAppContext(),
					CompanyAuthenticationAty.class);
			getActivity().startActivity(intent);
			break;
		case R.id.companyself_ll_companyInfo:// 公司信息
			setCompanyInfo();
			break;
		case R.id.companyself_ll_ourjobs:// 我们的职位
			setOurRecruit();
			break;
		case R.id.companyself_ll_moresetting:// 更多设置
			setMoreSetting();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求登录操作
	 */
	private void updateInfo() {
		// Fetches the account again using the username and Base64 password from the arguments. On
		// a non-null reply, the fresh UserInfo is written to the local user database and its cid
		// is stored in shared preferences under "cID". Errors are ignored.
		Bundle bundle = getArguments();
		String userName = bundle.getString("username", "");
		String userPass = bundle.getString("password", "");
		if (!TextUtils.isEmpty(userPass)) {
			userPass = new String(Base64Utils.decode(userPass));
		}

		// The request is sent when either value is non-empty; if both are empty, nothing happens.
		if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(userPass)) {
			CommNetHelper<UserInfo> helper = new CommNetHelper<UserInfo>();
			helper.setClass(UserInfo.class);
			helper.setDataListener(new UIDataListener<UserInfo>() {

				@Override
				public void onError(String msg) {
					
				}

				@Override
				public void onDataChanged(UserInfo data) {
					if (data != null) {
						new UserDBManager(AppContext.getInstance())
								.insertUserInfo(data);
						SPUtils.put(AppContext.getAppContext(),
								"cID", data.getCid());
						
					}
				}
			});
			// Only the password goes through Uri.encode; the account name is inserted into the
			// query as it is.
			helper.doHttpGet("http://www.company-portal.example/appRunDream/loginRunDream?account="
					+ userName + "&pwd=" + Uri.encode(userPass));

		}
	}

	/**
	 * 设置公司信息
	 */
	private void setCompanyInfo() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CompanyInfoAty.class);
		intent.putExtra("cid", cid);
		getActivity().startActivity(intent);
	}

	/**
	 * 我们的职位
	 */
	private void setOurRecruit() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OurRecruitAty.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 更多设置
	 */
	private void setMoreSetting() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SelfInfoMoreSettingAty.class);
		getActivity().startActivity(intent);
	}

	@Override
	protected void initData() {
		

	}
    /**
     * icon的选取
     */
	private void setIcon() {
		// The positive button ("相册") picks from the gallery with PICK_FROM_FILE, and the negative
		// button ("拍照") starts the camera. The isAdded checks guard startActivityForResult, which
		// throws on a fragment that is not attached to an activity.
		new AlertDialog.Builder(getActivity()).setTitle("选择图片")
				.setPositiveButton("相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();

						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						if (isAdded()) {
							startActivityForResult(Intent.createChooser(intent,
									"Complete action using"), PICK_FROM_FILE);
						}
					}
				})
				.setNegativeButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Builds a timestamped file such as tmp_avatar_<millis>.jpg on external
						// storage and keeps its Uri. That Uri is not given to the capture intent,
						// so the camera result is read from the "data" extra instead.
						File imgdir = new File(
								Environment.getExternalStorageDirectory(),
								"tmp_avatar_"
										+ String.valueOf(System
												.currentTimeMillis()) + ".jpg");
						mImageCaptureUri = Uri.fromFile(imgdir);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// If no camera activity exists, the ActivityNotFoundException is printed
						// and no dialog or message follows.
						try {
							intent.putExtra("return-data", true);

							if (isAdded()) {
								startActivityForResult(intent,
										CROP_FROM_CAMERA);
							}
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}).create().show();
	}

    /**
     * 上传
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks usually come back with null data, so those results end here. resultCode
		// itself is not checked.
		if (data == null) {
			return;
		}

		if (requestCode == PICK_FROM_FILE) {
			mImageCaptureUri = data.getData();
			// Looks up activities that handle the crop action for images. If none is found, a
			// toast is shown and the picked image is dropped.
			final Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setType("image/*");
			PackageManager pm = AppContext.getAppContext().getPackageManager();
			List<ResolveInfo> list = pm.queryIntentActivities(cropIntent, 0);
			int size = list.size();
			if (size == 0) {
				Toast.makeText(AppContext.getAppContext(),
						"Can not find image crop app", Toast.LENGTH_SHORT)
						.show();
			} else {
				cropIntent.setData(mImageCaptureUri);
				// Asks for a 200x200 square crop with a 1:1 aspect, returned inline through
				// "return-data". This is what lets the CROP_FROM_CAMERA branch find the bitmap in
				// the extras.
				int outputX = 200;
				int outputY = 200;

				cropIntent.putExtra("outputX", outputX);
				cropIntent.putExtra("outputY", outputY);
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				cropIntent.putExtra("scale", true);
				cropIntent.putExtra("return-data", true);

				/**
				 * Crop
				 */
				Intent i = new Intent(cropIntent);
				ResolveInfo res = list.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));
				if (isAdded()) {
					startActivityForResult(i, CROP_FROM_CAMERA);
				}
			}
		} else if (requestCode == CROP_FROM_CAMERA) {
			// Both the camera capture and the crop result arrive here, and the bitmap is read from
			// the "data" extra.
			Bundle extras = data.getExtras();
			if (extras != null) {
				final Bitmap mBitmap = extras.getParcelable("data");
				// The task shows a loading window first, saves and posts the bitmap in
				// doInBackground, then closes the window in onPostExecute before handling the
				// reply.
				new MHttpTaskParamsNull<String>(getActivity()) {

					@Override
					protected void onPreExecute() {
						LoadingWindow.loadingWindow(getActivity(), "上传中");
						super.onPreExecute();
					}

					@Override
					protected String doInBackground(Void... params) {
						UpLoadNetHelper helper = new UpLoadNetHelper();
						Map<String, String> map = new HashMap<String, String>();
						// The upload is keyed by the id from UserUtil, not by the cid field of
						// this fragment.
						map.put("cid",
								String.valueOf(UserUtil.getUserId(AppContext
										.getAppContext())));// cid
						// Writes the bitmap to the disk cache under the name "icon" and sends it
						// as the only file part.
						File[]  file = {BitmapUtils.saveBitmapFile(mBitmap, "icon",
								AppContext.diskCachePath)}; // 保存图片
						try {
							return helper.uploadSubmit("http://www.company-portal.example/appRunDream/uploadLogo",
									map, file);// 上传图片的URL

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Any exception from the upload produces the marker "error", which
						// onPostExecute compares against.
						return "error"; // 可以识别的标识
					}

					@Override
					protected void onPostExecute(String result) {
						LoadingWindow.closeWindow();
						if (result.equals("error")) {
							// 上传失败
							MToast.showToast(AppContext.getAppContext(), "上传失败");

						} else {// 有应答：带 path 即上传成功
							try {
								// The upload counts as a success only if the reply parses as JSON
								// with a "path" field. That relative path is then shown in the
								// logo view and broadcast as "user_icon_url".
								JSONObject obj = new JSONObject(result);
								String picPath = obj.getString("path");// 文件路径
								MToast.showToast(AppContext.getAppContext(), "上传成功");
								BitmapHelper.getInstance(AppContext.getAppContext())
										.display(mIvLogo,
												"http://www.company-portal.example" + picPath);
								Intent intent = new Intent();
								intent.putExtra("user_icon_url", picPath);
								intent.setAction("css.volunteer.user.data.changed");
								AppContext.getAppContext().sendBroadcast(intent);

							} catch (JSONException e) {
								e.printStackTrace();
								MToast.showToast(AppContext.getAppContext(), "上传失败");
							} finally {
								// Runs whether or not parsing succeeded. It fetches the login data
								// again and starts MainActivity; FLAG_ACTIVITY_NEW_TASK is needed
								// because the start uses the application context rather than an
								// activity.
								updateInfo();
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 创建一个新的
																				// task
																				// 进栈
								intent.setClass(AppContext.getAppContext(),
										MainActivity.class);
								AppContext.getAppContext().startActivity(intent);
							}
						}

					}
				}.executeProxy();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so the status and logo reflect changes made in the screens
		// opened from this tab.
		lazyLoad();
	}
	
}
