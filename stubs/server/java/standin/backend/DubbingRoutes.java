/*
 * Stand-in back end for tests and local runs: dubbing videos (filters, paged lists, details,
 * subtitles, related videos, dubbing records) and the cloud-storage settings that send uploads here.
 * Start command: java -cp <classes>:gson-2.8.5.jar standin.backend.BackendServer [port]
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static standin.backend.Store.obj;
import static standin.backend.Store.str;

final class DubbingRoutes {
    private DubbingRoutes() {
    }

    /** Object-storage bucket; with an http IP endpoint the storage client PUTs to /<bucket>/<key> here. */
    static final String BUCKET = "dubbing";

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/video/query", r -> {
            r.need();
            return obj("periods", items(st.dubbing.getAsJsonArray("periods")), "types", items(st.dubbing.getAsJsonArray("types")));
        });
        s.route("GET", "/video/index", r -> {
            Store.User u = r.need();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : videos(st)) {
                if (any(r.p("period"), str(v, "period")) && any(r.p("type"), str(v, "type"))) {
                    rows.add(card(s, u, v));
                }
            }
            long page = r.num("page", 1);
            int size = 20;
            List<JsonObject> one = Store.page(rows, page, size);
            boolean more = page * size < rows.size();
            return obj("name_page", more ? String.valueOf(page + 1) : "", "no_data", one.isEmpty() ? "1" : "0",
                    "video_list", Store.arr(one));
        });
        s.route("GET", "/video/today", r -> {
            Store.User u = r.need();
            List<JsonObject> all = videos(st);
            JsonArray out = new JsonArray();
            int shift = (int) (System.currentTimeMillis() / 86_400_000L % all.size()); // a different first video each day
            for (int i = 0; i < all.size(); i++) {
                out.add(card(s, u, all.get((i + shift) % all.size())));
            }
            return out;
        });
        s.route("GET", "/video/content", r -> {
            r.need();
            JsonObject v = video(st, r.must("video_key"));
            return obj("video_key", str(v, "video_key"), "title", str(v, "title"), "video_desc", str(v, "video_desc"),
                    "topic_list", v.get("topic_list"), "speed", str(v, "speed"), "duration", str(v, "duration"),
                    "org_path", media(s, v, ".mp4"), "imgpath", media(s, v, ".png"), "free", v.get("free"));
        });
        s.route("GET", "/video/related", r -> {
            Store.User u = r.need();
            JsonObject v = video(st, r.must("video_key"));
            JsonArray out = new JsonArray();
            for (JsonObject o : videos(st)) {
                if (o != v && (str(o, "type").equals(str(v, "type")) || str(o, "period").equals(str(v, "period")))) {
                    out.add(card(s, u, o));
                }
            }
            return out;
        });
        s.route("GET", "/video/dubbing", r -> {
            Store.User u = r.need();
            JsonObject v = video(st, r.must("video_key"));
            if (v.get("free").getAsInt() != 1 && u.vip != 1) {
                throw new BackendServer.ApiError(4020, "开通VIP后可配音");
            }
            return obj("videoKey", str(v, "video_key"), "title", str(v, "title"), "orgPath", media(s, v, ".mp4"),
                    "audioPath", s.baseUrl() + "media/video/" + str(v, "video_key") + "-dry.wav", "imgpath", media(s, v, ".png"),
                    "videoSubtitleList", v.get("subtitles").deepCopy());
        });
        s.route("POST", "/video/dubbing/save", r -> {
            Store.User u = r.need();
            JsonObject v = video(st, r.must("video_key"));
            String file = r.must("dub_file_key");
            // A bucket-host URL (http://<bucket>.<endpoint>/<key>) names a host no resolver here knows:
            // the record points at the path this server keeps the upload under.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^https?://" + BUCKET + "\\.(?:https?://)?[^/]+/(.+)$").matcher(file);
            if (m.matches()) {
                file = s.baseUrl() + BUCKET + "/" + m.group(1);
            }
            JsonElement scores = Store.parse(r.p("dub_subtitle_score"));
            JsonObject rec = obj("id", String.valueOf(st.nextId()), "user_id", u.id, "video_key", str(v, "video_key"),
                    "title", str(v, "title"), "average", r.p("average").isEmpty() ? "0" : r.p("average"),
                    "created", Store.now(), "free", v.get("free"), "dubPath", file,
                    "scores", scores != null && scores.isJsonArray() ? scores : new JsonArray());
            st.dubRecords.add(rec);
            return str(rec, "id");
        });
        s.route("GET", "/video/dubrecord/index", r -> {
            Store.User u = r.need();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject rec : st.dubRecords) {
                if (rec.get("user_id").getAsLong() == u.id) {
                    mine.add(0, obj("id", str(rec, "id"), "title", str(rec, "title"), "average", str(rec, "average"),
                            "created", str(rec, "created"), "free", rec.get("free"), "video_key", str(rec, "video_key")));
                }
            }
            return Store.arr(Store.page(mine, r.num("page", 1), 20));
        });
        s.route("GET", "/video/dubrecord/content", r -> {
            Store.User u = r.need();
            JsonObject rec = null;
            for (JsonObject x : st.dubRecords) {
                if (str(x, "id").equals(r.p("id")) && x.get("user_id").getAsLong() == u.id) {
                    rec = x;
                }
            }
            if (rec == null) {
                throw new BackendServer.ApiError(4014, "配音记录不存在");
            }
            JsonObject v = video(st, str(rec, "video_key"));
            JsonArray lines = new JsonArray();
            for (JsonElement e : v.getAsJsonArray("subtitles")) {
                JsonObject sub = e.getAsJsonObject();
                JsonObject line = obj("engText", str(sub, "engText"), "chText", str(sub, "chText"), "score", "0",
                        "testResult", null, "beginTime", sub.get("beginTime"), "endTime", sub.get("endTime"));
                for (JsonElement se : rec.getAsJsonArray("scores")) {
                    JsonObject sc = se.getAsJsonObject();
                    if (str(sc, "vsubtitle_id").equals(str(sub, "vsubtitleId"))) {
                        line.addProperty("score", str(sc, "score"));
                        JsonElement tr = sc.get("test_result");
                        JsonElement parsed = tr != null && tr.isJsonPrimitive() ? Store.parse(tr.getAsString()) : tr;
                        line.add("testResult", parsed == null ? tr : parsed);
                    }
                }
                lines.add(line);
            }
            return obj("videoKey", str(v, "video_key"), "orgPath", media(s, v, ".mp4"), "dubPath", str(rec, "dubPath"),
                    "free", v.get("free"), "dubbingSubtitleList", lines);
        });
        s.route("GET", "/cloud/storage/list", r -> {
            r.need();
            JsonArray a = new JsonArray();
            a.add(obj("cloudType", "oss", "cloudEndpoint", "http://127.0.0.1:" + s.port(), "cloudStorageBucket", BUCKET,
                    "cloudWeight", 1, "cloudMaxRetry", 2));
            return a;
        });
        s.route("GET", "/cloud/storage/token", r -> {
            r.need();
            if (!"oss".equals(r.p("cloud_type"))) {
                throw new BackendServer.ApiError(4024, "不支持的存储类型");
            }
            return obj("credentials", obj("accessKeyId", "STS.standin", "accessKeySecret", UUID.randomUUID().toString(),
                    "securityToken", UUID.randomUUID().toString(), "expiration", Store.day(1) + "T00:00:00Z"));
        });
    }

    private static boolean any(String want, String have) {
        return want.isEmpty() || want.equals("0") || want.equals(have);
    }

    private static JsonArray items(JsonArray seed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("isSelect", str(o, "id").equals("0"));
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> videos(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.dubbing.getAsJsonArray("videos")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject video(Store st, String key) {
        for (JsonObject v : videos(st)) {
            if (str(v, "video_key").equals(key)) {
                return v;
            }
        }
        throw new BackendServer.ApiError(4025, "视频不存在");
    }

    /** Length of a served media file: a video's dry sound lasts as long as the video, other media 0.6 s. */
    static int mediaMillis(Store st, String path) {
        for (JsonObject v : videos(st)) {
            if (path.equals("/media/video/" + str(v, "video_key") + "-dry.wav")) {
                return Integer.parseInt(str(v, "duration"));
            }
        }
        return 600;
    }

    private static String media(BackendServer s, JsonObject v, String ext) {
        return s.baseUrl() + "media/video/" + str(v, "video_key") + ext;
    }

    /** DubbingVideoData / VideoEntity card; done_mark = the user has dubbed it. */
    private static JsonObject card(BackendServer s, Store.User u, JsonObject v) {
        boolean done = false;
        for (JsonObject rec : s.store.dubRecords) {
            done |= rec.get("user_id").getAsLong() == u.id && str(rec, "video_key").equals(str(v, "video_key"));
        }
        return obj("video_key", str(v, "video_key"), "videoKey", str(v, "video_key"), "title", str(v, "title"),
                "duration", str(v, "duration"), "imgpath", media(s, v, ".png"), "done_mark", done ? 1 : 0, "free", v.get("free"));
    }
}
