/*
 * Result of an identity check: a code to test and a message, both read-only.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 身份证校验，code "00" 为通过
 */
public class CheckIdentityBean {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
