/*
 * Holds a single read-only address string, null until filled from outside.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 邮箱地址
 */
public class GetMailAddressBean {

	private String mailAddress;

	public String getMailAddress() {
		return mailAddress;
	}
}
