/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 VolleyQueueController，
 * 为 app 的调用方真正建立并提供唯一的 Volley 请求队列。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 唯一的网络请求队列
 */
public class VolleyQueueController {
	private static final String CACHE_DIR = "volley";
	private static RequestQueue sRequestQueue;

	private VolleyQueueController() {
	}

	/**
	 * Builds and starts the queue (HurlStack, not Volley.newRequestQueue, which needs
	 * org.apache.http.client). A second call stops the old queue and replaces it.
	 */
	public static synchronized void init(Context context) {
		if (sRequestQueue != null) {
			sRequestQueue.stop();
		}
		File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
				new BasicNetwork(new HurlStack()));
		queue.start();
		sRequestQueue = queue;
	}

	public static synchronized RequestQueue getRequestQueue() {
		return sRequestQueue;
	}
}
