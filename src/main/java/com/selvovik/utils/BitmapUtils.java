/*
 * Writes a Bitmap to disk as a JPEG file.
 */
package com.selvovik.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class BitmapUtils {

	/**
	 * 把图片以 JPEG 写入 dir 下的 name.jpg，返回该文件
	 */
	public static File saveBitmapFile(Bitmap bitmap, String name, String dir) {
		// An existing file with the same name is overwritten.
		File file = new File(dir, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 of 100; JPEG has no alpha, so transparent areas do not survive.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			// An IOException is only printed, and the File is still returned either way.
			e.printStackTrace();
		}
		return file;
	}
}
