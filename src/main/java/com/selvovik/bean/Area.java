/*
 * District of a city: numeric id, name, and the code of the city it belongs to.
 */
package com.selvovik.bean;

/**
 * 城市下的区县
 */
public class Area {

	private int areaid;
	private String areaname;
	private String cityCode;

	/**
	 * No-argument constructor leaves every field at its default.
	 */
	public Area() {
	}

	public Area(int areaid, String areaname, String cityCode) {
		this.areaid = areaid;
		this.areaname = areaname;
		this.cityCode = cityCode;
	}

	public int getAreaid() {
		return areaid;
	}
	public String getAreaname() {
		return areaname;
	}
	public String getCityCode() {
		return cityCode;
	}
}
