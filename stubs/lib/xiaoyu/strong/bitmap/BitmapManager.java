/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 BitmapManager，
 * 通过 Volley ImageRequest 从网址加载图片，并在主线程设置到 ImageView。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import xiaoyu.strong.net.VolleyQueueController;

/**
 * 单例图片加载器
 */
public class BitmapManager {
	private static int sMaxWidth;
	private static int sMaxHeight;

	private BitmapManager() {
	}

	/**
	 * 记下屏幕尺寸（解码时图片不超过屏幕，避免内存溢出）。
	 */
	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		sMaxWidth = dm.widthPixels;
		sMaxHeight = dm.heightPixels;
	}

	/**
	 * 加载网址的图片并显示；失败时保持 view 原样。
	 */
	public static void loadImg(String url, final ImageView view) {
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				view.setImageBitmap(bitmap);
			}
		}, sMaxWidth, sMaxHeight, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		request.setShouldCache(false);
		VolleyQueueController.getRequestQueue().add(request);
	}
}
