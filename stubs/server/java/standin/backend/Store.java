/*
 * Stand-in back end for tests and local runs: in-memory state (users, tokens, SMS codes, classes,
 * attempts, records) loaded from the seed files on the class path.
 * Start command: java -cp <classes>:gson-2.8.5.jar standin.backend.BackendServer [port]
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.UUID;

/** All server state. Every access runs under the server's lock on this object. */
final class Store {

    static final class User {
        long id;
        String mobile;
        String password;
        String username;
        String truename;
        String avatar = "";
        int sex;
        int vip;
        String vipEnd = "";
        long classId;
        /** is_expands code ("0" synchronous, "1" extension) -> {book_id, period, version_id}. */
        final Map<String, JsonObject> books = new HashMap<>();
    }

    /** One attempt at a homework task or a mock paper by one user. */
    static final class Result {
        long id;
        long userId;
        long taskId;
        long paperId;
        JsonObject task;
        boolean redo;
        boolean completed;
        String created;
        String completedAt = "";
        int score;
        /** homework: category -> content id -> stored answer object. */
        final Map<Integer, Map<String, JsonObject>> answers = new TreeMap<>();
        final Map<Integer, Integer> catScore = new HashMap<>();
        /** mock exam: problem id -> uploaded result; remaining seconds; last answered problem. */
        final Map<String, String> examAnswers = new LinkedHashMap<>();
        long timeLeft = -1;
        String lastProblem = "";
        long startedAt;
    }

    /** A mock exam task: published by a user for a paper, or a class task from the homework seed. */
    static final class ExamTask {
        long id;
        long userId;
        long paperId;
        String name;
        String created;
    }

    final BackendServer server;
    final JsonObject accounts = load("accounts.json");
    final JsonObject textbooks = load("textbooks.json");
    final JsonObject homework = load("homework.json");
    final JsonObject exams = load("exams.json");
    final JsonObject dubbing = load("dubbing.json");

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, expiry millis}
    final Set<String> redeemCodes = new HashSet<>(); // none seeded: only a test's addRedeemCode adds one
    final Map<Long, JsonObject> classes = new LinkedHashMap<>();
    final Map<Long, Result> results = new LinkedHashMap<>();
    final Map<Long, ExamTask> examTasks = new LinkedHashMap<>();
    final List<JsonObject> practiceRecords = new ArrayList<>();
    final List<JsonObject> dubRecords = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<String> logs = new ArrayList<>();
    /** Uploaded bytes by request path (avatars, answer files, object-storage PUTs). */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Generated audio named by checksum (v1 papers check file names): path -> bytes. */
    final Map<String, String> examClips = new HashMap<>();
    private long seq = 5000;
    private final SecureRandom random = new SecureRandom();

    Store(BackendServer server) {
        this.server = server;
        for (JsonElement e : accounts.getAsJsonArray("classes")) {
            classes.put(e.getAsJsonObject().get("class_id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : accounts.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsLong();
            u.mobile = str(o, "mobile");
            u.password = str(o, "password");
            u.username = str(o, "username");
            u.truename = str(o, "truename");
            u.sex = o.get("sex").getAsInt();
            u.classId = o.get("class_id").getAsLong();
            if (o.has("books")) {
                for (Map.Entry<String, JsonElement> b : o.getAsJsonObject("books").entrySet()) {
                    u.books.put(b.getKey(), b.getValue().getAsJsonObject());
                }
            }
            users.put(u.id, u);
            seq = Math.max(seq, u.id);
        }
        for (JsonElement e : homework.getAsJsonArray("tasks")) { // class tasks get concrete dates
            JsonObject t = e.getAsJsonObject();
            t.addProperty("start_date", day(t.get("start").getAsInt()) + " 00:00:00");
            t.addProperty("end_date", day(t.get("end").getAsInt()) + " 23:59:59");
            t.addProperty("created", day(t.get("start").getAsInt() - 1) + " 08:00:00");
        }
    }

    static JsonObject load(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/standin/backend/seed/" + name)) {
            if (in == null) {
                throw new IllegalStateException("seed file missing on class path: " + name);
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    long nextId() {
        return ++seq;
    }

    // ---- users, tokens, SMS ------------------------------------------------------------------

    User byToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    String sendSms(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        sms.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
        System.out.println("SMS to " + mobile + ": 验证码 " + code); // what the phone would receive
        return code;
    }

    String smsCode(String mobile) {
        String[] c = sms.get(mobile);
        return c == null ? null : c[0];
    }

    /** Checks an SMS code; a used code is removed when consume is true. */
    void checkSms(String mobile, String code, boolean consume) {
        String[] c = sms.get(mobile);
        if (c == null || !c[0].equals(code)) {
            throw new BackendServer.ApiError(4005, "验证码错误");
        }
        if (Long.parseLong(c[1]) < System.currentTimeMillis()) {
            sms.remove(mobile);
            throw new BackendServer.ApiError(4006, "验证码已过期，请重新获取");
        }
        if (consume) {
            sms.remove(mobile);
        }
    }

    void makeVip(String mobile) {
        User u = byMobile(mobile);
        if (u == null) {
            throw new IllegalArgumentException("no user with mobile " + mobile);
        }
        u.vip = 1;
        u.vipEnd = day(365) + " 23:59:59";
    }

    JsonObject classOf(User u) {
        return classes.get(u.classId);
    }

    JsonObject school(long id) {
        for (JsonElement e : accounts.getAsJsonArray("schools")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- helpers ----------------------------------------------------------------------------

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Today plus offset days, as yyyy-MM-dd. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                o.add(k, com.google.gson.JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses a JSON text; returns null when it is not JSON. */
    static JsonElement parse(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new JsonParser().parse(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Pages a list: page is 1-based; size items per page. */
    static <T> List<T> page(List<T> all, long page, int size) {
        int from = (int) Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
