/*
 * Final step of organisation authentication: the user picks three document images and submits them
 * with the details earlier steps stored in the "selvoVik" preferences. initView loads those stored
 * values into fields and, when flagshow3 was never stored, fetches images from the last submission
 * into the three image views. Each image view launches a content picker; onActivityResult decodes
 * the chosen picture at reduced size and shows it. The submit button runs mAuthEvent, which takes
 * the images from the views on the main thread, uploads them with the stored text in the
 * background, and on success marks the local user as under review and opens the main screen.
 */
package com.selvovik;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvovik.bean.AuthInfo;
import com.selvovik.bean.UserInfo;
import com.selvovik.db.UserDBManager;
import com.selvovik.net.MHttpTaskParamsNull;
import com.selvovik.net.UpLoadNetHelper;
import com.selvovik.ui.LoadingWindow;
import com.selvovik.utils.BitmapUtils;
import com.selvovik.utils.UserUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import xiaoyu.strong.bitmap.BitmapManager;
import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

public class CompanyAuthenticationAty2 extends BaseActivity {
	/**
	 * Request codes for the three document pickers; onActivityResult uses them to decide which
	 * image view receives the picked picture.
	 */
	private static final int REQ_SELECT_IDCARD_0 = 10001;
	private static final int REQ_SELECT_IDCARD_1 = 10002;
	private static final int REQ_SELECT_IDCARD_2 = 10003;
	public static final int RESULTCODE_ICON_CHANGED = 1011;
	private SharedPreferences.Editor edit;
	private ImageView mIvBusiness;
	private Uri mIvBusinessUri_0;
	private ImageView mIvOrgce;
	private Uri mIvOrgceUri_1;
	private ImageView mIvTrc;
	private Uri mIvTrcUri_2;

	private SharedPreferences sp;
	private int cid;
	private int tid;
	/**
	 * Text values loaded from preferences in initView; they become the form fields of the upload.
	 */
	private String name;
	private String type;
	private String industry;
	private String scale;
	private String info;
	private String dutyMan;
	private String mobile;
	private String email;
	private String area;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_company_applyingfor_attestataion_submit);

	}

	protected Uri mImageCaptureUri;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.company_auth_info_iv_businesslicense:
			// flagshow3 is only staged on the shared editor here; it reaches the preferences file
			// when the editor is committed.
			edit.putInt("flagshow3", 3);
			mSelectPhoto(REQ_SELECT_IDCARD_0);
			break;
		case R.id.company_auth_info_iv_orgcertificate:
			edit.putInt("flagshow3", 3);
			mSelectPhoto(REQ_SELECT_IDCARD_1);
			break;
		case R.id.company_auth_info_iv_taxcerti:
			edit.putInt("flagshow3", 3);
			mSelectPhoto(REQ_SELECT_IDCARD_2);
			break;
		case R.id.companyinfo_auth_attestation2_btn_next:
			mAuthEvent();
			break;
		default:
			break;
		}

	}

	@Override
	protected void initView() {
		sp = getSharedPreferences("selvoVik", Context.MODE_PRIVATE);
		edit = sp.edit();
		// -1 means flagshow3 was never stored, so the document images from the last submission are
		// fetched to prefill the three image views.
		int flagShow = sp.getInt("flagshow3", -1);
		if (flagShow == -1) {
			getAuthInfo();
		}

		cid = UserUtil.getUserId(getApplicationContext());
		tid = sp.getInt("departtid", -1);

		name = sp.getString("namedata", "");

		type = sp.getString("typedata", "");

		industry = sp.getString("industrydata", "");

		scale = sp.getString("scaledata", "");

		info = sp.getString("infodata", "");
		// dutyman through address are the keys CompanyAuthenticationAty1.getAllData saves; any
		// missing key becomes an empty string.
		dutyMan = sp.getString("dutyman", "");

		mobile = sp.getString("mobile", "");

		email = sp.getString("email", "");

		area = sp.getString("area", "");

		address = sp.getString("address", "");
		Intent intent = getIntent();
		String baseContent = intent.getStringExtra("base_auth_content");
		String baseAuth = intent.getStringExtra("base_auth");
		// 营业执照
		mIvBusiness = (ImageView) mGetViewSetOnClick(R.id.company_auth_info_iv_businesslicense);
		// 组织机构代码证
		mIvOrgce = (ImageView) mGetViewSetOnClick(R.id.company_auth_info_iv_orgcertificate);
		// 税务登记证
		mIvTrc = (ImageView) mGetViewSetOnClick(R.id.company_auth_info_iv_taxcerti);
		// 完成注册，进入主页
		Button btn_Next = (Button) mGetViewSetOnClick(R.id.companyinfo_auth_attestation2_btn_next);
	}

	/**
	 * 获得上次填写认证信息
	 */
	private void getAuthInfo() {
		CommNetHelper<AuthInfo> helper = new CommNetHelper<AuthInfo>();
		helper.setClass(AuthInfo.class);
		UIDataListener<AuthInfo> listener = new UIDataListener<AuthInfo>() {

			@Override
			public void onError(String msg) {

			}

			@Override
			public void onDataChanged(AuthInfo data) {
				// Each returned path is appended to the server host; a view is loaded only when
				// the response, that path and the view are all non-null.
				if (data != null && data.getBusinessLicense() != null
						&& mIvBusiness != null) {
					BitmapManager.loadImg(
							"http://www.volunteer-service.example" + data.getBusinessLicense(),
							mIvBusiness);

				}
				if (data != null && data.getCompanyCode() != null
						&& mIvOrgce != null) {
					BitmapManager.loadImg(
							"http://www.volunteer-service.example" + data.getCompanyCode(),
							mIvOrgce);
				}

				if (data != null && data.getTRC() != null && mIvTrc != null) {
					BitmapManager.loadImg(
							"http://www.volunteer-service.example" + data.getTRC(), mIvTrc);
				}

			}
		};
		// 设置监听
		helper.setDataListener(listener);
		int cid = UserUtil.getUserId(getApplicationContext());
		int tid = sp.getInt("departtid", -1);
		// Only the user id is sent as a query parameter on this request.
		helper.doHttpGet("http://www.volunteer-service.example/appRunDream/getEnterprise?cid=" + cid);

	}

	/**
	 * Hides the keyboard, makes the field editable and focused, then toggles the soft input for
	 * that field.
	 */
	private void setNew(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		editText.setFocusableInTouchMode(true);
		editText.setFocusable(true);
		editText.setEnabled(true);
		editText.requestFocus();
		InputMethodManager im = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/*
	 * 上传认证信息
	 */
	private void next() {
		// Sends the stored text as request parameters with the three document fields empty; on
		// success it toasts the server reply and returns to the main screen.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cid", cid + ""));
		params.add(new BasicNameValuePair("tid", tid + ""));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("industry", industry + ""));
		params.add(new BasicNameValuePair("scale", scale + ""));
		params.add(new BasicNameValuePair("info", info));
		params.add(new BasicNameValuePair("dutyMan", dutyMan));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("area", area));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("businessLicense", ""));
		params.add(new BasicNameValuePair("companyCode", ""));
		params.add(new BasicNameValuePair("TRC", ""));
		CommNetHelper<String> helper = new CommNetHelper<String>();
		UIDataListener<String> listener = new UIDataListener<String>() {

			@Override
			public void onError(String msg) {
				MToast.showToast(getApplicationContext(), msg + "----");

			}

			@Override
			public void onDataChanged(String data) {
				MToast.showToast(getApplicationContext(), data + "----");
				Intent mainIntent = new Intent(
						CompanyAuthenticationAty2.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
			}
		};
		// 设置监听
		helper.setDataListener(listener);
		helper.doHttpGet("http://www.volunteer-service.example/appRunDream/zmRenz", params);
	}

	/**
	 * 上传认证信息及证件图片
	 * */
	private void mAuthEvent() {
		// The task runs in three stages: onPreExecute on the main thread grabs the views' drawing
		// caches, doInBackground writes them to files and posts a multipart upload, and
		// onPostExecute interprets the reply.
		new MHttpTaskParamsNull<String>(this) {
			// 证件图片在主线程取得，后台线程只写文件和上传
			private Bitmap bitmapIdcardpic0, bitmapIdcardpic1, bitmapIdcardpic2;

			@Override
			protected void onPreExecute() {
				LoadingWindow.loadingWindow(CompanyAuthenticationAty2.this,
						"Loading");
				// Drawing cache must be enabled before getDrawingCache returns a bitmap of what
				// each view currently shows, whether a picked preview or a server image.
				mIvBusiness.setDrawingCacheEnabled(true);
				mIvOrgce.setDrawingCacheEnabled(true);
				mIvTrc.setDrawingCacheEnabled(true);
				bitmapIdcardpic0 = mIvBusiness.getDrawingCache();
				bitmapIdcardpic1 = mIvOrgce.getDrawingCache();
				bitmapIdcardpic2 = mIvTrc.getDrawingCache();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				UpLoadNetHelper helper = new UpLoadNetHelper();
				Map<String, String> map = new HashMap<String, String>();
				// String.valueOf turns a null value into the text "null" instead of failing.
				map.put("cid",
						String.valueOf(UserUtil
								.getUserId(getApplicationContext())));
				map.put("tid", String.valueOf(tid));
				map.put("name", String.valueOf(name));
				map.put("type", String.valueOf(type));

				map.put("industry", String.valueOf(industry));
				map.put("scale", String.valueOf(scale));

				map.put("info", String.valueOf(info));
				map.put("dutyMan", String.valueOf(dutyMan));
				map.put("mobile", String.valueOf(mobile));
				map.put("email", String.valueOf(email));
				map.put("area", String.valueOf(area));
				map.put("address", String.valueOf(address));

				// Index order follows the three views (business licence, organisation code
				// certificate, tax certificate); each bitmap is saved under its own name in the
				// disk cache directory before upload.
				File[] files = new File[3];
				files[0] = BitmapUtils.saveBitmapFile(bitmapIdcardpic0,
						"idcardpic0", AppContext.diskCachePath);
				files[1] = BitmapUtils.saveBitmapFile(bitmapIdcardpic1,
						"idcardpic1", AppContext.diskCachePath);
				files[2] = BitmapUtils.saveBitmapFile(bitmapIdcardpic2,
						"idcardpic2", AppContext.diskCachePath);

				String result;
				try {
					result = helper
							.uploadSubmit("http://www.volunteer-service.example/appRunDream/zmRenz",
									map, files);
				} catch (Exception e) {
					e.printStackTrace();
					result = "error";
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				LoadingWindow.closeWindow();
				// The reply is matched by substring, and "success" is checked first, so it wins
				// when both words appear.
				if (result.contains("success")) {
					MToast.showToast(CompanyAuthenticationAty2.this, "上传成功");
					Intent intentBroadcast = new Intent();
					intentBroadcast.setAction("css.volunteer.user.data.changed");
					sendBroadcast(intentBroadcast);
					// The local user record is marked under review (0) and written back so readers
					// of the database see the pending state; the broadcast above tells listeners
					// user data changed.
					UserDBManager users = new UserDBManager(getApplicationContext());
					UserInfo user = users.findUserById(String.valueOf(UserUtil.getUserId(getApplicationContext())));
					user.setIsAuthentication(0);// 审核中
					users.insertUserInfo(user);
					Intent mainIntent = new Intent(
							CompanyAuthenticationAty2.this, MainActivity.class);
					startActivity(mainIntent);
					finish();
				} else if (result.contains("fail")) {
					try {
						// A reply containing "fail" is expected to be JSON with a "fail" message;
						// if it does not parse or lacks that key, a generic failure toast is
						// shown.
						JSONObject jo = new JSONObject(result);
						String failString = jo.getString("fail");
						MToast.showToast(getApplicationContext(), failString);
					} catch (JSONException e) {
						e.printStackTrace();
						MToast.showToast(getApplicationContext(), "认证失败");
					}
				} else {
					MToast.showToast(getApplicationContext(), "上传失败");
				}
			}

		}.executeProxy();

	}

	/**
	 * Opens any app that returns an image; the tag comes back as requestCode in onActivityResult.
	 */
	private void mSelectPhoto(int tag) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a null result leaves the views unchanged.
		if (data != null && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			Log.e("uri", uri.toString());

			if (requestCode == REQ_SELECT_IDCARD_0) {
				try {
					mIvBusinessUri_0 = uri;
					// The picked image is decoded at most 200 px per side for the preview;
					// failures are logged and the previous image stays.
					mIvBusiness.setImageBitmap(decodeScaledImage(uri, 200));

				} catch (Exception e) {
					Log.e("Exception", e.getMessage(), e);
				}
			} else if (requestCode == REQ_SELECT_IDCARD_1) {
				try {
					mIvOrgceUri_1 = uri;
					mIvOrgce.setImageBitmap(decodeScaledImage(uri, 200));
				} catch (Exception e) {
					Log.e("Exception", e.getMessage(), e);
				}
			} else if (requestCode == REQ_SELECT_IDCARD_2) {
				try {
					mIvTrcUri_2 = uri;
					mIvTrc.setImageBitmap(decodeScaledImage(uri, 200));
				} catch (Exception e) {
					Log.e("Exception", e.getMessage(), e);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes twice: once with inJustDecodeBounds for the size only, then again from a freshly
	 * opened stream, since the first one has been read.
	 */
	private Bitmap decodeScaledImage(Uri uri, int size) throws IOException {
		Bitmap bitmap = null;
		ContentResolver cr = getContentResolver();

		InputStream temp = cr.openInputStream(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(temp, null, options);
		temp.close();

		// 找到使宽高都不超过 size 的 2 的幂次缩放
		int i = 0;
		// Finds the smallest shift that fits both sides within size. A 1000x600 image with size
		// 200 gives 500x300, 250x150, then 125x75 at i=3, so inSampleSize is 8. If bounds decoding
		// fails, outWidth and outHeight are -1 and the loop stops at i=0.
		while (true) {
			if ((options.outWidth >> i <= size)
					&& (options.outHeight >> i <= size)) {

				break;
			}
			i += 1;
		}
		temp = cr.openInputStream(uri);

		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;

		bitmap = BitmapFactory.decodeStream(temp, null, options);
		temp.close();

		return bitmap;
	}

}
