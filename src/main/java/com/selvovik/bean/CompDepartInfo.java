/*
 * Holds five values in a mutable, serializable bean. Each field has a plain getter and setter,
 * with no validation or derived state. The Strings area, depCode and name start as null, and the
 * ints numIndex and tid start at 0 until set.
 */
package com.selvovik.bean;

import java.io.Serializable;

public class CompDepartInfo implements Serializable{

	private String area;
	private int numIndex;
	private String depCode;
	private String name;
	private int tid;
	public void setArea(String area) {
		this.area = area;
	}
	public String getArea() {
		return area;
	}
	public void setNumIndex(int numIndex) {
		this.numIndex = numIndex;
	}
	public int getNumIndex() {
		return numIndex;
	}
	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}
	public String getDepCode() {
		return depCode;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getTid() {
		return tid;
	}
}
