/*
 * Login response holding only the nested user record, reached through getUserInfo.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 登录返回
 */
public class LoginBean {

	private UserInfoBean userInfo;

	public UserInfoBean getUserInfo() {
		return userInfo;
	}
}
