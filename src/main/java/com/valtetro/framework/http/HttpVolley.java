package com.valtetro.framework.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's single Volley queue. When the system property "oapp.server" holds a base such as
 * http://127.0.0.1:8765, every request goes there instead: scheme, host and port of the URL are
 * replaced, path and query kept. Without it URLs go out unchanged. The screens send the web page
 * addresses written in the code through {@link #rewrite} too.
 */
public class HttpVolley {

    public static final String SERVER_PROPERTY = "oapp.server";

    private static RequestQueue requestQueue;

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        }));
    }

    public static String rewrite(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = url.indexOf("://");
        int pathStart = url.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public static void addRequest(Request<?> request) {
        requestQueue.add(request);
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
