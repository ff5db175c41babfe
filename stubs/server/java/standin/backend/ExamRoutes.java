/*
 * Stand-in back end for tests and local runs: mock exams (filter conditions, paged paper lists,
 * summary, publish/start, v0 and v1 paper views, uploaded answers scored, transcripts, records).
 * Start command: java -cp <classes>:gson-2.8.5.jar standin.backend.BackendServer [port]
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.backend.Store.obj;
import static standin.backend.Store.str;

final class ExamRoutes {
    private ExamRoutes() {
    }

    /** Paper ids above this use the v1 view (/exam/newpaper/view). */
    static final long V1_FROM = 30_001_000L;
    private static final Pattern ANSWER = Pattern.compile("answers\\[(\\d+)]\\[(result|problem_id)]");

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/examination/pager/condition", r -> {
            r.need();
            return st.exams.getAsJsonObject("condition");
        });
        s.route("GET", "/examination/pager/filter", r -> {
            Store.User u = r.need();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.exams.getAsJsonArray("papers")) {
                JsonObject p = e.getAsJsonObject();
                boolean done = done(st, u, p.get("id").getAsLong());
                String status = r.p("status");
                if (matches(r.p("area"), p, "area") && matches(r.p("grade"), p, "grade") && matches(r.p("type"), p, "type")
                        && (status.isEmpty() || status.equals("0") || status.equals("1") != done)) {
                    rows.add(obj("id", str(p, "id"), "aname", str(p, "aname"), "tag", str(p, "tag"),
                            "completed", done ? "1" : "0", "free", p.get("free"), "is_vip", u.vip));
                }
            }
            return obj("paper", Store.arr(Store.page(rows, r.num("page", 1), 10)),
                    "has_unfinished", unfinished(st, u).isEmpty() ? 0 : 1, "is_vip", u.vip);
        });
        s.route("GET", "/examination/pager/screening", r -> {
            Store.User u = r.need();
            JsonArray provinces = st.exams.getAsJsonArray("provinces").deepCopy();
            JsonArray cur = new JsonArray();
            for (JsonElement p : provinces) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                    boolean sel = cur.size() == 0;
                    c.getAsJsonObject().addProperty("isSelect", sel);
                    if (sel) {
                        cur.add(c.getAsJsonObject().get("id"));
                    }
                }
            }
            return obj("cur_condition", obj("area", cur), "dic_condition", obj("area", provinces),
                    "has_unfinished", unfinished(st, u).isEmpty() ? 0 : 1);
        });
        s.route("GET", "/examination/pager/summary", r -> {
            Store.User u = r.need();
            JsonObject p = paper(st, r.num("paper_id", -1));
            Store.Result last = null;
            long taskId = r.num("task_id", 0);
            for (Store.Result res : st.results.values()) { // the latest attempt begun (of this task, when one is named)
                if (res.userId == u.id && res.paperId == p.get("id").getAsLong() && (res.startedAt != 0 || res.completed)
                        && (taskId == 0 || res.taskId == taskId)) {
                    last = res;
                }
            }
            return home(st, u, p, last);
        });
        s.route("POST", "/examination/task/publish", r -> {
            Store.User u = r.need();
            JsonObject p = paper(st, r.num("pager_id", -1));
            checkOpen(u, p);
            for (Store.ExamTask t : st.examTasks.values()) {
                Store.Result res = latestOf(st, u, t.id);
                if (t.userId != u.id || t.paperId != p.get("id").getAsLong() || res != null && res.completed) {
                    continue;
                }
                if (res == null || !"1".equals(r.p("ignore_old"))) { // not started yet, or resume offered
                    return obj("task_id", String.valueOf(t.id), "is_old", res == null ? 0 : 1,
                            "remaining_time", String.valueOf(res == null ? p.get("total_time").getAsLong() : res.timeLeft));
                }
            }
            Store.ExamTask t = newTask(st, u, p);
            return obj("task_id", String.valueOf(t.id), "is_old", 0, "remaining_time", str(p, "total_time"));
        });
        s.route("GET", "/examination/pager/view", r -> view(s, r, false));
        s.route("GET", "/exam/newpaper/view", r -> view(s, r, true));
        s.route("GET", "/examination/task/start", r -> {
            Store.User u = r.need();
            long taskId = r.num("task_id", -1);
            long paperId = taskPaper(st, u, taskId);
            JsonObject p = paper(st, paperId);
            Store.Result res = latestOf(st, u, taskId);
            if (res == null || res.completed) {
                res = new Store.Result();
                res.id = st.nextId();
                res.userId = u.id;
                res.taskId = taskId;
                res.paperId = paperId;
                res.task = classTask(st, taskId);
                res.created = Store.now();
                st.results.put(res.id, res);
            }
            if (res.startedAt == 0) {
                res.startedAt = System.currentTimeMillis() / 1000;
                res.timeLeft = p.get("total_time").getAsLong();
            }
            String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((res.startedAt + p.get("total_time").getAsLong()) * 1000));
            return obj("starttime", res.startedAt, "retime", res.timeLeft, "resultid", String.valueOf(res.id),
                    "result_end_time", end, "start_question_id", res.lastProblem,
                    "lastProblem", res.lastProblem.isEmpty() ? null : obj("id", res.lastProblem, "supid", "", "endid", ""));
        });
        s.route("POST", "/examination/task", r -> {
            Store.User u = r.need();
            Store.Result res = null;
            for (String key : new String[]{"result_id", "connection_id"}) {
                Store.Result x = st.results.get(r.num(key, -1));
                if (res == null && x != null && x.userId == u.id && x.paperId != 0) {
                    res = x;
                }
            }
            if (res == null) {
                res = latestOf(st, u, r.num("task_id", -1));
            }
            if (res == null || res.paperId == 0) {
                throw new BackendServer.ApiError(4014, "考试不存在，请先开始考试");
            }
            Map<String, String[]> pairs = new TreeMap<>();
            for (Map.Entry<String, List<String>> e : r.form.entrySet()) {
                Matcher m = ANSWER.matcher(e.getKey());
                if (m.matches()) {
                    String[] pair = pairs.computeIfAbsent(m.group(1), k -> new String[2]);
                    pair[m.group(2).equals("result") ? 0 : 1] = e.getValue().get(0);
                }
            }
            // a spoken answer comes empty with the ids of its evaluation, kept by the engine's service
            byte[] eval = st.uploads.get("/eval/" + (r.p("request_id").isEmpty() ? r.p("record_id") : r.p("request_id")));
            JsonObject keys = paper(st, res.paperId).getAsJsonObject("keys");
            for (String[] pair : pairs.values()) {
                if (pair[1] != null && !pair[1].isEmpty()) {
                    boolean spoken = (pair[0] == null || pair[0].isEmpty()) && eval != null && keys.has(pair[1])
                            && str(keys, pair[1]).isEmpty();
                    res.examAnswers.put(pair[1], spoken ? new String(eval, StandardCharsets.UTF_8) : pair[0] == null ? "" : pair[0]);
                    res.lastProblem = pair[1];
                }
            }
            if (!r.p("time").isEmpty()) {
                res.timeLeft = r.num("time", res.timeLeft);
            }
            if ("1".equals(r.p("completed")) || res.completed) {
                res.score = score(st, res);
                if (!res.completed) {
                    res.completed = true;
                    res.completedAt = Store.now();
                }
            }
            return "ok";
        });
        s.route("GET", "/examination/pager/transcript", r -> {
            Store.User u = r.need();
            Store.Result res = st.results.get(r.num("result_id", -1));
            if (res == null || res.userId != u.id || res.paperId == 0) {
                throw new BackendServer.ApiError(4014, "成绩单不存在");
            }
            return home(st, u, paper(st, res.paperId), res);
        });
        s.route("GET", "/examination/pager/completedPaper", r -> records(st, r.need(), true));
        s.route("GET", "/examination/pager/unfinishedPaper", r -> records(st, r.need(), false));
        s.route("GET", "/student/pager/haveScore", r -> {
            Store.User u = r.need();
            Store.Result res = st.results.get(r.num("result_id", -1));
            if (res == null || res.userId != u.id || res.paperId == 0) {
                throw new BackendServer.ApiError(4014, "考试记录不存在");
            }
            return row(st, res);
        });
    }

    private static boolean matches(String want, JsonObject p, String field) {
        return want.isEmpty() || want.equals("0") || want.equals(str(p, field));
    }

    static JsonObject paper(Store st, long id) {
        for (JsonElement e : st.exams.getAsJsonArray("papers")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError(4021, "试卷不存在");
    }

    static String paperName(Store st, long id) {
        return str(paper(st, id), "aname");
    }

    static int totalPoints(Store st, long paperId) {
        int sum = 0;
        for (Map.Entry<String, JsonElement> e : paper(st, paperId).getAsJsonObject("points").entrySet()) {
            sum += e.getValue().getAsInt();
        }
        return sum;
    }

    private static void checkOpen(Store.User u, JsonObject p) {
        if (p.get("free").getAsInt() != 1 && u.vip != 1) {
            throw new BackendServer.ApiError(4020, "开通VIP后可作答本试卷");
        }
    }

    private static boolean done(Store st, Store.User u, long paperId) {
        for (Store.Result res : st.results.values()) {
            if (res.userId == u.id && res.paperId == paperId && res.completed) {
                return true;
            }
        }
        return false;
    }

    private static List<Store.Result> unfinished(Store st, Store.User u) {
        List<Store.Result> out = new ArrayList<>();
        for (Store.Result res : st.results.values()) {
            if (res.userId == u.id && res.paperId != 0 && !res.completed && res.startedAt != 0) {
                out.add(res);
            }
        }
        return out;
    }

    private static Store.Result latestOf(Store st, Store.User u, long taskId) {
        return HomeworkRoutes.latest(st, u, taskId);
    }

    private static JsonObject classTask(Store st, long taskId) {
        for (JsonElement e : st.homework.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("task_id").getAsLong() == taskId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The paper of an exam task the user published, or of a mock task of the user's class. */
    private static long taskPaper(Store st, Store.User u, long taskId) {
        Store.ExamTask t = st.examTasks.get(taskId);
        if (t != null && t.userId == u.id) {
            return t.paperId;
        }
        JsonObject ct = classTask(st, taskId);
        if (ct != null && ct.has("pager_id") && ct.get("class_id").getAsLong() == u.classId) {
            return ct.get("pager_id").getAsLong();
        }
        throw new BackendServer.ApiError(4022, "考试任务不存在");
    }

    private static Store.ExamTask newTask(Store st, Store.User u, JsonObject p) {
        Store.ExamTask t = new Store.ExamTask();
        t.id = st.nextId();
        t.userId = u.id;
        t.paperId = p.get("id").getAsLong();
        t.name = str(p, "aname");
        t.created = Store.now();
        st.examTasks.put(t.id, t);
        return t;
    }

    /** Redo of a finished exam: a new exam task for the same paper. */
    static JsonObject redo(Store st, Store.User u, Store.Result old) {
        JsonObject p = paper(st, old.paperId);
        Store.ExamTask t = newTask(st, u, p);
        return obj("task_id", String.valueOf(t.id), "name", t.name, "result_id", "", "pager_id", str(p, "id"));
    }

    /** Score from the uploaded answers: keyed items by match, spoken items by the uploaded overall. */
    private static int score(Store st, Store.Result res) {
        JsonObject p = paper(st, res.paperId);
        double sum = 0;
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("points").entrySet()) {
            sum += e.getValue().getAsInt() * fraction(str(p.getAsJsonObject("keys"), e.getKey()), res.examAnswers.get(e.getKey()));
        }
        return (int) Math.round(sum);
    }

    private static double fraction(String key, String answer) {
        if (answer == null || answer.trim().isEmpty()) {
            return 0;
        }
        if (!key.isEmpty()) {
            return answer.trim().equalsIgnoreCase(key) ? 1 : 0;
        }
        JsonElement j = Store.parse(answer);
        if (j != null && j.isJsonObject()) {
            JsonObject o = j.getAsJsonObject();
            JsonObject inner = o.has("result") && o.get("result").isJsonObject() ? o.getAsJsonObject("result") : o;
            return HomeworkRoutes.number(str(inner, "overall")) / 100;
        }
        return HomeworkRoutes.number(answer) / 100;
    }

    /** AnswerHomeEntity (summary / transcript) for a paper and one attempt (or none). */
    private static JsonObject home(Store st, Store.User u, JsonObject p, Store.Result res) {
        JsonArray parts = new JsonArray();
        int questions = 0;
        for (JsonElement e : p.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            double total = 0;
            double mine = 0;
            for (JsonElement id : part.getAsJsonArray("ids")) {
                int pts = p.getAsJsonObject("points").get(id.getAsString()).getAsInt();
                total += pts;
                if (res != null) {
                    mine += pts * fraction(str(p.getAsJsonObject("keys"), id.getAsString()), res.examAnswers.get(id.getAsString()));
                }
                questions++;
            }
            parts.add(obj("category", str(part, "category"), "name", str(part, "name"), "score", String.valueOf(Math.round(mine)),
                    "quantity", part.getAsJsonArray("ids").size(), "total_score", String.valueOf(Math.round(total)),
                    "completed", res != null && res.completed ? 1 : 0));
        }
        boolean completed = res != null && res.completed;
        JsonObject paper = obj("id", str(p, "id"), "aname", str(p, "aname"), "my_score", completed ? String.valueOf(res.score) : "",
                "total_time", p.get("total_time"), "total_score", totalPoints(st, p.get("id").getAsLong()),
                "category", p.get("category"), "now_time", Store.now(), "total_question", questions,
                "vip_need", p.get("free").getAsInt() == 1 ? 0 : 1, "redo", completed ? 1 : 0, "score_status", completed ? 1 : 0,
                "memo", "", "result_id", res == null ? 0 : res.id, "completed", completed ? 1 : 0);
        return obj("paper", paper, "category", parts, "is_vip", u.vip);
    }

    private static JsonArray records(Store st, Store.User u, boolean completed) {
        JsonArray out = new JsonArray();
        for (Store.Result res : st.results.values()) {
            if (res.userId == u.id && res.paperId != 0 && res.completed == completed && (completed || res.startedAt != 0)) {
                out.add(row(st, res));
            }
        }
        return out;
    }

    /** MockExamRecordsEntity row. */
    private static JsonObject row(Store st, Store.Result res) {
        String name = paperName(st, res.paperId);
        return obj("id", String.valueOf(res.id), "client_id", "1", "create_id", "0", "created", res.created, "update_id", "0",
                "updated", res.completed ? res.completedAt : res.created, "state", "1", "task_id", String.valueOf(res.taskId),
                "category", "1", "target_id", "", "pager_id", String.valueOf(res.paperId), "student_id", String.valueOf(res.userId),
                "score", String.valueOf(res.score), "score_status", res.completed ? 1 : 0, "score_time", res.completedAt,
                "completed", res.completed ? "1" : "0", "start_date", res.created, "end_date", res.completedAt, "memo", "",
                "astring", name, "machine_score", String.valueOf(res.score), "tearcher_score", "0", "tearcher_date", "",
                "etype", "1", "task_status", "1", "exa_startdate", res.created, "exa_enddate", res.completedAt, "client", "1",
                "total_score", totalPoints(st, res.paperId), "time", res.timeLeft < 0 ? 0 : res.timeLeft);
    }

    /** The v0 paper tree and the v1 pages: raw JSON; the paper id comes under "", paper_id, pager_id or id. */
    private static Object view(BackendServer s, BackendServer.Req r, boolean v1) {
        Store st = s.store;
        Store.User u = r.need();
        String id = "";
        for (String k : new String[]{"", "paper_id", "pager_id", "id"}) {
            id = id.isEmpty() ? r.p(k) : id;
        }
        JsonObject p = paper(st, id.matches("\\d+") ? Long.parseLong(id) : -1);
        if ((p.get("id").getAsLong() > V1_FROM) != v1) {
            throw new BackendServer.ApiError(4023, "试卷版本不匹配");
        }
        checkOpen(u, p);
        JsonObject data;
        if (!v1) {
            data = p.getAsJsonObject("tree").deepCopy();
            java.util.Set<String> sounds = new java.util.LinkedHashSet<>();
            collectSounds(data, sounds);
            data.add("pager", obj("id", str(p, "id"), "aname", str(p, "aname"), "category", p.get("category"),
                    "total_score", totalPoints(st, p.get("id").getAsLong()), "total_time", p.get("total_time"),
                    "app_id", "YOUR_APP_ID", "state", 1, "etype", 1));
            data.add("prepare_load_list", obj("sound_eng_urls", Store.arr(HomeworkRoutes.toJson(sounds)), "pic_urls", new JsonArray()));
        } else {
            JsonArray sounds = new JsonArray();
            JsonArray pages = p.getAsJsonArray("pages").deepCopy();
            for (JsonElement page : pages) {
                for (JsonElement item : page.getAsJsonArray()) {
                    JsonObject o = item.getAsJsonObject();
                    if (str(o, "audio_url").startsWith("exam:")) {
                        o.addProperty("audio_url", clipUrl(s, str(o, "audio_url")));
                        sounds.add(o.get("audio_url"));
                    }
                }
            }
            data = obj("paper_detail_data", obj("id", str(p, "id"), "process_control", "0", "aname", str(p, "aname"),
                    "total_time", p.get("total_time"), "total_score", totalPoints(st, p.get("id").getAsLong())),
                    "paper_page_list", pages, "prepare_load_list", obj("pic_urls", new JsonArray(), "sound_eng_urls", sounds));
        }
        return BackendServer.Raw.json(BackendServer.envelope(1000, "ok", data));
    }

    private static void collectSounds(JsonObject node, java.util.Set<String> into) {
        if (!str(node, "sound_eng").isEmpty()) {
            into.add(str(node, "sound_eng"));
        }
        if (node.has("child")) {
            for (JsonElement c : node.getAsJsonArray("child")) {
                collectSounds(c.getAsJsonObject(), into);
            }
        }
    }

    /**
     * Audio of v1 papers: the app checks that a downloaded file's name (before the dot) equals
     * md5(md5-hex of the file bytes), both lower-case hex; the clip is generated and named so.
     */
    private static String clipUrl(BackendServer s, String key) {
        Store st = s.store;
        String path = st.examClips.get(key);
        if (path == null) {
            byte[] bytes = BackendServer.wav(300 + Math.abs(key.hashCode() % 500));
            path = "/media/exam/" + Store.md5(Store.md5(bytes).getBytes(StandardCharsets.UTF_8)) + ".wav";
            st.uploads.put(path, bytes);
            st.examClips.put(key, path);
        }
        return s.baseUrl() + path.substring(1);
    }
}
