/*
 * Stand-in back end for tests and local runs: app config, accounts, SMS codes, redeem codes, profile, classes,
 * feedback, update check and the small H5 pages.
 * Start command: java -cp <classes>:gson-2.8.5.jar standin.backend.BackendServer [port]
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.backend.Store.obj;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("GET", "/business/app/baseInfov2", r -> appInfo(s));
        s.route("GET", "/business/app/baseInfo", r -> {
            JsonArray a = new JsonArray();
            a.add(obj("app_id", "YOUR_APP_ID", "apps", obj("app_name", "英语练习", "app_icon", s.baseUrl() + "media/img/appicon.png")));
            return a;
        });
        s.route("GET", "/app/update.json", r -> obj("has_update", 0, "version_code", 0, "version_name", "",
                "url", "", "force", 0, "desc", "已是最新版本"));
        s.route("GET", "/student/info/getinfo", r -> userInfo(st, r.need()));

        s.route("POST", "/user/account/login", r -> {
            Store.User u = st.byMobile(r.must("mobile"));
            if (u == null) {
                throw new BackendServer.ApiError(4002, "该手机号未注册");
            }
            if (!u.password.equals(r.p("password"))) {
                throw new BackendServer.ApiError(4003, "密码错误");
            }
            return loginInfo(st, u, st.issueToken(u));
        });
        s.route("GET", "/user/account/check-mobile", r -> obj("status", st.byMobile(r.must("mobile")) == null ? 0 : 1));
        s.route("POST", "/user/sms/send", r -> {
            String mobile = r.must("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendServer.ApiError(4004, "手机号格式不正确");
            }
            st.sendSms(mobile);
            return 60;
        });
        s.route("POST", "/user/sms/check", r -> {
            st.checkSms(r.must("mobile"), r.must("verifycode"), false);
            JsonArray a = new JsonArray();
            a.add(r.p("mobile"));
            return a;
        });
        s.route("POST", "/user/account/register", r -> {
            String mobile = r.must("mobile");
            String pwd = r.must("password");
            if (st.byMobile(mobile) != null) {
                throw new BackendServer.ApiError(4007, "该手机号已注册");
            }
            checkPassword(pwd);
            st.checkSms(mobile, r.must("verifycode"), true);
            Store.User u = new Store.User();
            u.id = st.nextId();
            u.mobile = mobile;
            u.password = pwd;
            u.username = mobile;
            u.truename = "";
            st.users.put(u.id, u);
            return loginInfo(st, u, st.issueToken(u));
        });
        s.route("POST", "/user/account/reset-password", r -> {
            String mobile = r.must("mobile");
            Store.User u = st.byMobile(mobile);
            if (u == null) {
                throw new BackendServer.ApiError(4002, "该手机号未注册");
            }
            String pwd = r.must("password");
            if (!pwd.equals(r.p("repassword"))) {
                throw new BackendServer.ApiError(4008, "两次输入的密码不一致");
            }
            checkPassword(pwd);
            st.checkSms(mobile, r.must("verifycode"), true);
            u.password = pwd;
            return "ok";
        });
        s.route("POST", "/user/account/modify-password", r -> {
            Store.User u = r.need();
            if (!u.password.equals(r.p("old_password"))) {
                throw new BackendServer.ApiError(4003, "原密码错误");
            }
            String pwd = r.must("new_password");
            checkPassword(pwd);
            u.password = pwd;
            return "ok";
        });
        s.route("POST", "/user/account/modify-name", r -> {
            Store.User u = r.need();
            String name = r.must("truename").trim();
            if (name.length() < 2 || name.length() > 12) {
                throw new BackendServer.ApiError(4009, "姓名应为2-12个字");
            }
            u.truename = name;
            return userData(st, u);
        });
        s.route("POST", "/user/account/bind-mobile", r -> {
            Store.User u = r.need();
            String mobile = r.must("mobile");
            Store.User other = st.byMobile(mobile);
            if (other != null && other != u) {
                throw new BackendServer.ApiError(4007, "该手机号已被绑定");
            }
            st.checkSms(mobile, r.must("verifycode"), true);
            u.mobile = mobile;
            return userData(st, u);
        });
        s.route("GET", "/user/class/info", r -> {
            r.need();
            JsonObject c = st.classes.get(r.num("class_id", -1));
            if (c == null) {
                throw new BackendServer.ApiError(4010, "班级不存在，请核对班级号");
            }
            JsonObject school = st.school(c.get("school_id").getAsLong());
            return obj("class_id", c.get("class_id"), "class_name", c.get("class_name"), "grade_name", c.get("grade_name"),
                    "teacher_name", c.get("teacher_name"), "school_id", c.get("school_id"),
                    "school_name", school == null ? "" : Store.str(school, "name"));
        });
        s.route("POST", "/user/class/join", r -> {
            Store.User u = r.need();
            JsonObject c = st.classes.get(r.num("class_id", -1));
            if (c == null) {
                throw new BackendServer.ApiError(4010, "班级不存在，请核对班级号");
            }
            if (u.classId == c.get("class_id").getAsLong()) {
                throw new BackendServer.ApiError(4011, "你已在该班级中");
            }
            u.classId = c.get("class_id").getAsLong();
            return userData(st, u);
        });
        s.route("POST", "/student/feedback/add", r -> {
            Store.User u = r.need();
            String content = r.must("content");
            st.feedback.add(obj("user_id", u.id, "content", content, "created", Store.now()));
            return "ok";
        });
        s.route("POST", "/student/info/avatar", r -> {
            Store.User u = r.need();
            if (r.files.isEmpty()) {
                throw new BackendServer.ApiError(4001, "缺少头像文件");
            }
            String path = "/uploads/avatar/" + u.id + "-" + st.nextId() + ".png";
            st.uploads.put(path, r.files.get(0).data);
            u.avatar = path;
            return obj("result", path);
        });
        s.route("POST", "/user/redeem/use", r -> {
            Store.User u = r.need();
            if (!st.redeemCodes.remove(r.p("code"))) {
                throw new BackendServer.ApiError(4013, "兑换码无效或已使用");
            }
            st.makeVip(u.mobile);
            return "ok";
        });
        s.route("POST", "/student/log/index", r -> {
            st.logs.add(r.p("log_content"));
            return new JsonArray();
        });
    }

    private static void checkPassword(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 16) {
            throw new BackendServer.ApiError(4012, "密码应为6-16位");
        }
    }

    /** App config: every base URL points at this server. */
    static JsonObject appInfo(BackendServer s) {
        String base = s.baseUrl();
        return obj("app_id", "YOUR_APP_ID", "engine_id", "standin", "app_name", "英语练习", "secretKey", "standin-secret",
                "appicon", base + "media/img/appicon.png", "company_info", "Stand-in back end", "pay_able", 1,
                "isregister", 1, "ischangeclass", 1, "show_school", 1, "show_myclass", 1, "show_update_password", 1,
                "show_bind_tel", 1, "show_novip_to_pay", 1, "homeword_model_display", 1, "homeword_model_text", "作业",
                "customer_service_contact", "feedback@127.0.0.1", "feedBack", "feedback@127.0.0.1",
                "split_test_power", "", "openUser", "", "split_test_scope", "", "key_openUser", "",
                "audio_domain", base, "data_domain", base, "resource_domain", base, "sound_domain", base,
                "engine_host", "127.0.0.1:" + s.port(), "net_help_url", base + "h5/nethelp",
                "url", obj("m", base + "h5", "api", base, "api2", base));
    }

    /** UserInfoSettingEntity. */
    static JsonObject userInfo(Store st, Store.User u) {
        JsonObject c = st.classOf(u);
        JsonObject school = c == null ? null : st.school(c.get("school_id").getAsLong());
        JsonObject book = u.books.get("0");
        int period = book == null ? 2 : book.get("period").getAsInt(); // 2 小学, 3 初中, 4 高中 as the seed's periods
        return obj("id", String.valueOf(u.id), "userId", String.valueOf(u.id), "mobile", u.mobile, "username", u.username,
                "truename", u.truename, "sex", u.sex, "avatar", u.avatar, "role", "student", "is_vip", u.vip,
                "vip_endtime", u.vipEnd, "vip_days", u.vip == 1 ? "365" : "0", "student_id", String.valueOf(u.id),
                "student_state", "1", "school_id", c == null ? "" : Store.str(c, "school_id"),
                "school_name", school == null ? "" : Store.str(school, "name"),
                "class_id", c == null ? "" : Store.str(c, "class_id"), "class_name", c == null ? "" : Store.str(c, "class_name"),
                "grade_id", c == null ? 0 : c.get("grade_id").getAsInt(), "grade_name", c == null ? "" : Store.str(c, "grade_name"),
                "version_id", book == null ? 0 : book.get("version_id").getAsInt(),
                "period", period, "period_name", new String[]{"小学", "初中", "高中"}[period - 2]);
    }

    /** UserInfoEntity (field names as the class declares them) plus snake_case spellings. */
    static JsonObject loginInfo(Store st, Store.User u, String token) {
        JsonObject c = st.classOf(u);
        JsonObject school = c == null ? null : st.school(c.get("school_id").getAsLong());
        String classId = c == null ? "" : Store.str(c, "class_id");
        String schoolId = c == null ? "" : Store.str(c, "school_id");
        return obj("userToken", token, "User_Token", token, "access_token", token, "id", String.valueOf(u.id),
                "userId", String.valueOf(u.id), "user_id", String.valueOf(u.id), "schoolId", schoolId, "school_id", schoolId,
                "classId", classId, "class_id", classId, "gradeId", c == null ? "0" : Store.str(c, "grade_id"),
                "schoolIdText", school == null ? "" : Store.str(school, "name"),
                "classIdText", c == null ? "" : Store.str(c, "class_name"), "avatar", u.avatar, "username", u.username,
                "truename", u.truename, "mobile", u.mobile, "vipEndtime", u.vipEnd, "vipUseCode", "", "isVip", u.vip,
                "appAvater", u.avatar);
    }

    /** UserInfoData / ChangeClassEntity: class and profile fields in both spellings. */
    static JsonObject userData(Store st, Store.User u) {
        JsonObject c = st.classOf(u);
        JsonObject school = c == null ? null : st.school(c.get("school_id").getAsLong());
        String classId = c == null ? "" : Store.str(c, "class_id");
        String className = c == null ? "" : Store.str(c, "class_name");
        String schoolId = c == null ? "" : Store.str(c, "school_id");
        String schoolName = school == null ? "" : Store.str(school, "name");
        return obj("truename", u.truename, "mobile", u.mobile, "class_id", classId, "class_name", className,
                "school_id", schoolId, "school_name", schoolName, "classId", classId, "className", className,
                "schoolId", schoolId, "schoolName", schoolName, "gradeId", c == null ? 0 : c.get("grade_id").getAsInt(),
                "gradeName", c == null ? "" : Store.str(c, "grade_name"));
    }

    /** Small H5 pages under /h5/ (and any *.html), built from the request and the stored state. */
    static BackendServer.Raw h5Page(BackendServer s, BackendServer.Req r) {
        Store st = s.store;
        Store.User u = r.user();
        String page = r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("\\.html$", "");
        StringBuilder b = new StringBuilder();
        switch (page) {
            case "homework":
            case "homerecord": {
                if (u == null) {
                    b.append("<p>请先登录</p>");
                    break;
                }
                List<Store.Result> list = new ArrayList<>();
                for (Store.Result res : HomeworkRoutes.attempts(st, u)) {
                    if (res.completed == page.equals("homerecord")) {
                        list.add(res);
                    }
                }
                b.append("<h3>").append(page.equals("homework") ? "我的作业" : "作业记录").append("</h3><ul>");
                for (Store.Result res : list) {
                    b.append("<li>").append(esc(Store.str(res.task, "astring")))
                            .append(res.completed ? " — " + res.score + "分" : " — 截止 " + Store.str(res.task, "end_date"))
                            .append("</li>");
                }
                b.append(list.isEmpty() ? "<li>暂无</li>" : "").append("</ul>");
                break;
            }
            case "examdetails":
            case "newexamdetails": {
                Store.Result res = st.results.get(r.num("result_id", -1));
                b.append(res == null ? "<p>没有这次考试</p>" : "<h3>考试详情</h3><p>得分 " + res.score + "</p>");
                break;
            }
            case "vipcenter":
                b.append("<h3>会员中心</h3><p>").append(u != null && u.vip == 1 ? "你已是会员" : "你还不是会员")
                        .append("</p><p>此环境不提供购买。</p>");
                break;
            default:
                b.append("<h3>").append(esc(page)).append("</h3><p>说明页面</p>");
        }
        return BackendServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(page)
                + "</title></head><body>" + b + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
