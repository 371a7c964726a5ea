/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 CommNetHelper，
 * 按 {"data": ...} / {"fail": "..."} 协议解析应答（Gson 映射 bean 或列表）并通知监听者。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.net;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 通用网络请求处理：
 * 设了 keyName 和 class：结果为顶层 keyName 下的数组，每项用 Gson 映射为 class 的 List；
 * 只设 class：结果为 "data" 下的对象（或内容为 JSON 的字符串）映射成的 bean；
 * 都未设：结果为 "data" 下的字符串；只设 keyName：结果为 keyName 下的字符串。
 * {"fail": "msg"} 及网络错误都回调 onError。
 */
public class CommNetHelper<T> extends NetWorkHelper<T> {
	private static final String KEY_DATA = "data";
	private static final String KEY_FAIL = "fail";
	private static final String MSG_NET_ERROR = "网络异常";
	private static final String MSG_NO_DATA = "暂无数据";
	private static final String MSG_PARSE_ERROR = "数据解析失败";

	private static final Gson GSON = new Gson();

	private Class<?> clazz;
	private String keyName;

	public CommNetHelper() {
	}

	public void setClass(Class<?> clazz) {
		this.clazz = clazz;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	/** 每次请求开始时调用，子类可覆盖（如显示加载框） */
	public void connStart() {
	}

	/** 每次请求结束时（应答或错误）调用，子类可覆盖（如关闭加载框） */
	public void connEnd() {
	}

	@Override
	public void doHttpGet(String url) {
		connStart();
		super.doHttpGet(url);
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		connEnd();
		String key = keyName != null ? keyName : KEY_DATA;
		if (!response.has(key)) {
			// 没有结果：拒绝时给出服务器的消息
			if (response.has(KEY_FAIL)) {
				notifyErrorHappened(response.optString(KEY_FAIL));
			} else {
				notifyErrorHappened(MSG_NO_DATA);
			}
			return;
		}
		T result;
		try {
			result = parse(response, key);
		} catch (JSONException | JsonParseException e) {
			notifyErrorHappened(MSG_PARSE_ERROR);
			return;
		}
		notifyDataChanged(result);
	}

	@SuppressWarnings("unchecked")
	private T parse(JSONObject response, String key) throws JSONException {
		if (response.isNull(key)) {
			return null;
		}
		if (clazz == null) {
			return (T) response.getString(key);
		}
		// JSONObject/JSONArray 的 toString 是 JSON 文本；字符串值则本身就是 JSON 文本
		String json = response.get(key).toString();
		if (keyName != null) {
			return (T) GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
		}
		return (T) GSON.fromJson(json, clazz);
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {
		connEnd();
		notifyErrorHappened(MSG_NET_ERROR);
	}
}
