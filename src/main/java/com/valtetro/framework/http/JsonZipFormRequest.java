package com.valtetro.framework.http;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Same wire form as JsonFormRequest. The Compress interface only offers a gzip step that returns
 * nothing, so the body goes out as plain JSON.
 */
public class JsonZipFormRequest extends JsonObjectRequest {

    public JsonZipFormRequest(int method, String url, JSONObject params,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        setShouldCache(false);
    }
}
