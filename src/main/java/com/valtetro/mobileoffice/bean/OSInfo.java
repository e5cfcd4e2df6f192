/*
 * Single read-only url string, null until set from outside the class.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 外部页面地址（getForeignUrl 等的返回）
 */
public class OSInfo {

	private String url;

	public String getUrl() {
		return url;
	}
}
