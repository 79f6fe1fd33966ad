/*
 * Serializable region record with codes, parent code, level, coordinates, names, pinYin and a
 * child list, filled through setters or by the JSON mapping in PonyJsonUtil.citys. getIndexChar
 * supplies the sort key used by PonyApi.parserCity.
 */
package com.example.xiaomaflysheet.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市县3级组合
 */
public class RegionBean implements Serializable
{
	private long code;// 城市编号
	private long parentCode;// 父城市编号
	private int level;
	private double lng;
	private double lat;
	private String name;
	private String shortName;
	private String mergerName;
	private String pinYin;
	/**
	 * The child list is created once and is final; there is no setter, so children can only be
	 * added through the list getSub returns.
	 */
	private final List<RegionBean> sub = new ArrayList<RegionBean>();

	public void setCode(long code)
	{
		this.code = code;
	}

	public void setParentCode(long parentCode)
	{
		this.parentCode = parentCode;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setLng(double lng)
	{
		this.lng = lng;
	}

	public void setLat(double lat)
	{
		this.lat = lat;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	public void setMergerName(String mergerName)
	{
		this.mergerName = mergerName;
	}

	public void setPinYin(String pinYin)
	{
		this.pinYin = pinYin;
	}

	public long getCode()
	{
		return code;
	}

	public long getParentCode()
	{
		return parentCode;
	}

	public int getLevel()
	{
		return level;
	}

	public double getLng()
	{
		return lng;
	}

	public double getLat()
	{
		return lat;
	}

	public String getName()
	{
		return name;
	}

	public String getShortName()
	{
		return shortName;
	}

	public String getMergerName()
	{
		return mergerName;
	}

	public String getPinYin()
	{
		return pinYin;
	}

	public List<RegionBean> getSub()
	{
		return sub;
	}
	/**
	 * Returns the trimmed pinYin's first character in upper case, e.g. " beijing" gives "B"; null
	 * or blank pinYin gives "", which sorts before any letter.
	 */
	public String getIndexChar() {
		String initial="";
		if(pinYin!=null&&pinYin.trim().length()>0){
			initial =String.valueOf(pinYin.trim().toUpperCase().charAt(0));
		}
		return initial;
	}

	private String sudai;

	public String getSudai() {
		return sudai;
	}
	public void setSudai(String sudai) {
		this.sudai = sudai;
	}
}
