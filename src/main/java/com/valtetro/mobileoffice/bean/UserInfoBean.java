/*
 * Carries the user's ID, name, department and post, plus a nested LgParamBean. That is the type
 * whose getLgParam value requests send as lgParam.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 用户信息
 */
public class UserInfoBean {

	//工号
	private String userId;
	//姓名
	private String userName;
	//网络请求参数
	private LgParamBean lgParam;
	//部门
	private String userDept;
	//岗位
	private String userPost;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public LgParamBean getLgParam() {
		return lgParam;
	}

	public String getUserDept() {
		return userDept;
	}

	public String getUserPost() {
		return userPost;
	}
}
