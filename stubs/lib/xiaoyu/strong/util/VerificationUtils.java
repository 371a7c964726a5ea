/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 VerificationUtils，
 * 校验中国大陆 11 位手机号。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class VerificationUtils {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private VerificationUtils() {
	}

	/** 1[3-9] 开头的 11 位手机号 */
	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
