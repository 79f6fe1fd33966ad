/*
 * Serializable holder of eight string fields with plain getters and setters; no field is parsed or
 * checked here.
 */
package com.example.xiaomaflysheet.bean;

import java.io.Serializable;

/**
 * 原生更新版本号实体对象
 * 
 */
public class VersionBean implements Serializable {
	private String api_url;
	private String androidVersion;
	private String androidCode;
	private String androidUrl;
	private String androidUpdate;
	private String androidDeployMemo;
	private String appAndroidForce;
	private String checkUpdate;

	/**
	 * Returns "" instead of null, so callers can compare or test for emptiness without a null
	 * check; getAppAndroidForce follows the same rule, while every other getter can return null.
	 */
	public String getCheckUpdate() {
		return checkUpdate==null?"":checkUpdate;
	}

	public void setCheckUpdate(String checkUpdate) {
		this.checkUpdate = checkUpdate;
	}

	public String getApi_url() {
		return api_url;
	}

	public void setApi_url(String api_url) {
		this.api_url = api_url;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getAndroidCode() {
		return androidCode;
	}

	public void setAndroidCode(String androidCode) {
		this.androidCode = androidCode;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public String getAndroidUpdate() {
		return androidUpdate;
	}

	public void setAndroidUpdate(String androidUpdate) {
		this.androidUpdate = androidUpdate;
	}

	public String getAppAndroidForce() {
		return appAndroidForce==null?"":appAndroidForce;
	}

	public void setAppAndroidForce(String appAndroidForce) {
		this.appAndroidForce = appAndroidForce;
	}

	public String getAndroidDeployMemo() {
		return androidDeployMemo;
	}

	public void setAndroidDeployMemo(String androidDeployMemo) {
		this.androidDeployMemo = androidDeployMemo;
	}
}
