/*
 * One internship entry of a résumé; the index is stored but has no getter.
 */
package com.selvovik.bean;

/**
 * 简历中的一条实习经历
 */
public class PraticeData {

	private String time;
	private String content;
	private int index;

	public PraticeData(String time, String content, int index) {
		this.time = time;
		this.content = content;
		this.index = index;
	}

	public String getTime() {
		return time;
	}
	public String getContent() {
		return content;
	}
}
