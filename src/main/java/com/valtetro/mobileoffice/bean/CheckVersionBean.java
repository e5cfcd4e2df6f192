package com.valtetro.mobileoffice.bean;

/**
 * 版本检查返回，flag 为 1 时强制更新
 */
public class CheckVersionBean {

	//最新版本号 a.b.c
	private String version;
	//更新类型
	private int flag;
	//下载地址
	private String url;
	//更新说明
	private String remark;

	public String getVersion() {
		return version;
	}

	public int getFlag() {
		return flag;
	}

	public String getUrl() {
		return url;
	}

	public String getRemark() {
		return remark;
	}
}
