/*
 * Pairs a question title with its code; both read-only.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 密保问题
 */
public class QuestionBean {

	//问题
	private String qTitle;
	//问题编号
	private String qCode;

	public String getqTitle() {
		return qTitle;
	}

	public String getqCode() {
		return qCode;
	}
}
