/*
 * Stand-in back end for tests and local runs: textbook practice (periods, versions, books, units,
 * lessons with words/sentences/dialogues, the chosen book per user, practice records).
 * Start command: java -cp <classes>:gson-2.8.5.jar standin.backend.BackendServer [port]
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.backend.Store.obj;
import static standin.backend.Store.str;

final class PracticeRoutes {
    private PracticeRoutes() {
    }

    /** Lesson category codes and the content key each one reads. */
    private static final Object[][] KINDS = {{1, "word", "单词跟读"}, {2, "sentence", "句子跟读"}, {4, "rolePlay", "角色扮演"}};

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/training/base/getCurrentTextBook", r -> {
            Store.User u = r.need();
            String code = r.p("is_expands").isEmpty() ? "0" : r.p("is_expands");
            JsonObject choice = u.books.get(code);
            JsonObject book = choice == null ? null : book(st, choice.get("book_id").getAsLong());
            if (book == null) {
                return new JsonArray(); // no textbook chosen yet
            }
            JsonObject version = version(st, book.get("version_id").getAsLong());
            return obj("id", code + "-" + book.get("book_id"), "period", str(book, "period"),
                    "version_id", str(book, "version_id"), "book_id", str(book, "book_id"),
                    "version_name", str(version, "version_name"), "content_name", str(book, "content_name"), "student_id", u.id);
        });
        s.route("GET", "/training/book/getlessons", r -> units(book(st, r.num("book_id", -1))));
        // The lesson list of one practice kind (category 1 word, 2 sentence, 4 dialogue): every seed lesson has all three.
        s.route("GET", "/training/book/get-cbook-list", r -> units(book(st, r.num("book_id", -1))));
        s.route("GET", "/training/book/category", r -> {
            Store.User u = r.need();
            JsonObject lesson = lesson(st, r.num("lesson_id", -1));
            JsonArray out = new JsonArray();
            for (Object[] k : KINDS) {
                JsonArray content = lesson.getAsJsonArray((String) k[1]);
                int n = (Integer) k[0] == 4 ? content.get(0).getAsJsonObject().getAsJsonArray("dialog").size() : content.size();
                Set<String> media = new LinkedHashSet<>();
                HomeworkRoutes.collectMedia(content, media);
                boolean over = false;
                for (JsonObject rec : st.practiceRecords) {
                    over |= rec.get("student_id").getAsLong() == u.id && str(rec, "lessions_id").equals(str(lesson, "lesson_id"))
                            && rec.get("category").getAsInt() == (Integer) k[0];
                }
                out.add(obj("category", k[0], "aname", k[2], "problem_num", n, "preload",
                        Store.arr(HomeworkRoutes.toJson(media)), "isOver", over, "is_over", over ? 1 : 0));
            }
            return out;
        });
        s.route("GET", "/training/lessons/getcontent", r -> {
            Store.User u = r.need();
            JsonObject lesson = lesson(st, r.num("lesson_id", -1));
            checkUnlocked(st, u, lesson);
            String type = r.must("type");
            String key = type.equals("1") ? "word" : type.equals("2") ? "sentence" : type.equals("4") ? "rolePlay" : type;
            if (key.equals("rolePlay")) {
                JsonObject data = new JsonObject();
                data.add(str(lesson, "lesson_id"), lesson.getAsJsonArray("rolePlay"));
                return BackendServer.Raw.json(BackendServer.envelope(1000, "ok", data));
            }
            JsonArray words = new JsonArray();
            if (key.equals("word") || key.equals("sentence")) {
                int sort = 0;
                for (JsonElement e : lesson.getAsJsonArray(key)) {
                    JsonObject w = e.getAsJsonObject().deepCopy();
                    w.add("content_id", w.get("id"));
                    w.add("lessons_id", lesson.get("lesson_id"));
                    w.add("lesson_id", lesson.get("lesson_id"));
                    w.addProperty("flag", key.equals("word") ? 1 : 2);
                    w.addProperty("is_key", 0);
                    w.addProperty("sort", ++sort);
                    w.addProperty("pic", str(w, "pic"));
                    words.add(w);
                }
            }
            return BackendServer.Raw.json(BackendServer.envelope(1000, "ok", words));
        });
        s.route("GET", "/user/school/getVersion", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.textbooks.getAsJsonArray("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (r.p("period").isEmpty() || str(v, "period").equals(r.p("period"))) {
                    out.add(obj("id", str(v, "version_id"), "aname", str(v, "version_name"), "period", str(v, "period"),
                            "version_id", str(v, "version_id")));
                }
            }
            return out;
        });
        s.route("GET", "/user/school/getTextBook", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.textbooks.getAsJsonArray("books")) {
                JsonObject b = e.getAsJsonObject();
                if (str(b, "version_id").equals(r.p("version_id"))) {
                    out.add(obj("id", str(b, "book_id"), "aname", str(b, "content_name"), "pic", s.baseUrl() + str(b, "pic"),
                            "period", str(b, "period"), "version_id", str(b, "version_id")));
                }
            }
            return out;
        });
        s.route("GET", "/user/school/getVersionBook", r -> {
            JsonArray groups = new JsonArray();
            for (JsonElement pe : st.textbooks.getAsJsonArray("periods")) {
                JsonArray infos = new JsonArray();
                for (JsonElement ve : st.textbooks.getAsJsonArray("versions")) {
                    JsonObject v = ve.getAsJsonObject();
                    if (!str(v, "period").equals(str(pe.getAsJsonObject(), "id"))) {
                        continue;
                    }
                    JsonArray grades = new JsonArray();
                    for (JsonElement be : st.textbooks.getAsJsonArray("books")) {
                        JsonObject b = be.getAsJsonObject();
                        if (str(b, "version_id").equals(str(v, "version_id"))) {
                            grades.add(obj("content_id", str(b, "book_id"), "content_name", str(b, "content_name"),
                                    "grade_name", str(b, "grade_name"), "grade_type", str(b, "grade_type")));
                        }
                    }
                    infos.add(obj("version_id", str(v, "version_id"), "version_name", str(v, "version_name"),
                            "version_period", str(v, "period"), "version_grades", grades));
                }
                groups.add(obj("version_period_info", infos));
            }
            return groups;
        });
        s.route("POST", "/training/base/setCurrentTextBook", r -> {
            Store.User u = r.need();
            JsonObject b = book(st, r.num("book_id", -1));
            if (!str(b, "version_id").equals(r.p("version_id"))) {
                throw new BackendServer.ApiError(4018, "课本与版本不匹配");
            }
            String code = r.p("is_expands").isEmpty() ? "0" : r.p("is_expands");
            u.books.put(code, obj("book_id", b.get("book_id"), "period", b.get("period"), "version_id", b.get("version_id")));
            return true;
        });
        s.route("POST", "/training/lessons/saveContent", r -> {
            Store.User u = r.need();
            JsonObject lesson = lesson(st, r.num("lessons_id", -1));
            checkUnlocked(st, u, lesson);
            JsonElement parsed = Store.parse(r.p("answer"));
            JsonArray answers = new JsonArray();
            double sum = 0;
            if (parsed != null && parsed.isJsonArray()) {
                for (JsonElement e : parsed.getAsJsonArray()) {
                    JsonElement a = e.isJsonPrimitive() ? Store.parse(e.getAsString()) : e;
                    if (a != null && a.isJsonObject()) {
                        answers.add(a);
                        sum += HomeworkRoutes.number(str(a.getAsJsonObject(), "score"));
                    }
                }
            }
            int score = answers.size() == 0 ? 0 : (int) Math.round(sum / answers.size());
            JsonObject rec = obj("id", String.valueOf(st.nextId()), "lessions_id", str(lesson, "lesson_id"), "student_id", u.id,
                    "category", (int) r.num("category", 0), "aname", r.p("aname"), "score", String.valueOf(score),
                    "start_date", r.p("start_date").isEmpty() ? Store.now() : r.p("start_date"),
                    "end_date", r.p("end_date").isEmpty() ? Store.now() : r.p("end_date"), "unit_id", r.p("unit_id"),
                    "answer", answers);
            st.practiceRecords.add(rec);
            return obj("record_id", str(rec, "id"), "score", String.valueOf(score), "name", r.p("aname"), "memo", "",
                    "category", r.p("category"));
        });
        s.route("GET", "/training/record/list", r -> {
            Store.User u = r.need();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject rec : st.practiceRecords) {
                if (rec.get("student_id").getAsLong() == u.id) {
                    JsonObject row = rec.deepCopy();
                    row.remove("answer");
                    mine.add(0, row);
                }
            }
            return obj("total", mine.size(), "data", Store.arr(Store.page(mine, r.num("page", 1), 20)));
        });
        s.route("GET", "/training/record/detail", r -> {
            Store.User u = r.need();
            JsonObject rec = null;
            for (JsonObject x : st.practiceRecords) {
                if (str(x, "id").equals(r.p("record_id")) && x.get("student_id").getAsLong() == u.id) {
                    rec = x;
                }
            }
            if (rec == null) {
                throw new BackendServer.ApiError(4014, "练习记录不存在");
            }
            JsonObject lesson = lesson(st, rec.get("lessions_id").getAsLong());
            int cat = rec.get("category").getAsInt();
            JsonArray content = new JsonArray();
            if (cat == 4) {
                JsonArray sentences = new JsonArray();
                for (JsonElement e : lesson.getAsJsonArray("rolePlay").get(0).getAsJsonObject().getAsJsonArray("dialog")) {
                    JsonObject sen = e.getAsJsonObject().deepCopy();
                    JsonObject a = findAnswer(rec, str(sen, "id"));
                    int sc = (int) HomeworkRoutes.number(a == null ? "" : str(a, "score"));
                    JsonElement q = Store.parse(HomeworkRoutes.qualityText(a));
                    JsonObject qo = q != null && q.isJsonObject() ? q.getAsJsonObject() : new JsonObject();
                    sen.addProperty("score", String.valueOf(sc));
                    sen.addProperty("sound", str(qo, "audioUrl"));
                    sen.addProperty("token_id", str(qo, "tokenId"));
                    sen.add("words", HomeworkRoutes.wordScores(str(sen, "astring"), sc, "word", "wordScore"));
                    sentences.add(sen);
                }
                content.add(obj("section", Store.arr(java.util.Collections.singletonList(
                        obj("section_name", str(lesson, "aname"), "sentence", sentences)))));
            } else {
                for (JsonElement e : lesson.getAsJsonArray(cat == 2 ? "sentence" : "word")) {
                    JsonObject w = e.getAsJsonObject().deepCopy();
                    JsonObject a = findAnswer(rec, str(w, "id"));
                    w.add("answer", obj("content_id", str(w, "id"), "score", a == null ? "0" : str(a, "score"),
                            "quality", HomeworkRoutes.qualityText(a), "result", a == null ? "" : str(a, "result")));
                    content.add(w);
                }
            }
            // data is the list itself, as the app parses it (parseWordAnswerDetails; role play: parseRolePlayAnswer)
            return BackendServer.Raw.json(BackendServer.envelope(1000, "ok", content));
        });
    }

    private static JsonObject findAnswer(JsonObject rec, String contentId) {
        for (JsonElement e : rec.getAsJsonArray("answer")) {
            if (str(e.getAsJsonObject(), "content_id").equals(contentId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject book(Store st, long id) {
        for (JsonElement e : st.textbooks.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("book_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError(4019, "课本不存在");
    }

    private static JsonObject version(Store st, long id) {
        for (JsonElement e : st.textbooks.getAsJsonArray("versions")) {
            if (e.getAsJsonObject().get("version_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The lesson with this id; its unit is added as "unit" (not sent). */
    private static JsonObject lesson(Store st, long id) {
        for (JsonElement b : st.textbooks.getAsJsonArray("books")) {
            for (JsonElement un : b.getAsJsonObject().getAsJsonArray("units")) {
                for (JsonElement l : un.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (l.getAsJsonObject().get("lesson_id").getAsLong() == id) {
                        JsonObject lesson = l.getAsJsonObject();
                        lesson.addProperty("free", un.getAsJsonObject().get("free").getAsInt());
                        return lesson;
                    }
                }
            }
        }
        throw new BackendServer.ApiError(4019, "课程不存在");
    }

    /** Units flagged free are open to everyone; the others need VIP. */
    private static void checkUnlocked(Store st, Store.User u, JsonObject lesson) {
        if (lesson.get("free").getAsInt() != 1 && u.vip != 1) {
            throw new BackendServer.ApiError(4020, "开通VIP后可练习本单元");
        }
    }

    /** TextBookDetail list: units with their lessons. */
    private static JsonArray units(JsonObject book) {
        JsonArray out = new JsonArray();
        for (JsonElement e : book.getAsJsonArray("units")) {
            JsonObject unit = e.getAsJsonObject();
            JsonArray lessons = new JsonArray();
            for (JsonElement l : unit.getAsJsonArray("lessons")) {
                lessons.add(obj("lesson_id", str(l.getAsJsonObject(), "lesson_id"), "aname", str(l.getAsJsonObject(), "aname"),
                        "unit_id", str(unit, "unit_id")));
            }
            out.add(obj("book_id", str(book, "book_id"), "unit_id", str(unit, "unit_id"), "unit_name", str(unit, "unit_name"),
                    "free", unit.get("free"), "lessons", lessons));
        }
        return out;
    }
}
