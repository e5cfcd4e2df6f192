/*
 * The backend stand-in: the app's real server can't be reached, so this small HTTP server on 127.0.0.1
 * answers the app's endpoints, computing each reply from the request and stubserver/data.json.
 * It is not the real backend.
 *
 * Run on its own:
 *   javac -d /tmp/server-out -cp "<class path with gson>" $(find stubs/server -name '*.java')
 *   java -cp /tmp/server-out:stubs/server:<class path> stubserver.BackendServer [port]   (default 8765)
 * It prints its url (http://127.0.0.1:PORT); point the app's HttpVolley setting at it.
 * In tests: BackendServer s = BackendServer.start(0); ... s.url() ...; s.stop();
 *
 * Routing: on the path's tail "module/action" (or "patrol/aftersale/x"): the longest registered tail that the
 * path ends with wins, so "/oapp/memacct/login", "/app/memacct/login" and "/memacct/login" are one route.
 * Every reply is {"succeed":"true"|"false","responseCode":"200"|code,"responseMsg":msg,"data":...}.
 * Files under stubserver/files/ on the class path are served at /files/NAME (images, the apk); pictures the app
 * uploads to patrol are served at /files/patrol/NAME (PatrolEndpoints.picture). The web pages the app opens are
 * served at /oappHtml/views/NAME (PageEndpoints, "pages" in data.json).
 * TLS: the same handlers also listen with HTTPS on another free port of 127.0.0.1 ({@link #tlsUrl}), for what the
 * app downloads over HTTPS with its pinned certificate (the stored signatures, CheckToConfirmActivity).
 * stubserver/tls.p12 (PKCS12, password "stubserver") is a test fixture of this stand-in: a self-signed key pair,
 * CN=127.0.0.1, SAN ip:127.0.0.1, made once with keytool; the app's res/raw/oapp.pem is its certificate:
 *   keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1
 *           -startdate 2000/01/01 -validity 54000 -storetype PKCS12 -keystore tls.p12 -storepass stubserver
 *   keytool -exportcert -rfc -alias stubserver -keystore tls.p12 -storepass stubserver -file oapp.pem
 * An area of endpoints is a class with static install(Map<String, Endpoint> routes), called from the constructor.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    public static final int DEFAULT_PORT = 8765;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Endpoint> routes = new LinkedHashMap<String, Endpoint>();
    private final Data data;
    private HttpServer http;
    private HttpsServer https;
    private boolean verbose;

    public BackendServer(Data data) {
        this.data = data;
        // Each area registers its endpoints; a new area adds one line here.
        AuthEndpoints.install(routes);
        HomeEndpoints.install(routes);
        BusinessEndpoints.install(routes);
        SettingsEndpoints.install(routes);
        PatrolEndpoints.install(routes);
        CommonEndpoints.install(routes);
        FileEndpoints.install(routes);
        InvoiceEndpoints.install(routes);
        Common2Endpoints.install(routes);
    }

    /** Starts a server with the data from the class path on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(Data.load());
        server.listen(port);
        return server;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/files/", this::serveFile);
        http.createContext("/oappHtml/", this::servePage);
        http.createContext("/", this::serveCall);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        https.createContext("/files/", this::serveFile);
        https.createContext("/oappHtml/", this::servePage);
        https.createContext("/", this::serveCall);
        https.start();
    }

    /** The TLS context with the key pair of stubserver/tls.p12 (see the top of this file). */
    private static SSLContext tlsContext() throws IOException {
        char[] password = "stubserver".toCharArray();
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("stubserver/tls.p12")) {
            if (in == null) {
                throw new IOException("stubserver/tls.p12 is not on the class path");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("stubserver/tls.p12: " + e, e);
        }
    }

    /** e.g. "http://127.0.0.1:8765" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "https://127.0.0.1:40123", the same handlers over TLS. */
    public String tlsUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public Data data() {
        return data;
    }

    public Map<String, Endpoint> routes() {
        return routes;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    /** The registered tail that the path ends with, the longest one if several; null when none. */
    public String route(String path) {
        String p = path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        String best = null;
        for (String tail : routes.keySet()) {
            if ((p.equals(tail) || p.endsWith("/" + tail)) && (best == null || tail.length() > best.length())) {
                best = tail;
            }
        }
        return best;
    }

    private void serveCall(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JsonObject reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String tail = route(path);
            if (tail == null) {
                status = 404;
                reply = envelope(false, "404", "没有这个接口: " + path, null);
                System.err.println("[stubserver] no endpoint for " + path);
            } else {
                Call call;
                try {
                    call = new Call(path, Call.parseParams(ex.getRequestURI().getRawQuery(), body), data, url(), tlsUrl());
                } catch (RuntimeException bad) {
                    throw new Fail(Fail.REFUSED, "请求格式错误");
                }
                Object value = routes.get(tail).handle(call);
                reply = envelope(true, "200", call.message(), value);
            }
        } catch (Fail f) {
            reply = envelope(false, f.code(), f.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            reply = envelope(false, "500", "服务器错误: " + e, null);
            System.err.println("[stubserver] " + path + " failed");
            e.printStackTrace();
        }
        if (verbose) {
            System.out.println("[stubserver] " + path + " -> " + reply.get("responseCode").getAsString());
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject envelope(boolean succeed, String code, String msg, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("succeed", succeed ? "true" : "false");
        o.addProperty("responseCode", code);
        o.addProperty("responseMsg", msg == null ? "" : msg);
        JsonElement d;
        if (value == null) {
            d = new JsonPrimitive("");
        } else if (value instanceof JsonElement) {
            d = (JsonElement) value;
        } else {
            d = GSON.toJsonTree(value);
        }
        o.add("data", d.isJsonNull() ? new JsonPrimitive("") : d);
        return o;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        InputStream in = name.contains("..") ? null
                : BackendServer.class.getClassLoader().getResourceAsStream("stubserver/files/" + name);
        byte[] bytes;
        if (in != null) {
            try {
                bytes = in.readAllBytes();
            } finally {
                in.close();
            }
        } else {
            bytes = name.startsWith("patrol/") ? PatrolEndpoints.picture(data, name.substring("patrol/".length())) : null;
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private void servePage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String page;
        try {
            page = PageEndpoints.page(data, path, ex.getRequestURI().getRawQuery());
        } catch (Exception e) {
            throw new IOException(path + ": " + e, e);
        }
        if (page == null) {
            send(ex, 404, "text/plain", ("no page " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = start(port);
        server.verbose = true;
        System.out.println(server.url());
    }
}
