/*
 * A lazily created singleton. checkNewVersion builds the request, fetches it on a new background
 * thread with OkHttp's blocking call, and posts the parsed JSON, or null on any failure, to the
 * main looper. There finish asks isNewer whether to show the dialog and then tells the optional
 * callback. Each call starts its own thread and request; overlapping checks are not merged.
 */
package com.ixnevel.corelib.core.updateapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.example.ui.image.NetworkUtil;
import com.example.ui.widget.dialog.UpdateAppDialog;
import com.galnerex.data.app.AppHolder;
import com.ixnevel.corelib.utils.LogUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the back end (app/update.json on the REST base URL) whether a newer version of the app is
 * out and, when one is, offers it in the update dialog.
 */
public class UpdateAppManager {
    private static UpdateAppManager instance;

    /**
     * One client is shared by all checks, so its connection pool and threads are reused.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so two threads making the first call still create only one instance.
     */
    public static synchronized UpdateAppManager instance(Activity activity) {
        if (instance == null) {
            instance = new UpdateAppManager();
        }
        return instance;
    }

    /**
     * Both overloads pass no callback, so only the dialog shows the outcome.
     */
    public void checkNewVersion(Activity activity, String channel) {
        checkNewVersion(activity, channel, null);
    }

    public void checkNewVersionFromActivity(Activity activity, String channel) {
        checkNewVersion(activity, channel, null);
    }

    /** The callback hears onUpdated or onNormal, then onCompleted, on the main thread. */
    public void checkNewVersion(Activity activity, String channel, UpdateCallBack callBack) {
        // HttpUrl.parse gives null when the joined string is not a valid http or https URL, for
        // example a base URL without a scheme. finish then runs at once on the caller's thread
        // with no update, so the callback gets onNormal and then onCompleted.
        HttpUrl url = HttpUrl.parse(AppHolder.getInstance().getBaseUrl() + "app/update.json");
        if (url == null) {
            finish(callBack, null, activity);
            return;
        }
        // A null channel is sent as an empty channel parameter rather than left out.
        Request request = new Request.Builder()
                .url(url.newBuilder().addQueryParameter("channel", channel == null ? "" : channel).build())
                .build();
        new Thread(() -> {
            JSONObject update = null;
            // Try-with-resources closes the response. A non-2xx status or a missing body leaves
            // update null, which later counts as no update.
            try (Response response = mClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    JSONObject json = new JSONObject(body.string());
                    // The update fields are taken from the data object when that key exists,
                    // otherwise from the root: {"data":{"has_update":1}} uses the inner object and
                    // {"has_update":1} the root. If data exists but is not an object,
                    // optJSONObject gives null and no update is offered.
                    update = json.has("data") ? json.optJSONObject("data") : json;
                }
            } catch (IOException | org.json.JSONException e) {
                LogUtils.error("update check failed: " + e.getMessage());
            }
            // Copied into a final local because the lambda below can capture only effectively
            // final variables.
            JSONObject result = update;
            // finish opens a dialog and starts activities, which must happen on the main thread.
            mMainHandler.post(() -> finish(callBack, result, activity));
        }).start();
    }

    private void finish(UpdateCallBack callBack, JSONObject update, Activity activity) {
        // onUpdated fires even when the activity is finishing and no dialog is shown; onCompleted
        // always comes last.
        if (isNewer(update, activity)) {
            if (!activity.isFinishing()) {
                showDialog(activity, update);
            }
            if (callBack != null) {
                callBack.onUpdated();
            }
        } else if (callBack != null) {
            callBack.onNormal();
        }
        if (callBack != null) {
            callBack.onCompleted();
        }
    }

    private boolean isNewer(JSONObject update, Activity activity) {
        // optInt gives 0 when has_update is missing, so only an explicit 1 goes on to the version
        // check.
        if (update == null || update.optInt("has_update") != 1) {
            return false;
        }
        String current = NetworkUtil.getAppVersionName(activity);
        // Exact string inequality, not ordering: server 2.0.0 against installed 2.1.0 still counts
        // as newer. A missing version_name reads as an empty string, which also differs.
        return !update.optString("version_name").equals(current);
    }

    private void showDialog(Activity activity, JSONObject update) {
        // optString gives an empty string when url is missing, and that is what the update button
        // then opens.
        String url = update.optString("url");
        new UpdateAppDialog.UpdateAppDialogBuilder(activity)
                .setTitle("发现新版本 " + update.optString("version_name"))
                .setMessage(update.optString("desc"))
                .setPositiveButton("立即更新", (dialog, which) -> {
                    dialog.dismiss();
                    // Opens the link with ACTION_VIEW in whatever app handles it; this class does
                    // not download or install anything itself.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                })
                .setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    public interface UpdateCallBack {
        void onCompleted();

        void onUpdated();

        void onNormal();
    }
}
