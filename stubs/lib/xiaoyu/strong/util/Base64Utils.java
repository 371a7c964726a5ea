/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 Base64Utils，
 * 用 android.util.Base64（NO_WRAP）编码与解码。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.util;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class Base64Utils {
	private Base64Utils() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.NO_WRAP);
	}
}
