/*
 * Sends form fields and files as one multipart/form-data POST and returns the response body as a
 * UTF-8 string. Each field and each file becomes its own part, opened by the boundary line, and a
 * closing boundary ends the body.
 */
package com.selvovik.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 文件上传：以 multipart/form-data POST 提交表单字段与文件，返回响应内容
 */
public class UpLoadNetHelper {

	/**
	 * Computed once when the class loads, so every upload in the process uses the same boundary.
	 */
	private static final String BOUNDARY = "----selvovikUpload" + System.currentTimeMillis();
	private static final String LINE_END = "\r\n";

	/**
	 * Fields are written first, then files. With an empty map and array, the body is just the
	 * closing boundary.
	 */
	public String uploadSubmit(String url, Map<String, String> params, File[] files) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput must be set before getOutputStream, or no request body can be written.
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// 表单字段
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Example for key "name" and value "A": --boundary, CRLF, Content-Disposition with
			// name="name", a blank line, A, CRLF.
			out.write(("--" + BOUNDARY + LINE_END
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
					+ entry.getValue() + LINE_END).getBytes("UTF-8"));
		}
		// 文件，依次以 file 为字段名
		for (File file : files) {
			// Every file uses the field name "file", so the server receives several parts under
			// one name. The original file name goes in filename.
			out.write(("--" + BOUNDARY + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
			copy(new FileInputStream(file), out);
			// The CRLF after the file bytes keeps the next boundary on its own line.
			out.write(LINE_END.getBytes("UTF-8"));
		}
		// The closing boundary ends with two dashes; without it the server cannot tell the body is
		// complete.
		out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
		out.flush();
		out.close();

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Codes of 400 and above are read from the error stream, so an error body is returned as
		// text rather than thrown.
		copy(conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream(), body);
		conn.disconnect();
		return body.toString("UTF-8");
	}

	/** 把 in 的全部内容写入 out，然后关闭 in */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Reads in 4096-byte chunks until read returns -1 at end of stream.
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
	}
}
