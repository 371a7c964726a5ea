/*
 * Gathers fifteen fields in a serializable bean with pass-through accessors. sex is a primitive
 * boolean, so an unset value reads as false rather than null. The ints read 0 and the Strings null
 * until set.
 */
package com.selvovik.bean;

import java.io.Serializable;

public class SearchResult  implements Serializable{

	private String addtime;
	private int age;
	private int estatus;
	private String name;
	private int eid;
	private String universities;
	private int numIndex;
	private int postId;
	private String mobile;
	private String professional;
	/**
	 * Its accessors are getWName/setWName, and introspection leaves a name with two leading
	 * capitals as is. The property is therefore "WName", not "wName" like the field. workname
	 * below is a separate field with its own accessors.
	 */
	private String wName;
	
	/**
	 * sid is an int here, while VolPosDetails stores sid as a String, so values copied between the
	 * two need converting.
	 */
	private int sid;
	private boolean sex;
	private String nation;
	
	private String workname;
	public void setSid(int sid) {
		this.sid = sid;
	}
	public int getSid() {
		return sid;
	}
	public void setSex(boolean sex) {
		this.sex = sex;
	}
	/**
	 * This boolean getter uses the get prefix instead of is. java.beans introspection still
	 * accepts it, so the property is "sex".
	 */
	public boolean getSex() {
		return sex;
	}
	public void setWorkname(String workname) {
		this.workname = workname;
	}
	public String getWorkname() {
		return workname;
	}
	public void setNumIndex(int numIndex) {
		this.numIndex = numIndex;
	}
	public int getNumIndex() {
		return numIndex;
	}
	public void setProfessional(String professional) {
		this.professional = professional;
	}
	public String getProfessional() {
		return professional;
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
	public void setNation(String nation) {
		this.nation = nation;
	}
	public String getNation() {
		return nation;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getAddtime() {
		return addtime;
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
	public void setWName(String wName) {
		this.wName = wName;
	}
	public String getWName() {
		return wName;
	}
	public void setEstatus(int estatus) {
		this.estatus = estatus;
	}
	public int getEstatus() {
		return estatus;
	}
	
	public void setUniversities(String universities) {
		this.universities = universities;
	}
	public String getUniversities() {
		return universities;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}

}
