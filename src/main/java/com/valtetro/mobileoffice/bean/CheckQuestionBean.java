/*
 * Pairs three questions with three answers by number, question1 with answer1 and so on; with
 * getters only, every field stays null until set from outside.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 安全问题及答案
 */
public class CheckQuestionBean {

	private String question1;
	private String question2;
	private String question3;
	private String answer1;
	private String answer2;
	private String answer3;

	public String getQuestion1() {
		return question1;
	}

	public String getQuestion2() {
		return question2;
	}

	public String getQuestion3() {
		return question3;
	}

	public String getAnswer1() {
		return answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public String getAnswer3() {
		return answer3;
	}
}
