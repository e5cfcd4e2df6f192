/*
 * Wraps one read-only result state string, null until assigned externally.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 检核/确认结果，state "1" 表示成功
 */
public class ItemCheckInfo {

	private String state;

	public String getState() {
		return state;
	}
}
