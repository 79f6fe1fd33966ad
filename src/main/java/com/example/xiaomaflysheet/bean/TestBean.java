/*
 * City entry built by PonyApi.buildCityList from a name, a first-character field and an id;
 * getIndexChar gives its sort key.
 */
package com.example.xiaomaflysheet.bean;

/**
 * 城市
 */
public class TestBean{
	private String shortName;
	private String pinYin;
	private String city_id;

	public TestBean(String shortName, String pinYin, String city_id) {
		this.shortName = shortName;
		this.pinYin = pinYin;
		this.city_id = city_id;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}
	public String getShortName()
	{
		return shortName;
	}
	public String getPinYin()
	{
		return pinYin;
	}
	public String getCity_id()
	{
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	/**
	 * Same rule as RegionBean.getIndexChar: the upper-cased first character of the trimmed pinYin,
	 * or "" when it is null or blank.
	 */
	public String getIndexChar() {
		String initial="";
		if(pinYin!=null&&pinYin.trim().length()>0){
			initial =String.valueOf(pinYin.trim().toUpperCase().charAt(0));
		}
		return initial;
	}

}
