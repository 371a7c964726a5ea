/*
 * Keeps six ints and five Strings in a serializable bean with plain accessors. completeNum and
 * totalNum are independent fields, and nothing here keeps one within the other. startTime, endTime
 * and time are unparsed Strings.
 */
package com.selvovik.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the other beans, so Java computes one from the class
 * shape. Adding, removing or retyping a field makes previously serialized instances fail to
 * deserialize with InvalidClassException.
 */
public class centerMainListInfo implements Serializable{

	private int completeNum;
	private int eid;
	private int numIndex;
	private String address;
	private int postId;
	private String postName;
	private String startTime;
	private int totalNum;
	private String time;
	private String endTime;

	private int statues;

	public int getStatues() {
		return statues;
	}

	public void setStatues(int statues) {
		this.statues = statues;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setPostName(String postName) {
		this.postName = postName;
	}
	public String getPostName() {
		return postName;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setNumIndex(int numIndex) {
		this.numIndex = numIndex;
	}
	public int getNumIndex() {
		return numIndex;
	}
	public void setEid(int eid) {
		this.eid = eid;
	}
	public int getEid() {
		return eid;
	}
	public void setPostId(int postId) {
		this.postId = postId;
	}
	public int getPostId() {
		return postId;
	}
	public void setCompleteNum(int completeNum) {
		this.completeNum = completeNum;
	}
	public int getCompleteNum() {
		return completeNum;
	}

}
