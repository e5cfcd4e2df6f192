/*
 * Records the platform, OS, device key, device type and last login date of a login, filled by the
 * five-argument constructor or by setters. getLastOSInfo turns these five fields into a JSON
 * object string keyed by the field names.
 */
package com.valtetro.mobileoffice.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆ID的OSInfo  
 * 
 */
public class LastOSInfoBean {
	//操作平台
	private String operatePlatform;
	//系统信息
	private String os;
	//设备号
	private String machineKey;
	//设备类型
	private String machineType;
	
	private String lastLoginDate;

	public String getOperatePlatform() {
		return operatePlatform;
	}

	public void setOperatePlatform(String operatePlatform) {
		this.operatePlatform = operatePlatform;
	}


	public String getMachineType() {
		return machineType;
	}

	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}
	
	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	/**
	 * The third argument, machinekey, is stored in the machineKey field.
	 */
	public LastOSInfoBean(String operatePlatform, String os, String machinekey ,
			String machineType ,String lastLoginDate) {
		super();
		this.operatePlatform = operatePlatform;
		this.os = os;
		this.machineKey = machinekey;
		this.machineType = machineType;
		this.lastLoginDate = lastLoginDate;
	}

	public LastOSInfoBean() {
		super();
	}

	/**
	 * 将登陆参数变成原先的json
	 * @return
	 */
	public String getLastOSInfo(){
		JSONObject osInfo = null;

		try {
			// The object is created before any put, so if a put throws, the entries added so far
			// still reach toString and the method does not dereference null.
			osInfo = new JSONObject();
			// org.json drops a key whose value is null, so any field never set is left out of the
			// output instead of being written as null.
			osInfo.put("operatePlatform", operatePlatform);
			osInfo.put("os", os);
			osInfo.put("machineKey", machineKey);
			osInfo.put("machineType", machineType);
			osInfo.put("lastLoginDate", lastLoginDate);
		} catch (JSONException e) {

			e.printStackTrace();
		}		
		return osInfo.toString();
	}


	public String getMachineKey() {
		return machineKey;
	}

	public void setMachineKey(String machineKey) {
		this.machineKey = machineKey;
	}

	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}

}
