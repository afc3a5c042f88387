/*
 * Stand-in for the platform's servers (settings, update, and the areas that join later): one plain
 * HTTP server on 127.0.0.1 that the example and the tests start
 * (one per process). It answers each path from the
 * request and its own memory, and keeps what it received. Beside it, the long connection's
 * WebSocket server (okhttp's mockwebserver, also on 127.0.0.1) answers pings and pushes the frames
 * a test hands it.
 */
package standin;

import com.bytedance.common.wschannel.model.Frame;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/** The platform's servers, in memory. */
public class PlatformServer {
    /** One request as received: path, query and form params, headers. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> headers;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** An answer: status, content type and bytes. */
    public static final class Answer {
        final int status;
        final String type;
        final byte[] bytes;

        Answer(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Answer json(String json) {
            return new Answer(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public final List<Request> received = new CopyOnWriteArrayList<>();
    /** The plug-in's cloud settings. */
    public final JsonObject settings = new JsonObject();
    private final Map<String, Function<Request, Answer>> routes = new HashMap<>();
    private final HttpServer server;

    // update: the newest package and the force update
    private final Map<String, Integer> packageVersions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String forceVersion;
    private int failDownloads;

    // long connection: the newest channel; pings answered unless a test turns answerPings off
    private final MockWebServer channelServer = new MockWebServer();
    private volatile WebSocket channel;
    /** The pings received on the long connection. */
    public final AtomicInteger pings = new AtomicInteger();
    public volatile boolean answerPings = true;

    private PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        route("/usdk/cloud_config", r -> ok(settings.toString()));
        route("/usdk/pkg/query_update", this::queryUpdate);
        route("/usdk/force_update", this::forceUpdate);
        AccountRoutes.install(this);
        WebRoutes.install(this);
        PayRoutes.install(this);
        DrawerRoutes.install(this);
        GiftRoutes.install(this);
        server.start();
        channelServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new ChannelListener());
            }
        });
        channelServer.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    private static PlatformServer instance;

    /** The process's one server, started on first use (the plug-in keeps the domains it was given). */
    public static synchronized PlatformServer get() {
        if (instance == null) {
            try {
                instance = new PlatformServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The long connection's url. */
    public String channelUrl() {
        return "ws://127.0.0.1:" + channelServer.getPort() + "/ws";
    }

    /** Pushes a frame on the newest long connection; false when none is open. */
    public boolean push(Frame frame) {
        WebSocket socket = channel;
        return socket != null && socket.send(ByteString.of(Frame.ADAPTER.encode(frame)));
    }

    /** The server's side of a long connection: answers a "ping" frame with a "pong" one. */
    private final class ChannelListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            channel = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Frame frame = Frame.ADAPTER.decode(bytes.toByteArray());
            if ("ping".equals(frame.payload_type)) {
                pings.incrementAndGet();
                if (answerPings) {
                    webSocket.send(ByteString.of(Frame.ADAPTER.encode(frame.newBuilder().b("pong").a())));
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }
    }

    /** Answers a path; the areas of the plug-in add theirs. */
    public void route(String path, Function<Request, Answer> handler) {
        routes.put(path, handler);
    }

    /** The requests received on a path. */
    public List<Request> receivedOn(String path) {
        List<Request> list = new CopyOnWriteArrayList<>();
        for (Request r : received) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    /** {"code":0,"message":"success","data":data}. */
    public static Answer ok(String dataJson) {
        return Answer.json("{\"code\":0,\"message\":\"success\",\"data\":" + dataJson + "}");
    }

    public static Answer error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return Answer.json(o.toString());
    }

    /** Publishes a newer package: its version code and its bytes, served under /download/. */
    public synchronized void publishUpdate(String packageName, int versionCode, byte[] apk) {
        packageVersions.put(packageName, versionCode);
        files.put(packageName + "-" + versionCode + ".apk", apk);
    }

    /** Publishes a version that every other version must update to. */
    public synchronized void publishForceUpdate(String version, byte[] apk) {
        forceVersion = version;
        files.put("force-" + version + ".apk", apk);
    }

    /** The next downloads break off half way. */
    public synchronized void failDownloads(int count) {
        failDownloads = count;
    }

    private synchronized Answer queryUpdate(Request r) {
        String pkg = r.param("pkg_name");
        Integer newest = packageVersions.get(pkg);
        int current = Integer.parseInt(r.param("cur_version_code"));
        if (newest == null || newest <= current) {
            return ok("null");
        }
        return ok("{\"download_url\":\"" + url() + "download/" + pkg + "-" + newest + ".apk\"}");
    }

    private synchronized Answer forceUpdate(Request r) {
        if (forceVersion == null || forceVersion.equals(r.param("cur_version"))) {
            return ok("null");
        }
        return ok("{\"download_url\":\"" + url() + "download/force-" + forceVersion + ".apk\",\"version\":\"" + forceVersion + "\"}");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        received.add(request);
        String path = request.path;
        if (path.startsWith("/download/")) {
            download(exchange, path.substring("/download/".length()));
            return;
        }
        Function<Request, Answer> handler = routes.get(path);
        Answer answer = handler != null ? handler.apply(request)
                : new Answer(404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.bytes);
        }
    }

    /**
     * Serves a file in 16 KB pieces a few ms apart, from the offset a Range header asks for; a
     * failing download stops half way.
     */
    private void download(HttpExchange exchange, String name) throws IOException {
        byte[] file;
        boolean fail;
        synchronized (this) {
            file = files.get(name);
            fail = failDownloads > 0;
            if (fail) {
                failDownloads--;
            }
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from);
        OutputStream out = exchange.getResponseBody();
        int end = fail ? from + (file.length - from) / 2 : file.length;
        for (int at = from; at < end; at += 16384) {
            out.write(file, at, Math.min(16384, end - at));
            out.flush();
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (fail) {
            exchange.close();
            return;
        }
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }
}
