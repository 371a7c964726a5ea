/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 NetWorkHelper，
 * 用 Volley 发送 GET 请求，并把应答交给子类处理、把结果交给监听者。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求基类：子类处理 JSON 应答与网络错误
 */
public abstract class NetWorkHelper<T> {
	private UIDataListener<T> dataListener;

	public void setDataListener(UIDataListener<T> dataListener) {
		this.dataListener = dataListener;
	}

	/** 处理服务器的 JSON 应答（主线程） */
	protected abstract void disposeResponse(JSONObject response);

	/** 处理网络错误（主线程） */
	protected abstract void disposeVolleyError(VolleyError error);

	protected void notifyDataChanged(T data) {
		if (dataListener != null) {
			dataListener.onDataChanged(data);
		}
	}

	protected void notifyErrorHappened(String msg) {
		if (dataListener != null) {
			dataListener.onError(msg);
		}
	}

	/**
	 * GET 请求，不缓存；应答由 Volley 在主线程送达。
	 */
	public void doHttpGet(String url) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						disposeResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						disposeVolleyError(error);
					}
				});
		request.setShouldCache(false);
		VolleyQueueController.getRequestQueue().add(request);
	}

	/**
	 * 参数以 UTF-8 编码后拼接到 URL 的查询串（按需用 ? 或 &）。
	 */
	public void doHttpGet(String url, List<NameValuePair> params) {
		doHttpGet(appendParams(url, params));
	}

	private static String appendParams(String url, List<NameValuePair> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		if (url.indexOf('?') < 0) {
			sb.append('?');
		} else if (!url.endsWith("?") && !url.endsWith("&")) {
			sb.append('&');
		}
		boolean first = true;
		for (NameValuePair pair : params) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
