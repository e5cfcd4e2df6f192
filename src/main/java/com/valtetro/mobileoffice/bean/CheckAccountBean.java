/*
 * Wraps a single state string with a getter only; nothing here assigns it.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 账号检查，state "0" 未激活、"1" 已激活
 */
public class CheckAccountBean {

	private String state;

	public String getState() {
		return state;
	}
}
