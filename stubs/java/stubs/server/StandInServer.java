/*
 * Stand-in for the app's API server (port 3688) and the bank payment gateway (port 9595),
 * written for this project. One in-process HTTPS server on 127.0.0.1 keeps all state in memory
 * (Store) and answers every request from that state; operator content comes from
 * stubs/server-data.json.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Entry point: {@link #start()} binds both listeners once, {@link #store()} hands tests the state.
 */
public final class StandInServer {
    public static final int API_PORT = 3688;
    public static final int GATEWAY_PORT = 9595;
    /**
     * JVM-wide slot for the running listeners: a named java.util.logging Logger (shared by every class
     * loader) holding a Handler that stops them, so a second class loader can take the ports over.
     */
    private static final Logger HOLDER = Logger.getLogger("stubs.server.StandInServer.listeners");

    private static Store store;
    private static List<HttpServer> listeners;

    /** The loopback address the hosts file (-Djdk.net.hosts.file) maps the code's hosts to. */
    private static final String ADDRESS = System.getProperty("stubs.ip", "127.0.0.1");

    private StandInServer() {
    }

    /** The state behind both servers (created on first use, also before start()). */
    public static synchronized Store store() {
        if (store == null) {
            store = new Store(ServerData.load());
        }
        return store;
    }

    /** Starts the app API (127.0.0.1:3688) and the gateway (127.0.0.1:9595); calling it again does nothing. */
    public static synchronized void start() {
        if (listeners != null) {
            return;
        }
        final Store st = store();
        releasePortsOfOtherLoader();
        try {
            final SSLContext tls = tls();
            final Router api = new Router(st, false);
            final Router gateway = new Router(st, true);
            MemberApi.register(api);
            LoanApi.register(api);
            MoneyApi.register(api, gateway);
            ContentApi.register(api);
            final List<HttpServer> started = new ArrayList<HttpServer>();
            final IOException[] failure = new IOException[1];
            // Started from a daemon thread so that the servers' dispatcher threads are daemons too
            // and never keep a test JVM alive.
            Thread starter = new Thread(new Runnable() {
                public void run() {
                    try {
                        started.add(listen(API_PORT, tls, api));
                        started.add(listen(GATEWAY_PORT, tls, gateway));
                    } catch (IOException e) {
                        failure[0] = e;
                    }
                }
            }, "stand-in-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            if (failure[0] != null) {
                for (HttpServer s : started) {
                    s.stop(0);
                }
                throw failure[0];
            }
            listeners = started;
            HOLDER.setLevel(Level.OFF);
            HOLDER.setUseParentHandlers(false);
            HOLDER.addHandler(new Listeners(started));
            st.startOperatorAccounts();
            log("listening on " + ADDRESS + ":" + API_PORT + " (app API) and " + ADDRESS + ":" + GATEWAY_PORT + " (gateway)");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
    }

    /** Another class loader (e.g. a second Robolectric sandbox) may hold the ports: stop its listeners. */
    private static void releasePortsOfOtherLoader() {
        for (java.util.logging.Handler h : HOLDER.getHandlers()) {
            HOLDER.removeHandler(h);
            h.close();
        }
    }

    /** Holds a class loader's listeners in the JVM-wide logger; close() stops them. */
    private static final class Listeners extends java.util.logging.Handler {
        private final List<HttpServer> servers;

        Listeners(List<HttpServer> servers) {
            this.servers = servers;
        }

        public void publish(LogRecord record) {
        }

        public void flush() {
        }

        public void close() {
            for (HttpServer s : servers) {
                s.stop(0);
            }
        }
    }

    private static HttpServer listen(int port, SSLContext tls, Router router) throws IOException {
        HttpsServer s = HttpsServer.create(new InetSocketAddress(ADDRESS, port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.createContext("/", router);
        s.setExecutor(POOL);
        s.start();
        return s;
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }
    });

    private static SSLContext tls() throws Exception {
        String path = System.getProperty("stubs.keystore", "target/stubs-tls/server.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(path));
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    // ------------------------------------------------------------------------------------------

    /** One request, with its form, multipart or query parameters and uploaded files. */
    static final class Req {
        final String method;
        final String path;
        final Headers headers;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Store.Upload> files = new LinkedHashMap<String, Store.Upload>();
        /** The member of the session token, set by the router for endpoints that need a session. */
        Store.Member me;
        /** The token the request carried (header or body), if any. */
        String token;

        Req(String method, String path, Headers headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        /** The parameter, trimmed; "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        boolean isPost() {
            return "POST".equalsIgnoreCase(method);
        }

        /** An absolute URL on the host the request was sent to, for links the app opens. */
        String url(String pathOrUrl) {
            if (pathOrUrl == null || pathOrUrl.length() == 0 || pathOrUrl.contains("://")) {
                return pathOrUrl == null ? "" : pathOrUrl;
            }
            String host = headers.getFirst("Host");
            return "https://" + (host == null ? "127.0.0.1" : host) + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl;
        }
    }

    /** A raw answer (HTML page or image) instead of JSON. */
    static final class Raw {
        final String contentType;
        final byte[] body;

        Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Object handle(Req q);
    }

    /** Path table of one listener; app API routes may require a session token. */
    static final class Router implements HttpHandler {
        private final Store st;
        private final boolean gateway;
        private final Map<String, Handler> routes = new HashMap<String, Handler>();
        private final Map<String, Boolean> needsSession = new HashMap<String, Boolean>();

        Router(Store st, boolean gateway) {
            this.st = st;
            this.gateway = gateway;
        }

        /** A route open without a session (login screens, logging, images). */
        void open(String path, Handler h) {
            routes.put(key(path), h);
            needsSession.put(key(path), Boolean.FALSE);
        }

        /** A route that answers 4000 unless the request carries a live session token. */
        void member(String path, Handler h) {
            routes.put(key(path), h);
            needsSession.put(key(path), Boolean.TRUE);
        }

        private static String key(String path) {
            String p = path.replaceAll("/+", "/");
            if (p.length() > 1 && p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            return p.toLowerCase(Locale.ROOT);
        }

        public void handle(HttpExchange ex) throws IOException {
            Object reply;
            int status = 200;
            try {
                Req q = parse(ex);
                Handler h = routes.get(key(q.path));
                if (h == null) {
                    status = 404;
                    reply = gateway ? Json.gw("9404", "no such service: " + q.path) : Json.fail(404, "no such endpoint: " + q.path);
                } else {
                    synchronized (st) {
                        st.tick();
                        q.token = findToken(q);
                        q.me = st.memberByToken(q.token);
                        if (Boolean.TRUE.equals(needsSession.get(key(q.path))) && q.me == null) {
                            reply = Json.fail(4000, "登录已失效，请重新登录");
                        } else {
                            reply = h.handle(q);
                        }
                    }
                }
            } catch (RuntimeException e) {
                log("error on " + ex.getRequestURI() + ": " + e);
                e.printStackTrace(System.out);
                status = 500;
                reply = gateway ? Json.gw("9999", "系统异常") : Json.fail(500, "系统异常");
            }
            byte[] body;
            String type;
            if (reply instanceof Raw) {
                body = ((Raw) reply).body;
                type = ((Raw) reply).contentType;
            } else {
                body = Json.text(reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }

        /** Header "token" (RequestSever.post), a "token" body field, or any header carrying a live token (postAddHead). */
        private String findToken(Req q) {
            String t = q.headers.getFirst("token");
            if (t != null && t.length() > 0) {
                return t;
            }
            if (q.p("token").length() > 0) {
                return q.p("token");
            }
            for (Map.Entry<String, List<String>> e : q.headers.entrySet()) {
                for (String v : e.getValue()) {
                    if (st.memberByToken(v) != null) {
                        return v;
                    }
                }
            }
            return null;
        }
    }

    // ---- request parsing: query string, form-urlencoded, multipart/form-data, JSON ----

    static Req parse(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        Req q = new Req(ex.getRequestMethod(), decode(rawPath == null ? "/" : rawPath), ex.getRequestHeaders());
        parseForm(ex.getRequestURI().getRawQuery(), q.params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return q;
        }
        String type = q.headers.getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            parseMultipart(body, boundary(type), q);
        } else if (lower.contains("json")) {
            try {
                JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                if (o != null) {
                    for (Map.Entry<String, Object> e : o.entrySet()) {
                        q.params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: no parameters
            }
        } else {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), q.params);
        }
        return q;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return "";
    }

    private static void parseMultipart(byte[] body, String boundary, Req q) {
        if (boundary.length() == 0) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd <= end) {
                String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                String partType = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                        partType = line.substring("content-type:".length()).trim();
                    }
                }
                if (name != null) {
                    if (filename != null) {
                        q.files.put(name, new Store.Upload(name, filename, end - dataStart, partType));
                    } else {
                        q.params.put(name, new String(body, dataStart, Math.max(0, end - dataStart), StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    /** name="x" / filename="y" in a Content-Disposition header block. */
    private static String attr(String head, String attr) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                continue;
            }
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith(attr + "=")) {
                    String v = p.substring(attr.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
