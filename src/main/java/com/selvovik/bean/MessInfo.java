/*
 * Groups four int fields and three String fields into a serializable bean with pass-through
 * accessors. The ints default to 0 and the Strings to null. A 0 returned by getIsLook or getEnType
 * therefore looks the same as a value that was never set.
 */
package com.selvovik.bean;

import java.io.Serializable;

public class MessInfo implements Serializable{

	private int isLook;
	private int enType;
	private String addtime;
	private int numIndex;
	private int wid;
	private int id;
	private String info;
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setWid(int wid) {
		this.wid = wid;
	}
	public int getWid() {
		return wid;
	}
	public void setNumIndex(int numIndex) {
		this.numIndex = numIndex;
	}
	public int getNumIndex() {
		return numIndex;
	}
	public void setEnType(int enType) {
		this.enType = enType;
	}
	public int getEnType() {
		return enType;
	}
	public void setIsLook(int isLook) {
		this.isLook = isLook;
	}
	public int getIsLook() {
		return isLook;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getInfo() {
		return info;
	}

}
