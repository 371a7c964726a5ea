/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 MToast，
 * 显示短时 Toast（文字或字符串资源）。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class MToast {
	private MToast() {
	}

	public static void showToast(final Context context, final String text) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/** Toast 只能在有 Looper 的线程显示：在后台线程调用时转到主线程 */
	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
