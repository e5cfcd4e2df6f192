package com.valtetro.framework.http;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Sends the params as the JSON body (application/json; charset=utf-8) and hands the JSON reply
 * to the listener. Replies are not cached: every POST carries its own body.
 */
public class JsonFormRequest extends JsonObjectRequest {

    public JsonFormRequest(int method, String url, JSONObject params,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        setShouldCache(false);
    }
}
