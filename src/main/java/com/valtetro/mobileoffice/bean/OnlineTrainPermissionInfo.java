/*
 * Holds one read-only type string; the class defines no values for it.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 在线培训权限
 */
public class OnlineTrainPermissionInfo {

	private String type;

	public String getType() {
		return type;
	}
}
