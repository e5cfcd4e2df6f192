/*
 * Response with one read-only picture URL, null until assigned.
 */
package com.valtetro.mobileoffice.bean;

/**
 * 上传巡检照片的返回
 */
public class UploadPatrolPicInfo {

	//照片地址
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}
}
