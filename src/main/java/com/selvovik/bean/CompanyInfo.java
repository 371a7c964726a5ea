/*
 * Carries eleven String fields in a mutable, serializable bean. Each setter stores its argument as
 * given and each getter returns it. Every field is null until set, and nothing checks format or
 * length.
 */
package com.selvovik.bean;

import java.io.Serializable;

public class CompanyInfo implements Serializable{

	/**
	 * The field is capitalised but its accessors are getName/setName. JavaBeans introspection
	 * therefore exposes the property "name", while field-based serialisers see "Name".
	 */
	private String Name;
	private String detailAdd;
	private String contactPhone;
	/**
	 * Introspector leaves a name unchanged when its first two letters are capitals. So
	 * getTRC/setTRC yield the bean property "TRC", not "tRC".
	 */
	private String TRC;
	private String businessLicense;
	private String nature;
	private String address;
	private String contactName;
	private String account;
	private String industry;
	private String companyCode;
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getName() {
		return Name;
	}
	public void setDetailAdd(String detailAdd) {
		this.detailAdd = detailAdd;
	}
	public String getDetailAdd() {
		return detailAdd;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setTRC(String TRC) {
		this.TRC = TRC;
	}
	public String getTRC() {
		return TRC;
	}
	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}
	public String getBusinessLicense() {
		return businessLicense;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public String getNature() {
		return nature;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getContactName() {
		return contactName;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getAccount() {
		return account;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public String getIndustry() {
		return industry;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public String getCompanyCode() {
		return companyCode;
	}

}
