/*
 * Wraps a list of QuestionBean items; the constructor and setter store the given list reference
 * itself, so later changes to that list show through getQueList.
 */
package com.valtetro.mobileoffice.bean;

import java.util.ArrayList;

/**
 * 反馈问题列表
 * 
 */
public class QueListBean {
	
	private ArrayList<QuestionBean> queList;

	public ArrayList<QuestionBean> getQueList() {
		return queList;
	}

	public void setQueList(ArrayList<QuestionBean> queList) {
		this.queList = queList;
	}
	
	

	public QueListBean(ArrayList<QuestionBean> queList) {
		super();
		this.queList = queList;
	}

	public QueListBean() {
		super();
	}
	
	
}
