/*
 * Holds twenty-three fields, twenty-one of them Strings, in a serializable bean whose accessors
 * read and write the fields directly. The numbered pairs time1–time5 and practice1–practice5 sit
 * in ten separate fields rather than a list. Code that walks them must call each accessor by name,
 * and a sixth entry would need two new fields and four new methods. birthDay is stored as unparsed
 * text.
 */
package com.selvovik.bean;

import java.io.Serializable;

public class VolPosDetails implements Serializable{

	/**
	 * timeN is paired with practiceN only by the shared number. Nothing here ties them together,
	 * so setting one leaves the other unchanged and either may be null.
	 */
	private String time4;
	/**
	 * Name, Skills and Email are capitalised fields, but getName/getSkills/getEmail make
	 * introspection report "name", "skills" and "email". Field-based and property-based mappers
	 * therefore disagree on the key.
	 */
	private String Name;
	private String Skills;
	private String time3;
	private String time2;
	private String practice2;
	private String phoneNum;
	private String time1;
	private String practice1;
	private String Email;
	private String grade;
	private String practice4;
	private String practice3;
	private String major;
	private String time5;
	private String practice5;
	/**
	 * sex is a primitive boolean read through getSex, so an unset value is false. pid is the only
	 * int field and starts at 0.
	 */
	private boolean sex;
	private String national;
	private String departments;
	private int pid;
	private String birthDay;
	private String evaluation;
	/**
	 * sid is a String here but an int in SearchResult, so transfers between the two beans need
	 * conversion.
	 */
	private String sid;
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getSid() {
		return sid;
	}
	public void setSex(boolean sex) {
		this.sex = sex;
	}
	public boolean getSex() {
		return sex;
	}
	public void setNational(String national) {
		this.national = national;
	}
	public String getNational() {
		return national;
	}
	public void setDepartments(String departments) {
		this.departments = departments;
	}
	public String getDepartments() {
		return departments;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getPid() {
		return pid;
	}
	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}
	public String getBirthDay() {
		return birthDay;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public void setTime4(String time4) {
		this.time4 = time4;
	}
	public String getTime4() {
		return time4;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getName() {
		return Name;
	}
	public void setSkills(String Skills) {
		this.Skills = Skills;
	}
	public String getSkills() {
		return Skills;
	}
	public void setTime3(String time3) {
		this.time3 = time3;
	}
	public String getTime3() {
		return time3;
	}
	public void setTime2(String time2) {
		this.time2 = time2;
	}
	public String getTime2() {
		return time2;
	}
	public void setPractice2(String practice2) {
		this.practice2 = practice2;
	}
	public String getPractice2() {
		return practice2;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setTime1(String time1) {
		this.time1 = time1;
	}
	public String getTime1() {
		return time1;
	}
	public void setPractice1(String practice1) {
		this.practice1 = practice1;
	}
	public String getPractice1() {
		return practice1;
	}
	public void setEmail(String Email) {
		this.Email = Email;
	}
	public String getEmail() {
		return Email;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getGrade() {
		return grade;
	}
	public void setPractice4(String practice4) {
		this.practice4 = practice4;
	}
	public String getPractice4() {
		return practice4;
	}
	public void setPractice3(String practice3) {
		this.practice3 = practice3;
	}
	public String getPractice3() {
		return practice3;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getMajor() {
		return major;
	}
	public void setTime5(String time5) {
		this.time5 = time5;
	}
	public String getTime5() {
		return time5;
	}
	public void setPractice5(String practice5) {
		this.practice5 = practice5;
	}
	public String getPractice5() {
		return practice5;
	}

}
