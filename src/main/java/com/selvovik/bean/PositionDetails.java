/*
 * Collects twenty-three fields, five ints and eighteen Strings, into one serializable bean whose
 * accessors read and write the fields directly, with no checks or conversion. startTime, endTime,
 * reportTime and addtime are kept as plain Strings, so ordering them or doing date arithmetic
 * needs them parsed first.
 */
package com.selvovik.bean;

import java.io.Serializable;

public class PositionDetails  implements Serializable {

	/**
	 * The ints insurance, reward, putUp and meal read 0 when never set. mealType is a separate
	 * String, so this class does not keep meal and mealType in step.
	 */
	private int insurance;
	private String contactWay;
	private int reward;
	private int wid;
	/**
	 * Dutyman and Needs are capitalised fields behind getDutyman/getNeeds. Bean introspection
	 * reports the properties "dutyman" and "needs", while reflection on fields sees the
	 * capitalised names. Keep both spellings in mind when mapping by name.
	 */
	private String Dutyman;
	private String endTime;
	private String workAddress;
	private String startTime;
	private String reportTime;
	private String Needs;
	private String addtime;
	private String area;
	private String email;
	private String name;
	private String ename;
	private int putUp;
	private String workduty;
	/**
	 * salary is a String rather than a number, so comparing two values is lexical. For example,
	 * "900".compareTo("1200") is positive, which puts 900 after 1200.
	 */
	private String salary;
	private String notice;
	private String major;
	private String mobile;
	private int meal;
	private String mealType;
	public void setInsurance(int insurance) {
		this.insurance = insurance;
	}
	public int getInsurance() {
		return insurance;
	}
	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}
	public String getContactWay() {
		return contactWay;
	}
	public void setReward(int reward) {
		this.reward = reward;
	}
	public int getReward() {
		return reward;
	}
	public void setWid(int wid) {
		this.wid = wid;
	}
	public int getWid() {
		return wid;
	}
	public void setDutyman(String Dutyman) {
		this.Dutyman = Dutyman;
	}
	public String getDutyman() {
		return Dutyman;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}
	public String getWorkAddress() {
		return workAddress;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}
	public String getReportTime() {
		return reportTime;
	}
	public void setNeeds(String Needs) {
		this.Needs = Needs;
	}
	public String getNeeds() {
		return Needs;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getArea() {
		return area;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public String getEname() {
		return ename;
	}
	public void setPutUp(int putUp) {
		this.putUp = putUp;
	}
	public int getPutUp() {
		return putUp;
	}
	public void setWorkduty(String workduty) {
		this.workduty = workduty;
	}
	public String getWorkduty() {
		return workduty;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getSalary() {
		return salary;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getNotice() {
		return notice;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getMajor() {
		return major;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMeal(int meal) {
		this.meal = meal;
	}
	public int getMeal() {
		return meal;
	}
	public void setMealType(String mealType) {
		this.mealType = mealType;
	}
	public String getMealType() {
		return mealType;
	}

}
