/*
 * Builds Volley POST requests from a subclass's URL and JSON parameters and queues them through
 * HttpVolley. Each reply is parsed into a BaseResponse and handed to the stored callback. The
 * plain and zip variants share parsing, timeout and retry, differing in request class, null checks
 * and logging.
 */
package com.valtetro.framework.request;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valtetro.framework.http.HttpVolley;
import com.valtetro.framework.http.JsonFormRequest;
import com.valtetro.framework.http.JsonZipFormRequest;
import com.valtetro.framework.http.VolleyResponse;
import com.valtetro.framework.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

	public static String TAG = BaseRequest.class.getSimpleName();
	
	private static final int MY_SOCKET_TIMEOUT_MS = 5000;
	
	/**
	 * Null when built with the no-argument constructor, in which case replies and errors are
	 * dropped.
	 */
	public VolleyResponseContent volleyResponseContent;
	
	public BaseRequest(VolleyResponseContent volleyResponseContent) {
		this.volleyResponseContent = volleyResponseContent;
	}
	
	public BaseRequest() {}

	public interface VolleyResponseContent extends VolleyResponse {}

	public abstract String getURL();

	public abstract JSONObject getJSONObjectParams();

	public JsonFormRequest getRequest() {
		// getURL and getJSONObjectParams are re-invoked here, for the request and inside the
		// listeners, so logs match what was sent only if they return the same each time.
		Log.d(TAG, "getRequest --- url : " + getURL() + " || params : " + getJSONObjectParams());

		JsonFormRequest request = new JsonFormRequest(Request.Method.POST,getURL(), getJSONObjectParams(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				// A null reply calls neither callback.
				if (arg0 != null) {
					Log.d(TAG, "url : " + getURL() + " || response = " + arg0.toString());
					BaseResponse response = parseResponse(arg0.toString());
					if (volleyResponseContent != null) {
						volleyResponseContent.responseSuccess(response);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (arg0 != null){
					Log.d(TAG, "url : " + getURL() + " || error = " + arg0.toString());
					if (volleyResponseContent != null){
						volleyResponseContent.responseFail();
					}
				}
			}

		});

		// 5s timeout, one retry, backoff multiplier 1
		request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0F));

		return request;
	}

	public void send() {
		HttpVolley.addRequest(getRequest());
	}
	public void sendZip() {
		HttpVolley.addRequest(getRequestZip());
	}

	public JsonZipFormRequest getRequestZip() {
		JsonZipFormRequest request = new JsonZipFormRequest(Request.Method.POST,getURL(), getJSONObjectParams(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				// Same parsing and callback as getRequest, without its null check or logging.
				BaseResponse response = parseResponse(arg0.toString());
				if (volleyResponseContent != null) {
					volleyResponseContent.responseSuccess(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (volleyResponseContent != null) {
					volleyResponseContent.responseFail();
				}
			}
		});

		request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0F));
		
		return request;
	}

	/**
	 * Reads four string fields in order; a missing field throws JSONException, which is swallowed,
	 * so earlier fields stay set and later ones do not. For example, a body lacking responseMsg
	 * yields succeed and responseCode only. Null or empty input gives succeed "false" and empty
	 * code and message.
	 */
	public BaseResponse parseResponse(String result) {
		BaseResponse rsp = new BaseResponse();
		if (result != null && result.length() > 0) {
			try {
				JSONObject obj = new JSONObject(result);
				rsp.setSucceed(obj.getString("succeed"));
				rsp.setResponseCode(obj.getString("responseCode"));
				rsp.setResponseMsg(obj.getString("responseMsg"));
				rsp.setData(obj.getString("data"));
			} catch (JSONException e) {
			}
		} else {
			rsp.setSucceed("false");
			rsp.setResponseCode("");
			rsp.setResponseMsg("");
		}
		return rsp;
	}
}
