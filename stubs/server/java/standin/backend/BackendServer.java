/*
 * Stand-in back end for tests and local runs: a small working replacement of the app's HTTP API
 * (JDK HttpServer + Gson, state in memory, seed data from standin/backend/seed/*.json).
 * Start alone:  java -cp <classes>:gson-2.8.5.jar standin.backend.BackendServer [port]
 *               (or -Dbackend.port=PORT; default 18080). Binds to 127.0.0.1 only.
 * In-process:   BackendServer s = BackendServer.start(18080); ... s.stop();
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/** HTTP front: routing, request parsing, the {status,msg,data} envelope, media and H5 pages. */
public final class BackendServer {

    /** One endpoint. Returns the envelope's data (JsonElement / String / null), or a {@link Raw}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Error answered as {status, msg, data:null}; status 401 = token missing or unknown. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A body sent as is (raw-String endpoints, media, HTML). */
    static final class Raw {
        final int code;
        final String type;
        final byte[] body;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Raw json(String s) {
            return new Raw(200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Raw html(String s) {
            return new Raw(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An uploaded file part. */
    static final class Part {
        final String name;
        final String filename;
        final String type;
        final byte[] data;

        Part(String name, String filename, String type, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    /** One parsed request. Parameters are looked up in the form body first, then the query. */
    final class Req {
        final String method;
        final String path;
        final Headers headers;
        final byte[] body;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String ct = headers.getFirst("Content-Type");
            if (!method.equals("POST") && !method.equals("PATCH")) {
                ct = null; // object-storage PUT bodies are data, not forms
            }
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            } else if (ct != null && ct.startsWith("multipart/form-data")) {
                parseMultipart(ct, body, this);
            }
        }

        /** First non-empty value of a parameter (form, then query), or "" when absent. */
        String p(String name) {
            for (Map<String, List<String>> m : java.util.Arrays.asList(form, query)) {
                List<String> vs = m.get(name);
                if (vs != null) {
                    for (String v : vs) {
                        if (v != null && !v.isEmpty()) {
                            return v;
                        }
                    }
                }
            }
            return "";
        }

        /** A required parameter; answers status 4001 when it is missing. */
        String must(String name) {
            String v = p(name);
            if (v.isEmpty()) {
                throw new ApiError(4001, "缺少参数 " + name);
            }
            return v;
        }

        long num(String name, long def) {
            try {
                return Long.parseLong(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** All values of one name in form and query, in order. */
        List<String> all(String name) {
            List<String> out = new ArrayList<>();
            for (Map<String, List<String>> m : java.util.Arrays.asList(form, query)) {
                if (m.get(name) != null) {
                    out.addAll(m.get(name));
                }
            }
            return out;
        }

        /** The signed-in user: any known access-token (query, form, header) or access_token. */
        Store.User user() {
            List<String> tokens = all("access-token");
            tokens.addAll(all("access_token"));
            if (headers.get("access-token") != null) {
                tokens.addAll(headers.get("access-token"));
            }
            for (String t : tokens) {
                Store.User u = store.byToken(t);
                if (u != null) {
                    return u;
                }
            }
            return null;
        }

        /** The signed-in user, or status 401. */
        Store.User need() {
            Store.User u = user();
            if (u == null) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            return u;
        }
    }

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        HomeworkRoutes.register(this);
        ExamRoutes.register(this);
        DubbingRoutes.register(this);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in back end cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:18080/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test hook: the last SMS code sent to this mobile (null if none). */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCode(mobile);
        }
    }

    /** Test hook: marks the user with this mobile VIP (nothing else ever does). */
    public void makeVip(String mobile) {
        synchronized (store) {
            store.makeVip(mobile);
        }
    }

    /** Test hook: a redeem code the back end takes once (none are seeded). */
    public void addRedeemCode(String code) {
        synchronized (store) {
            store.redeemCodes.add(code);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "18080"));
        BackendServer s = start(port);
        System.out.println("stand-in back end listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    /** Registers a handler; method "*" accepts any method. */
    void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.method + " " + r.path);
            if (h == null) {
                h = routes.get("* " + r.path);
            }
            Object data;
            synchronized (store) {
                data = h != null ? h.handle(r) : fallback(r);
            }
            out = data instanceof Raw ? (Raw) data : Raw.json(envelope(1000, "ok", data));
        } catch (ApiError e) {
            out = Raw.json(envelope(e.status, e.getMessage(), null));
        } catch (Exception e) {
            out = Raw.json(envelope(5000, "服务器错误: " + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.getResponseHeaders().set("ETag", "\"" + Store.md5(out.body) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", "standin");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(out.code, head || out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(out.body);
            }
        }
    }

    static String envelope(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    /** Paths with no API route: uploads, generated media, H5 pages, the net check root. */
    private Object fallback(Req r) throws IOException {
        if (r.method.equals("PUT")) { // object-storage style upload: PUT /<bucket>/<key>
            store.uploads.put(r.path, r.body);
            return Raw.json("{\"Status\":\"OK\",\"key\":\"" + r.path + "\"}");
        }
        byte[] stored = store.uploads.get(r.path);
        String lower = r.path.toLowerCase();
        if (stored != null) {
            return new Raw(200, mediaType(lower), stored);
        }
        if (r.path.equals("/")) {
            return new Raw(200, "text/plain", new byte[0]);
        }
        if (lower.matches(".*\\.(wav|mp3|m4a|aac|mp4|amr)$")) {
            return new Raw(200, mediaType(lower), wav(200 + Math.abs(r.path.hashCode() % 600), DubbingRoutes.mediaMillis(store, r.path)));
        }
        if (lower.matches(".*\\.(png|jpg|jpeg|gif|webp)$")) {
            return new Raw(200, "image/png", png(r.path.hashCode()));
        }
        if (r.path.startsWith("/h5/") || lower.endsWith(".html")) {
            return AccountRoutes.h5Page(this, r);
        }
        return new Raw(404, "application/json", envelope(404, "no such endpoint: " + r.path, null)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String mediaType(String lower) {
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/png";
        }
        return lower.endsWith(".mp4") ? "video/mp4" : "audio/wav";
    }

    /** A 0.6 s mono 16-bit 8 kHz PCM WAV tone. */
    static byte[] wav(int hz) {
        return wav(hz, 600);
    }

    /** A mono 16-bit 8 kHz PCM WAV tone lasting the given milliseconds. */
    static byte[] wav(int hz, int millis) {
        int rate = 8000;
        int n = rate * millis / 1000;
        ByteArrayOutputStream b = new ByteArrayOutputStream(44 + n * 2);
        int dataLen = n * 2;
        writeAscii(b, "RIFF");
        le(b, 36 + dataLen, 4);
        writeAscii(b, "WAVEfmt ");
        le(b, 16, 4);
        le(b, 1, 2);
        le(b, 1, 2);
        le(b, rate, 4);
        le(b, rate * 2, 4);
        le(b, 2, 2);
        le(b, 16, 2);
        writeAscii(b, "data");
        le(b, dataLen, 4);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1.0, Math.min(i, n - i) / 400.0);
            le(b, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 8000 * fade), 2);
        }
        return b.toByteArray();
    }

    /** A 16x16 PNG in one colour derived from the seed. */
    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream b, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.US_ASCII);
        b.write(bytes, 0, bytes.length);
    }

    private static void le(ByteArrayOutputStream b, int v, int len) {
        for (int i = 0; i < len; i++) {
            b.write((v >> (8 * i)) & 0xff);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    private static void parseForm(String s, Map<String, List<String>> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** multipart/form-data: plain parts go to form, parts with a filename to files. */
    private static void parseMultipart(String ct, byte[] body, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            String type = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (filename == null) {
                r.form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            } else {
                r.files.add(new Part(name, filename, type, data));
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
