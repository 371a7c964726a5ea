/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 SPUtils，
 * 按值的类型读写 SharedPreferences 文件 "selvoVik"。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具（文件 selvoVik，app 也直接读这个文件，如 cID）
 */
public class SPUtils {
	private static final String FILE_NAME = "selvoVik";

	private SPUtils() {
	}

	/**
	 * 按 value 的类型保存：Integer、Boolean、String、Long、Float；其他类型存为字符串。
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	/**
	 * 按 defaultValue 的类型读取；没有该键时返回 defaultValue。
	 */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}
}
