/*
 * Helpers for reading the server's JSON envelope and formatting numbers. Each reader parses the
 * string with org.json and falls back to a default when parsing or the field lookup fails: the raw
 * string for jsonData and error, false for succeed, -2 for code, null for citys. Object conversion
 * goes through DataWrapperJson.
 */
package com.example.xiaomaflysheet.api;

import com.example.xiaomaflysheet.bean.RegionBean;
import com.example.xiaomaflysheet.bean.UserBean;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;
import org.zalvoria.lib.net.impl.DataWrapperJson;

/**
 * 数据解析
 * 
 */
public final class PonyJsonUtil
{
	// 格式化数字(千分位)
	final static DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
	/**
	 * Groups digits in threes with the default locale's separator, so 1234567 formats as 1,234,567
	 * in an English locale.
	 */
	static
	{
		df.setGroupingSize(3);
	}

	public static String numberFormat(int number)
	{
		String formatted = "0";
		try
		{
			formatted = df.format(number);
		} catch (Exception ex)
		{
			formatted = String.valueOf(number);
		}

		return formatted;
	}

	/**
	 * 获取data字段，解析失败时返回原始字符串
	 */
	public static String jsonData(String jsonData)
	{
		String returnData = jsonData;
		try
		{
			JSONObject json = new JSONObject(jsonData);
			returnData = json.getString("data");
		} catch (Exception ex)
		{
		}
		return returnData;
	}

	public static String toJson(Serializable obj)
	{
		return DataWrapperJson.toJsonString(obj);
	}

	public static UserBean toUser(String jsonObject)
	{
		return DataWrapperJson.jsonToObject(jsonObject, UserBean.class);
	}

	/**
	 * 返回是否执行成功
	 */
	public static boolean succeed(String jsonData)
	{
		try
		{
			JSONObject json = new JSONObject(jsonData);
			// Only code 1 counts as success; any other code, a missing code or invalid JSON gives
			// false.
			if (json.getInt("code") == 1)
			{
				return true;
			}
		} catch (Exception ex)
		{
		}
		return false;
	}

	/**
	 * 返回错误信息，解析失败时返回原始字符串
	 */
	public static String error(String jsonData)
	{
		String msg = jsonData;
		try
		{
			JSONObject json = new JSONObject(jsonData);
			msg = json.getString("msg");
		} catch (Exception ex)
		{
		}
		return msg;
	}

	/**
	 * 返回错误码
	 */
	public static int code(String jsonData)
	{
		JSONObject json = null;
		// -2 is returned when the text is not JSON or has no integer code.
		int code = -2;
		try
		{
			json = new JSONObject(jsonData);
			code = json.getInt("code");
		} catch (Exception ex)
		{
		}
		return code;
	}


	/**
	 * 解析所有城市 区域
	 */
	public static ArrayList<RegionBean> citys(String jsonData)
	{
		ArrayList<RegionBean> regionBeansdata=null;
		try
		{
			 regionBeansdata = DataWrapperJson.jsonToType(
					jsonData, new TypeToken<ArrayList<RegionBean>>() {
					});

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return regionBeansdata;
	}

}
