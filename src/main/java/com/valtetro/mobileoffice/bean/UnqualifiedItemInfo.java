/*
 * Holds one read-only url string, null until assigned from outside.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 不合格项列表页面地址
 */
public class UnqualifiedItemInfo {

	private String url;

	public String getUrl() {
		return url;
	}
}
