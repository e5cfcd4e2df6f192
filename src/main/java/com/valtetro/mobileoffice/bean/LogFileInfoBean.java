package com.valtetro.mobileoffice.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传的日志文件
 */
public class LogFileInfoBean {

	//Base64 编码的 zip 文件
	private String file;
	//"1" 崩溃日志，"2" 操作日志
	private String fileType;

	public LogFileInfoBean(String file, String fileType) {
		super();
		this.file = file;
		this.fileType = fileType;
	}

	/**
	 * 将日志文件信息变成json（与 OSInfoBean.getOSInfo 一样以 JSON 文本发送）
	 * @return
	 */
	public String getLogFileInfo(){
		JSONObject logFileInfo = null;
		try {
			logFileInfo = new JSONObject();
			logFileInfo.put("file", file);
			logFileInfo.put("fileType", fileType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return logFileInfo.toString();
	}
}
