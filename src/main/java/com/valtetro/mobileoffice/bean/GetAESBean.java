/*
 * Holds one read-only string; it stays null until filled externally.
 */
package com.valtetro.mobileoffice.bean;

/**
 * AES 加密后的工号
 */
public class GetAESBean {

	private String code;

	public String getCode() {
		return code;
	}
}
