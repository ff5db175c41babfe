package com.galnerex.task;

import com.example.ui.model.UserInfoEntity;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.ixnevel.corelib.core.AppConfigHelper;


import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;
import testsupport.AppTestCase;

/**
 * A new student of the seed class 218401 (so VIP state stays with the test that asks for it), signed in the
 * way the app does it: the login request, then the profile into UserInfoManager.
 */
public class Student {
    /** Reaches the test base's back end and looper wait; abstract, so no test run takes this helper for a test. */
    private abstract static class Base extends AppTestCase {
        protected static BackendServer backend() {
            return AppTestCase.backend();
        }

        protected static UserInfoEntity signInByRequest(String mobile, String password) throws Exception {
            return AppTestCase.signInByRequest(mobile, password);
        }

        protected static void idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
            AppTestCase.idleUntil(condition, timeoutMillis);
        }
    }

    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));
    public final String mobile = String.format("1390%07d", next.incrementAndGet());
    public final String token;

    public Student(boolean vip) throws Exception {
        this(vip, true);
    }

    public Student(boolean vip, boolean inClass) throws Exception {
        post("user/sms/send", "mobile=" + mobile, null);
        post("user/account/register", "mobile=" + mobile + "&password=abc12345&verifycode=" + Base.backend().smsCode(mobile), null);
        if (vip) {
            Base.backend().makeVip(mobile);
        }
        AppHolder.getInstance().setBaseUrl(Base.backend().baseUrl());
        token = Base.signInByRequest(mobile, "abc12345").getUserToken();
        if (inClass) {
            post("user/class/join", "class_id=218401", token);
        }
        UserInfoManager.getInstance().clear();
        AtomicReference<Integer> done = new AtomicReference<>();
        AppConfigHelper.instance().makeSureUserInfoExist(done::set);
        Base.idleUntil(() -> done.get() != null, 5000);
    }

    /**
     * Does and submits the first homework without a paper, with word scores 90 and 80 recorded; returns its
     * result id.
     */
    public String finishHomework() throws Exception {
        JSONObject started = ((JSONObject) get("usertask/unfinished/app-list", "page=1", token)).getJSONArray("started").getJSONObject(0);
        String id = started.getString("id");
        post("usertask/unfinished/set-answer-cache", "result_id=" + id + "&category=1"
                + "&question_and_answer[101]=" + URLEncoder.encode("{\"score\":\"90\"}", "UTF-8")
                + "&question_and_answer[102]=" + URLEncoder.encode("{\"score\":\"80\"}", "UTF-8"), token);
        get("usertask/unfinished/app-task-submit", "result_id=" + id + "&category=1", token);
        get("usertask/unfinished/app-submit-all", "result_id=" + id, token);
        return id;
    }

    /** A call of the back end's own API that sets up what the test needs; returns the envelope's data. */
    public static Object post(String path, String form, String token) throws Exception {
        return call("POST", path, form, token);
    }

    public static Object get(String path, String query, String token) throws Exception {
        return call("GET", path, query, token);
    }

    private static Object call(String method, String path, String form, String token) throws Exception {
        String body = token == null ? form : form + "&access-token=" + URLEncoder.encode(token, "UTF-8");
        boolean post = method.equals("POST");
        HttpURLConnection c = (HttpURLConnection) new URL(Base.backend().baseUrl() + path + (post ? "" : "?" + body)).openConnection();
        c.setRequestMethod(method);
        if (post) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject envelope = new JSONObject(s.next());
            if (envelope.getInt("status") != 1000) {
                throw new AssertionError(path + ": " + envelope);
            }
            return envelope.opt("data");
        }
    }
}
