package com.valtetro.framework.request;

import org.json.JSONObject;

import java.util.Map;

/**
 * The request every screen sends: a POST of the given params as one JSON object to the given
 * URL. JSONObject and JSONArray values in the map go out nested, not as strings.
 */
public class SentRequest extends BaseRequest {

	private String url;

	private Map<String, ?> params;

	private JSONObject jsonParams;

	public SentRequest(VolleyResponseContent volleyResponseContent, String url, Map<String, ?> params) {
		super(volleyResponseContent);
		this.url = url;
		this.params = params;
	}

	@Override
	public String getURL() {
		return url;
	}

	/**
	 * Built once, on the first call (when the request is sent), so every later call returns the
	 * same object.
	 */
	@Override
	public JSONObject getJSONObjectParams() {
		if (jsonParams == null) {
			jsonParams = new JSONObject(params);
		}
		return jsonParams;
	}
}
