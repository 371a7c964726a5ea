package com.selvovik.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.selvovik.AppContext;
import com.selvovik.R;

/**
 * 开源 高效的图片三板斧
 *
 */
public class BitmapHelper {
	private static BitmapUtils bitmapUtils = null;

	private BitmapHelper() {
	}
	
	/**
	 * Lazy singleton with a double check under the class lock. It holds only the application
	 * context, the disk cache directory and a memory cache of AppContext.memoryCacheSize bytes.
	 */
	public static BitmapUtils getInstance(Context context) {
		if (bitmapUtils == null) {
			synchronized (BitmapHelper.class) {
				if (bitmapUtils == null) {
					bitmapUtils = new BitmapUtils(context.getApplicationContext(),AppContext.diskCachePath,AppContext.memoryCacheSize);
					init(context.getApplicationContext());
				}
			}
		}
		return bitmapUtils;
	}
	
	
	/**
	 * This needs bitmapUtils already built; getInstance calls it right after construction.
	 */
	public static void init(Context context) {
		//通过bitmapUtils设置默认图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.login_logo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher_icon);
		//不显示原始图片，避免内存溢出
		bitmapUtils.configDefaultShowOriginal(false);
	}
	
}
