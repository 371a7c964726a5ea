/*
 * 小型替代实现：为本项目编写，替代外部库 xUtils 的 com.lidroid.xutils.BitmapUtils，
 * 显示加载中图片，经 Volley 加载网址图片后显示，失败时显示失败图片。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import xiaoyu.strong.net.VolleyQueueController;

/**
 * 图片加载显示工具。
 * 图片经 VolleyQueueController 的唯一队列加载，不做缓存（每次取最新的图片），
 * 所以构造参数中的磁盘缓存路径与内存缓存大小不使用。
 */
public class BitmapUtils {
	private final Context context;
	private int loadingImageRes;
	private int loadFailedImageRes;
	private boolean showOriginal = true;

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
		this.context = context;
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImageRes = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImageRes = resId;
	}

	/**
	 * false：按屏幕尺寸缩小解码，不显示原始大小的图片
	 */
	public void configDefaultShowOriginal(boolean showOriginal) {
		this.showOriginal = showOriginal;
	}

	public void display(final ImageView container, String uri) {
		if (loadingImageRes != 0) {
			container.setImageResource(loadingImageRes);
		}
		int maxWidth = 0;
		int maxHeight = 0;
		if (!showOriginal) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			maxWidth = dm.widthPixels;
			maxHeight = dm.heightPixels;
		}
		ImageRequest request = new ImageRequest(uri, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				container.setImageBitmap(bitmap);
			}
		}, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showFailed(container);
					}
				});
		request.setShouldCache(false);
		VolleyQueueController.getRequestQueue().add(request);
	}

	private void showFailed(ImageView container) {
		if (loadFailedImageRes != 0) {
			container.setImageResource(loadFailedImageRes);
		}
	}
}
