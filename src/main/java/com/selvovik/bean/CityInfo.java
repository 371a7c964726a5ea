/*
 * City with name and area code; the coordinates are stored but have no getters.
 */
package com.selvovik.bean;

/**
 * 城市：名称、地区编码、经度、纬度
 */
public class CityInfo {

	private String cityName;
	/**
	 * Code that links districts to their city; AreaDBManager looks districts up by it.
	 */
	private String cityCode;
	private String longitude;
	private String latitude;

	public CityInfo(String cityName, String cityCode, String longitude, String latitude) {
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getCityName() {
		return cityName;
	}
	public String getCityCode() {
		return cityCode;
	}
}
