/*
 * Single read-only string field, null until filled externally.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 找回密码的验证码
 */
public class SendpwdRecoveryBean {

	private String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}
}
