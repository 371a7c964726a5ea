/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 DataCleanUtil，
 * 删除应用内部缓存目录（context.getCacheDir()）下的文件。
 * (A small replacement, written for this project, of the outside library's class.)
 */
package xiaoyu.strong.util;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanUtil {
	private DataCleanUtil() {
	}

	/**
	 * 删除 /data/data/包名/cache 下的所有文件（子目录里的文件也删，目录本身保留）
	 */
	public static void cleanInternalCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	private static void deleteFiles(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f);
			} else {
				f.delete();
			}
		}
	}
}
