/*
 * Wraps one read-only phone number string; nothing here assigns it.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 原手机号
 */
public class OldPhoneNumInfo {

	private String mobilePhone;

	public String getMobilePhone() {
		return mobilePhone;
	}
}
