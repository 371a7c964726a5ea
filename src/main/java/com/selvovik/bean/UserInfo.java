/*
 * Logged-in company as stored by UserDBManager. Serializable, so it can travel in an Intent or
 * Bundle.
 */
package com.selvovik.bean;

import java.io.Serializable;

/**
 * 登录用户（企业）信息
 */
public class UserInfo implements Serializable {

	/**
	 * Company id; it is the primary key of the local user table, so saving the same id replaces
	 * the old row.
	 */
	private int cid;
	private String name;
	private String logo;
	/** 1 已认证，0 审核中，其它 未认证 */
	private int isAuthentication;

	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getIsAuthentication() {
		return isAuthentication;
	}
	public void setIsAuthentication(int isAuthentication) {
		this.isAuthentication = isAuthentication;
	}
}
