/*
 * Stand-in back end for tests and local runs: class homework (tasks by category, answer cache,
 * scoring, records, redo, answer files) and textbook practice (books, units, lessons, records).
 * Start command: java -cp <classes>:gson-2.8.5.jar standin.backend.BackendServer [port]
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.backend.Store.obj;
import static standin.backend.Store.str;

final class HomeworkRoutes {
    private HomeworkRoutes() {
    }

    private static final Pattern ANSWER_KEY = Pattern.compile("question_and_answer\\[(.+)]");

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/usertask/unfinished/app-list", r -> unfinishedList(st, r.need(), r.num("page", 1)));
        s.route("GET", "/usertask/unfinished/app-detail", r -> detail(st, own(st, r)));
        s.route("GET", "/usertask/unfinished/app-task-content", r -> {
            Store.Result res = own(st, r);
            int cat = (int) r.num("category", -1);
            JsonElement content = stripKeys(categoryOf(res, cat).get("content").deepCopy());
            return BackendServer.Raw.json(BackendServer.envelope(1000, "ok", obj("category", cat, "content", content)));
        });
        s.route("GET", "/usertask/unfinished/get-answer-cache", r -> {
            Store.Result res = own(st, r);
            Map<String, JsonObject> a = res.answers.get((int) r.num("category", -1));
            return BackendServer.Raw.json(BackendServer.envelope(1000, "ok",
                    a == null ? new JsonArray() : Store.arr(a.values())));
        });
        s.route("POST", "/usertask/unfinished/set-answer-cache", r -> {
            Store.Result res = open(own(st, r));
            int cat = (int) r.num("category", -1);
            categoryOf(res, cat);
            Map<String, JsonObject> cache = res.answers.computeIfAbsent(cat, k -> new LinkedHashMap<>());
            JsonArray saved = new JsonArray();
            for (Map.Entry<String, List<String>> e : r.form.entrySet()) {
                Matcher m = ANSWER_KEY.matcher(e.getKey());
                if (m.matches() && !e.getValue().isEmpty()) {
                    String value = e.getValue().get(e.getValue().size() - 1);
                    JsonElement parsed = Store.parse(value);
                    JsonObject answer = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject()
                            : obj("content_id", m.group(1), "score", "", "quality", "", "result", value);
                    answer.addProperty("content_id", m.group(1));
                    cache.put(m.group(1), answer);
                    saved.add(m.group(1));
                }
            }
            return saved;
        });
        s.route("GET", "/usertask/unfinished/app-task-submit", r -> {
            Store.Result res = open(own(st, r));
            int cat = (int) r.num("category", -1);
            int score = scoreCategory(res, cat);
            res.catScore.put(cat, score);
            boolean all = true;
            for (JsonElement c : res.task.getAsJsonArray("categories")) {
                all &= res.catScore.containsKey(c.getAsJsonObject().get("category").getAsInt());
            }
            return obj("total_score", score, "is_redo", res.redo ? 1 : 0, "is_all_completed", all);
        });
        s.route("GET", "/usertask/unfinished/app-submit-all", r -> {
            Store.Result res = open(own(st, r));
            complete(res);
            return obj("result_id", res.id, "score", res.score);
        });
        s.route("GET", "/usertask/unfinished/redo-homework", r -> redo(st, r));
        s.route("GET", "/usertask/completed/app-list", r -> {
            Store.User u = r.need();
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Result res : allResults(st, u)) {
                if (res.completed) {
                    rows.add(0, finishedRow(st, res));
                }
            }
            int size = 10;
            return obj("page_index", r.num("page", 1), "page_size", size, "page_total", (rows.size() + size - 1) / size,
                    "data", Store.arr(Store.page(rows, r.num("page", 1), size)));
        });
        s.route("GET", "/examination/pager/app-have-score", r -> {
            Store.User u = r.need();
            JsonArray out = new JsonArray();
            for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
                if (e.getKey().startsWith("result_id")) {
                    for (String id : e.getValue()) {
                        Store.Result res = st.results.get(parseLong(id));
                        if (res != null && res.userId == u.id) {
                            out.add(obj("result_id", String.valueOf(res.id), "score_status", res.completed ? "1" : "0",
                                    "score", String.valueOf(res.score), "count_down", "0"));
                        }
                    }
                }
            }
            return out;
        });
        s.route("GET", "/usertask/completed/app-category", r -> {
            Store.Result res = own(st, r);
            JsonArray cats = new JsonArray();
            for (JsonElement e : res.task.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                int cat = c.get("category").getAsInt();
                Integer sc = res.catScore.get(cat);
                cats.add(obj("id", String.valueOf(cat), "category", String.valueOf(cat), "name", str(c, "name"),
                        "state", sc == null ? "0" : "1", "score", sc == null ? "0" : String.valueOf(sc),
                        "task_id", String.valueOf(res.taskId), "correct_status", 1));
            }
            return obj("task", obj("id", String.valueOf(res.id), "task_id", String.valueOf(res.taskId),
                    "name", str(res.task, "astring"), "score", String.valueOf(res.score), "category", "1",
                    "correct_status", "1", "memo", str(res.task, "memo"), "state", res.completed ? "1" : "0",
                    "redo", res.completed ? 1 : 0), "category", cats);
        });
        s.route("GET", "/usertask/completed/app-homework", r -> answerDetail(own(st, r), (int) r.num("category", -1)));
        s.route("POST", "/usertask/unfinished/upload-answer-resource", r -> {
            Store.Result res = own(st, r);
            if (r.files.isEmpty()) {
                throw new BackendServer.ApiError(4001, "缺少文件");
            }
            BackendServer.Part f = r.files.get(0);
            String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : "";
            String path = "/uploads/answer/" + res.id + "-" + r.p("question_id") + "-" + st.nextId() + ext;
            st.uploads.put(path, f.data);
            return obj("answer_resource", obj("type", r.p("resource_type"), "url", s.baseUrl() + path.substring(1)));
        });
        PracticeRoutes.register(s);
    }

    // ---- attempts ----------------------------------------------------------------------------

    /** The user's attempts at class tasks; each class task of the user's class gets one on first sight. */
    static List<Store.Result> attempts(Store st, Store.User u) {
        for (JsonElement e : st.homework.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("class_id").getAsLong() == u.classId && latest(st, u, t.get("task_id").getAsLong()) == null) {
                Store.Result res = new Store.Result();
                res.id = st.nextId();
                res.userId = u.id;
                res.taskId = t.get("task_id").getAsLong();
                res.paperId = t.has("pager_id") ? t.get("pager_id").getAsLong() : 0;
                res.task = t;
                res.created = str(t, "created");
                st.results.put(res.id, res);
            }
        }
        List<Store.Result> out = new ArrayList<>();
        for (Store.Result res : st.results.values()) {
            if (res.userId == u.id && res.task != null) {
                out.add(res);
            }
        }
        return out;
    }

    /** Class-task attempts plus mock exams the user published. */
    static List<Store.Result> allResults(Store st, Store.User u) {
        attempts(st, u);
        List<Store.Result> out = new ArrayList<>();
        for (Store.Result res : st.results.values()) {
            if (res.userId == u.id) {
                out.add(res);
            }
        }
        return out;
    }

    static Store.Result latest(Store st, Store.User u, long taskId) {
        Store.Result found = null;
        for (Store.Result res : st.results.values()) {
            if (res.userId == u.id && res.taskId == taskId) {
                found = res;
            }
        }
        return found;
    }

    /** The attempt named by result_id, which must be the signed-in user's homework attempt. */
    private static Store.Result own(Store st, BackendServer.Req r) {
        Store.User u = r.need();
        Store.Result res = st.results.get(r.num("result_id", -1));
        if (res == null || res.userId != u.id || res.task == null) {
            throw new BackendServer.ApiError(4014, "作业不存在");
        }
        return res;
    }

    private static Store.Result open(Store.Result res) {
        if (res.completed) {
            throw new BackendServer.ApiError(4013, "作业已提交");
        }
        return res;
    }

    private static JsonObject categoryOf(Store.Result res, int cat) {
        for (JsonElement e : res.task.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("category").getAsInt() == cat) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError(4016, "作业没有该题型: " + cat);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static void complete(Store.Result res) {
        List<Integer> scores = new ArrayList<>();
        for (JsonElement e : res.task.getAsJsonArray("categories")) {
            int cat = e.getAsJsonObject().get("category").getAsInt();
            if (!res.catScore.containsKey(cat)) {
                res.catScore.put(cat, scoreCategory(res, cat));
            }
            scores.add(res.catScore.get(cat));
        }
        int sum = 0;
        for (int v : scores) {
            sum += v;
        }
        res.score = scores.isEmpty() ? 0 : Math.round((float) sum / scores.size());
        res.completed = true;
        res.completedAt = Store.now();
    }

    private static Object redo(Store st, BackendServer.Req r) {
        Store.User u = r.need();
        Store.Result old = st.results.get(r.num("result_id", -1));
        if (old == null || old.userId != u.id) {
            throw new BackendServer.ApiError(4014, "记录不存在");
        }
        if (!old.completed) {
            throw new BackendServer.ApiError(4017, "还未完成，不能重做");
        }
        if (old.paperId != 0) {
            return ExamRoutes.redo(st, u, old);
        }
        Store.Result res = new Store.Result();
        res.id = st.nextId();
        res.userId = u.id;
        res.taskId = old.taskId;
        res.task = old.task;
        res.redo = true;
        res.created = Store.now();
        st.results.put(res.id, res);
        return obj("result_id", String.valueOf(res.id), "task_id", String.valueOf(res.taskId), "name", str(res.task, "astring"));
    }

    private static JsonObject unfinishedList(Store st, Store.User u, long page) {
        String now = Store.now();
        List<JsonObject> started = new ArrayList<>();
        Map<String, JsonArray> later = new TreeMap<>();
        Map<Long, Store.Result> latest = new LinkedHashMap<>(); // only the latest attempt of each task counts
        for (Store.Result res : attempts(st, u)) {
            latest.put(res.taskId, res);
        }
        for (Store.Result res : latest.values()) {
            if (res.completed) {
                continue;
            }
            JsonObject t = res.task;
            int total = t.getAsJsonArray("categories").size();
            JsonObject item = obj("id", String.valueOf(res.id), "task_id", String.valueOf(res.taskId),
                    "target_id", String.valueOf(u.classId), "start_date", str(t, "start_date"), "end_date", str(t, "end_date"),
                    "astring", str(t, "astring"), "category", res.paperId == 0 ? "1" : "2",
                    "pager_id", String.valueOf(res.paperId), "created", res.created, "redo_state", res.redo ? "1" : "0",
                    "now", now, "past_due", str(t, "end_date").compareTo(now) < 0 ? 1 : 0,
                    "start_available", 1, "client", "1", "isCui", 0, "is_return", 0,
                    "curr", res.catScore.size(), "total", total);
            if (str(t, "start_date").compareTo(now) <= 0) {
                started.add(item);
            } else {
                later.computeIfAbsent(str(t, "start_date").substring(0, 10), k -> new JsonArray()).add(item);
            }
        }
        JsonArray noStart = new JsonArray();
        for (Map.Entry<String, JsonArray> e : later.entrySet()) {
            noStart.add(obj("date", e.getKey(), "data", e.getValue()));
        }
        return obj("started", Store.arr(Store.page(started, page, 20)), "no_start", page <= 1 ? noStart : new JsonArray());
    }

    private static JsonObject detail(Store st, Store.Result res) {
        JsonObject t = res.task;
        JsonObject task = obj("id", res.id, "client_id", 1, "create_id", 0, "created", res.created, "update_id", 0,
                "updated", res.created, "state", 1, "task_id", res.taskId, "category", 1, "target_id", t.get("class_id"),
                "pager_id", res.paperId, "student_id", res.userId, "score", res.score, "score_status", res.completed ? 1 : 0,
                "score_time", res.completedAt, "completed", res.completed ? 1 : 0, "start_date", str(t, "start_date"),
                "end_date", str(t, "end_date"), "memo", str(t, "memo"), "astring", str(t, "astring"),
                "machine_score", res.score, "tearcher_score", 0, "tearcher_date", "", "etype", 1, "task_status", 1,
                "exa_startdate", str(t, "start_date"), "exa_enddate", str(t, "end_date"), "client", 1, "send_status", 1,
                "memo_status", 0);
        JsonArray cats = new JsonArray();
        Set<String> urls = new LinkedHashSet<>();
        for (JsonElement e : t.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            int cat = c.get("category").getAsInt();
            Integer sc = res.catScore.get(cat);
            // the content's own count: its texts, dialogues or questions (the words of a dictation)
            JsonElement content = c.get("content");
            int quantity = content.isJsonArray() ? content.getAsJsonArray().size() : items(content, cat).size();
            cats.add(obj("id", String.valueOf(cat), "task_id", String.valueOf(res.taskId), "student_id", String.valueOf(res.userId),
                    "category", cat, "name", str(c, "name"), "state", sc == null ? 0 : 1,
                    "quantity", quantity, "score", sc == null ? "0" : String.valueOf(sc), "memo", ""));
            collectMedia(content, urls);
        }
        return obj("task", task, "category", cats, "preLoaded", Store.arr(toJson(urls)));
    }

    static List<JsonElement> toJson(Iterable<String> strings) {
        List<JsonElement> out = new ArrayList<>();
        for (String s : strings) {
            out.add(new com.google.gson.JsonPrimitive(s));
        }
        return out;
    }

    /** Relative media paths anywhere in a content tree. */
    static void collectMedia(JsonElement e, Set<String> into) {
        if (e == null) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectMedia(x, into);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                collectMedia(x.getValue(), into);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("media/")) {
            into.add(e.getAsString());
        }
    }

    /** Removes the answer key (is_ok) before questions go to the student. */
    private static JsonElement stripKeys(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                stripKeys(x);
            }
        } else if (e.isJsonObject()) {
            e.getAsJsonObject().remove("is_ok");
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                stripKeys(x.getValue());
            }
        }
        return e;
    }

    // ---- questions and scoring ---------------------------------------------------------------

    /** The answerable items of a category's content; each has an "id". */
    static List<JsonObject> items(JsonElement content, int cat) {
        List<JsonObject> out = new ArrayList<>();
        switch (cat) {
            case 3:
                for (JsonElement p : content.getAsJsonArray()) {
                    for (JsonElement d : p.getAsJsonObject().getAsJsonArray("duan")) {
                        addAll(out, d.getAsJsonObject().get("sentence"));
                    }
                }
                break;
            case 4:
                for (JsonElement p : content.getAsJsonArray()) {
                    for (JsonElement sec : p.getAsJsonObject().getAsJsonArray("section")) {
                        addAll(out, sec.getAsJsonObject().get("sentence"));
                    }
                }
                break;
            case 20:
                addAll(out, content.getAsJsonObject().get("word"));
                break;
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
                for (JsonElement q : content.getAsJsonArray()) {
                    addAll(out, q.getAsJsonObject().get("children"));
                }
                break;
            case 200:
                flattenOpen(content, out);
                break;
            default:
                addAll(out, content);
        }
        return out;
    }

    private static void addAll(List<JsonObject> out, JsonElement a) {
        if (a != null && a.isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
    }

    private static void flattenOpen(JsonElement e, List<JsonObject> out) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                flattenOpen(x, out);
            }
        } else if (e.isJsonObject() && "3".equals(str(e.getAsJsonObject(), "stitle_type"))) {
            out.add(e.getAsJsonObject());
        }
    }

    /** Score 0-100 of one category from the answers stored for it. */
    static int scoreCategory(Store.Result res, int cat) {
        List<JsonObject> items = items(categoryOf(res, cat).get("content"), cat);
        Map<String, JsonObject> answers = res.answers.get(cat);
        if (answers == null) {
            answers = new LinkedHashMap<>();
        }
        double sum = 0;
        int counted = 0;
        for (JsonObject item : items) {
            JsonObject a = answers.get(str(item, "id"));
            String result = a == null ? "" : str(a, "result").trim();
            double v;
            switch (cat) {
                case 20:
                    v = result.equalsIgnoreCase(str(item, "astring")) ? 100 : 0;
                    break;
                case 180:
                case 182:
                case 183:
                    v = result.equals(correctOption(item, "id")) && !result.isEmpty() ? 100 : 0;
                    break;
                case 181:
                case 184:
                case 185:
                    v = !result.isEmpty() && result.equalsIgnoreCase(correctOption(item, "title")) ? 100 : 0;
                    break;
                case 186:
                case 200:
                    v = result.isEmpty() && (a == null || str(a, "quality").length() < 3) ? 0 : 100;
                    break;
                default: // read-aloud kinds: the speech score the app recorded
                    if (a == null && (cat == 3 || cat == 4)) {
                        continue;
                    }
                    v = a == null ? 0 : number(str(a, "score"));
            }
            sum += v;
            counted++;
        }
        return counted == 0 ? 0 : (int) Math.round(sum / counted);
    }

    private static String correctOption(JsonObject item, String field) {
        JsonElement opts = item.get("answer");
        if (opts != null && opts.isJsonArray()) {
            for (JsonElement o : opts.getAsJsonArray()) {
                if ("1".equals(str(o.getAsJsonObject(), "is_ok"))) {
                    return str(o.getAsJsonObject(), field);
                }
            }
        }
        return "";
    }

    static double number(String s) {
        try {
            return Math.max(0, Math.min(100, Double.parseDouble(s.trim())));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** quality of a stored answer as JSON text ("" when none). */
    static String qualityText(JsonObject a) {
        if (a == null || !a.has("quality") || a.get("quality").isJsonNull()) {
            return "";
        }
        JsonElement q = a.get("quality");
        return q.isJsonPrimitive() ? q.getAsString() : q.toString();
    }

    private static JsonObject answerOf(JsonObject a, String contentId) {
        return obj("id", contentId, "content_id", contentId, "result", a == null ? "" : str(a, "result"), "memo", "",
                "atype", "1", "score", a == null ? "0" : str(a, "score"), "quality", qualityText(a));
    }

    /** A finished category with the stored answers, in the shape its screen reads. */
    private static JsonObject answerDetail(Store.Result res, int cat) {
        JsonElement content = categoryOf(res, cat).get("content").deepCopy();
        Map<String, JsonObject> answers = res.answers.get(cat);
        if (answers == null) {
            answers = new LinkedHashMap<>();
        }
        switch (cat) {
            case 1:
            case 2:
            case 20:
                for (JsonObject item : items(content, cat)) {
                    JsonObject a = answerOf(answers.get(str(item, "id")), str(item, "id"));
                    if (cat == 20) { // a dictation is graded here: the typed word against the word
                        a.addProperty("score", str(a, "result").trim().equalsIgnoreCase(str(item, "astring")) ? "100" : "0");
                    }
                    item.add("answer", a);
                }
                return obj("category", String.valueOf(cat), "content", content);
            case 3:
                for (JsonElement p : content.getAsJsonArray()) {
                    for (JsonElement d : p.getAsJsonObject().getAsJsonArray("duan")) {
                        int sum = 0;
                        int n = 0;
                        String token = "";
                        for (JsonElement se : d.getAsJsonObject().getAsJsonArray("sentence")) {
                            JsonObject sen = se.getAsJsonObject();
                            JsonObject a = answers.get(str(sen, "id"));
                            int sc = (int) number(a == null ? "" : str(a, "score"));
                            sen.addProperty("score", String.valueOf(sc));
                            sen.add("snt_details", wordScores(str(sen, "text"), sc, "char", "score"));
                            JsonElement q = Store.parse(qualityText(a));
                            if (q != null && q.isJsonObject()) {
                                token = str(q.getAsJsonObject(), "tokenId");
                            }
                            sum += sc;
                            n++;
                        }
                        d.getAsJsonObject().addProperty("score", n == 0 ? 0 : sum / n);
                        d.getAsJsonObject().addProperty("token_id", token);
                    }
                }
                return obj("category", "3", "content", content);
            case 4:
                for (JsonObject sen : items(content, cat)) {
                    JsonObject a = answers.get(str(sen, "id"));
                    int sc = (int) number(a == null ? "" : str(a, "score"));
                    JsonElement q = Store.parse(qualityText(a));
                    JsonObject qo = q != null && q.isJsonObject() ? q.getAsJsonObject() : new JsonObject();
                    sen.addProperty("score", String.valueOf(sc));
                    sen.addProperty("sound", str(qo, "audioUrl"));
                    sen.addProperty("token_id", str(qo, "tokenId"));
                    sen.add("words", wordScores(str(sen, "astring"), sc, "word", "wordScore"));
                }
                return obj("category", "4", "content", content);
            case 200:
                for (JsonObject node : items(content, cat)) {
                    JsonObject a = answers.get(str(node, "id"));
                    String q = qualityText(a);
                    node.add("answer", obj("correct_status", 1, "score", String.valueOf(a == null ? 0 : 100),
                            "quality", q.isEmpty() ? "[]" : q, "result", a == null ? "" : str(a, "result"), "memo", ""));
                }
                return obj("category", "200", "content", content);
            default: {
                JsonArray out = new JsonArray();
                for (JsonElement e : content.getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    q.addProperty("explained", "");
                    JsonObject mine = answers.get(str(q, "id"));
                    q.add("my_answer", obj("result", mine == null ? "" : str(mine, "result")));
                    if (q.has("children")) {
                        for (JsonElement c : q.getAsJsonArray("children")) {
                            JsonObject child = c.getAsJsonObject();
                            JsonObject a = answers.get(str(child, "id"));
                            String result = a == null ? "" : str(a, "result");
                            JsonArray detail = new JsonArray();
                            detail.add(obj("mine", result));
                            child.addProperty("explained", "");
                            child.add("my_answer", obj("result", result, "score", a == null ? "0" : "100", "answer_detail", detail));
                        }
                    }
                    out.add(q);
                }
                return obj("category", String.valueOf(cat), "content", out);
            }
        }
    }

    /** Every word of a text with one score: [{wordKey: word, scoreKey: score}]. */
    static JsonArray wordScores(String text, int score, String wordKey, String scoreKey) {
        JsonArray a = new JsonArray();
        for (String w : text.split("\\s+")) {
            if (!w.isEmpty()) {
                a.add(obj(wordKey, w, scoreKey, score));
            }
        }
        return a;
    }

    private static JsonObject finishedRow(Store st, Store.Result res) {
        String name = res.task != null ? str(res.task, "astring") : ExamRoutes.paperName(st, res.paperId);
        return obj("id", String.valueOf(res.id), "pager_id", String.valueOf(res.paperId), "target_id", "",
                "category", res.paperId == 0 ? "1" : "2", "task_id", String.valueOf(res.taskId),
                "score", String.valueOf(res.score), "client", "1", "client_id", "1", "machine_score", String.valueOf(res.score),
                "student_id", String.valueOf(res.userId), "etype", "1", "astring", name, "state", "1", "task_status", "1",
                "score_status", "1", "memo_status", "0", "correct_status", 1, "redo", 1,
                "total_score", String.valueOf(res.paperId == 0 ? 100 : ExamRoutes.totalPoints(st, res.paperId)),
                "send_status", "1", "start_date", res.task != null ? str(res.task, "start_date") : res.created,
                "end_date", res.task != null ? str(res.task, "end_date") : res.completedAt, "scoreTime", res.completedAt,
                "count_down", 0, "tearcherScore", "0", "tearcher_date", "", "exa_startdate", res.created,
                "exa_enddate", res.completedAt, "create_id", "0", "created", res.created, "update_id", "0",
                "updated", res.completedAt, "completed", "1", "memo", res.task != null ? str(res.task, "memo") : "");
    }
}
