/*
 * Holds five ints and four Strings in a serializable bean whose getters and setters pass values
 * through unchanged. The ints read 0 and the Strings null until set.
 */
package com.selvovik.bean;

import java.io.Serializable;

public class ResumeListInfo implements Serializable{

	
	/**
	 * addtime is an int here, whereas MessInfo, PositionDetails and SearchResult keep addtime as a
	 * String. Moving the value between these beans needs an explicit conversion.
	 */
	private int addtime;
	private String phoneNum;
	private int numIndex;
	private int age;
	private String name;
	private int personId;
	private String major;
	/**
	 * The accessors keep this field's spelling, so the bean property is "shcoolName". Any
	 * name-based mapping must use that exact spelling.
	 */
	private String shcoolName;
	private int postId;
	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}
	public int getAddtime() {
		return addtime;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setNumIndex(int numIndex) {
		this.numIndex = numIndex;
	}
	public int getNumIndex() {
		return numIndex;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getAge() {
		return age;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setPersonId(int personId) {
		this.personId = personId;
	}
	public int getPersonId() {
		return personId;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getMajor() {
		return major;
	}
	public void setShcoolName(String shcoolName) {
		this.shcoolName = shcoolName;
	}
	public String getShcoolName() {
		return shcoolName;
	}
	public void setPostId(int postId) {
		this.postId = postId;
	}
	public int getPostId() {
		return postId;
	}
}
