package com.valtetro.framework.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valtetro.framework.http.HttpVolley;
import com.valtetro.framework.response.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Replies become BaseResponse, and with oapp.server set a request for a made-up https host
 * reaches a local server and its reply reaches the right callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SentRequestTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String seenPath;
    private volatile String seenType;
    private volatile String seenBody;

    /**
     * Set from the callbacks on the main looper; null and false mean no answer has come yet.
     */
    private BaseResponse success;
    private boolean failed;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which is read back for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                seenPath = ex.getRequestURI().toString();
                seenType = ex.getRequestHeaders().getFirst("Content-Type");
                seenBody = read(ex.getRequestBody());
                // The path ending picks the reply: /broken gets an empty body, every other path
                // gets the success JSON.
                String reply = seenPath.endsWith("/broken") ? "" : "{\"succeed\":\"true\",\"responseCode\":\"200\","
                        + "\"responseMsg\":\"ok\",\"data\":{\"userId\":\"A000001\"}}";
                byte[] bytes = reply.getBytes("UTF-8");
                // Status 500 for /down; a length of -1 tells HttpServer there is no response body,
                // which is the case for the empty reply.
                ex.sendResponseHeaders(seenPath.endsWith("/down") ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("oapp.server", "http://127.0.0.1:" + server.getAddress().getPort());
        HttpVolley.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops Volley's queue so no request outlives this test's server.
        HttpVolley.getRequestQueue().stop();
        server.stop(0);
        System.clearProperty("oapp.server");
    }

    @Test
    public void parsesGoodMissingAndEmptyReplies() {
        // parseResponse works on a string alone, so no callback and no server are needed here.
        SentRequest request = new SentRequest(null, "https://office.example/oapp/x", new HashMap<String, String>());
        BaseResponse good = request.parseResponse(
                "{\"succeed\":\"true\",\"responseCode\":\"200\",\"responseMsg\":\"ok\",\"data\":[1,2]}");
        assertTrue(good.operateSuccess());
        assertEquals("200", good.getResponseCode());
        // A JSON array in data comes back as its text, [1,2].
        assertEquals("[1,2]", good.getData());

        // With responseMsg and data absent both getters give null, and succeed "false" gives
        // operateSuccess false.
        BaseResponse missing = request.parseResponse("{\"succeed\":\"false\",\"responseCode\":\"202\"}");
        assertFalse(missing.operateSuccess());
        assertEquals("202", missing.getResponseCode());
        assertNull(missing.getResponseMsg());
        assertNull(missing.getData());

        // An empty reply raises no exception; it yields a failed response whose code is the empty
        // string.
        BaseResponse empty = request.parseResponse("");
        assertFalse(empty.operateSuccess());
        assertEquals("", empty.getResponseCode());
    }

    @Test
    public void sendsToConfiguredServerWithNestedParams() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", "A000001");
        // Nested JSONObject and JSONArray values must arrive as nested JSON rather than strings,
        // as the body checks below confirm.
        params.put("lgParam", new JSONObject().put("session", "s1").put("seq", 3));
        params.put("list", new JSONArray().put("a"));
        SentRequest request = new SentRequest(callback(), "https://office.invalid/oapp/memacct/login?v=1", params);
        // Compared by identity: each call returns the same params object.
        assertTrue(request.getJSONObjectParams() == request.getJSONObjectParams());
        request.send();
        waitForCallback();

        // Only the path and query arrive; the scheme and host of the made-up URL give way to the
        // local server.
        assertEquals("/oapp/memacct/login?v=1", seenPath);
        assertTrue(seenType.startsWith("application/json"));
        JSONObject body = new JSONObject(seenBody);
        assertEquals("s1", body.getJSONObject("lgParam").getString("session"));
        assertEquals("a", body.getJSONArray("list").getString(0));
        assertFalse(failed);
        assertTrue(success.operateSuccess());
        assertEquals("A000001", new JSONObject(success.getData()).getString("userId"));
    }

    @Test
    public void serverErrorAndUnreadableReplyCallResponseFail() {
        // A 500 status calls responseFail and never responseSuccess.
        new SentRequest(callback(), "https://office.invalid/oapp/down", new HashMap<String, String>()).send();
        waitForCallback();
        assertTrue(failed);
        assertNull(success);

        // Reset so the second wait does not stop at once because of the first failure.
        failed = false;
        // Status 200 with an empty body also counts as a failure.
        new SentRequest(callback(), "https://office.invalid/oapp/broken", new HashMap<String, String>()).send();
        waitForCallback();
        assertTrue(failed);
        assertNull(success);
    }

    private BaseRequest.VolleyResponseContent callback() {
        return new BaseRequest.VolleyResponseContent() {
            @Override
            public void responseFail() {
                failed = true;
            }

            @Override
            public void responseSuccess(BaseResponse baseResponse) {
                success = baseResponse;
            }
        };
    }

    /** Volley delivers on the main looper, which Robolectric runs only when told to. */
    private void waitForCallback() {
        // Gives up after 20 seconds, so the asserts that follow fail instead of the test hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!failed && success == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt it returns early and leaves the asserts to report whatever has
                // arrived.
                return;
            }
        }
    }

    /**
     * Reads to the end of the stream and decodes the bytes as UTF-8; used for request bodies.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
