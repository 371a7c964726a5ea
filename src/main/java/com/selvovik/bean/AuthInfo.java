/*
 * Read-only holder of the last submitted organisation authentication. It covers team id and name,
 * company details, contact, location and three certificate fields, and has getters only.
 */
package com.selvovik.bean;

/**
 * 最近一次提交的组织认证信息
 */
public class AuthInfo {

	/**
	 * Id of the team the organisation was submitted under.
	 */
	private int tid;
	private String teamName;
	private String name;
	private String type;
	private String industry;
	private String scale;
	private String info;
	private String dutyMan;
	private String mobile;
	private String email;
	private String area;
	private String address;
	private String businessLicense;
	private String companyCode;
	private String TRC;

	public int getTid() {
		return tid;
	}
	public String getTeamName() {
		return teamName;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getIndustry() {
		return industry;
	}
	public String getScale() {
		return scale;
	}
	public String getInfo() {
		return info;
	}
	public String getDutyMan() {
		return dutyMan;
	}
	public String getMobile() {
		return mobile;
	}
	public String getEmail() {
		return email;
	}
	public String getArea() {
		return area;
	}
	public String getAddress() {
		return address;
	}
	public String getBusinessLicense() {
		return businessLicense;
	}
	public String getCompanyCode() {
		return companyCode;
	}
	public String getTRC() {
		return TRC;
	}
}
