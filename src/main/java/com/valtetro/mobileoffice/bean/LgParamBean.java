/*
 * Holds a session string and a sequence counter and renders them as a JSON object with keys
 * session and seq, advancing the counter on every render.
 */
package com.valtetro.mobileoffice.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数
 * 
 */
public class LgParamBean {
	
	private String session;
	private int seq;
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public LgParamBean(String session, int seq) {
		super();
		this.session = session;
		this.seq = seq;
	}
	public LgParamBean() {
		super();
	}
	/**
	 * 将登陆参数变成原先的json
	 * @return
	 */
	public String getLgParam(){
		JSONObject lgJson = null;
		try {
			lgJson = new JSONObject();
			lgJson.put("session", session);
			// seq++ writes the current value and then increments the field, so repeated calls give
			// different output. With seq at 5, the first call emits 5 and leaves 6, and the next
			// call emits 6.
			lgJson.put("seq", seq++);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lgJson.toString();
	}
}
