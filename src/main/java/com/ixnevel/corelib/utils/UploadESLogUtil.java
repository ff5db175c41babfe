/*
 * Builds query-style log strings for four events: saved question items, user-reported crashes,
 * network check results and VIP state. Each string is stamped with the app version name and the
 * current time. Every public method fills one template with String.format and passes it to
 * uploadLogToES. That method logs the string locally and sends it as log_content through Api's
 * task service, subscribing on the io scheduler and observing on the main thread. Responses are
 * ignored.
 */
package com.ixnevel.corelib.utils;

import android.app.Application;

import io.reactivex.disposables.Disposable;

import com.example.ui.image.NetworkUtil;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.data.app.AppHolder;

import java.util.HashMap;
import java.util.List;

public class UploadESLogUtil {//上传log到ES

    /**
     * Placeholder order must match the arguments each method passes. Every %d must receive an int,
     * otherwise String.format throws IllegalFormatConversionException.
     */
    private final static String XIAO_TI_BAO_CUN =
            "result_id=%s&category=%d&position=%d&page=%d&content_ids=%s&version_name=%s&create_time=%s&type=1&des=xiao_ti_bao_cun";
    private final static String OLD_MOCK_UPLOAD_CRASH =
            "task_id=%s&error_id=%s&msg=%s&version_name=%s&create_time=%s&type=1&des=user_upload_crash";
    private final static String NET_CHECK_RESULT =
            "net_name=%s&signal_strength=%s&dns=%s&net_connection=%s&server_connection=%s&eval_connection=%s&version_name=%s&create_time=%s&type=1&des=net_check_result";
    private final static String VIP_STATE = "vip=%d&pager_info=%s&version_name=%s&create_time=%s&type=1&des=record_vip_state";

    /**
     * 上传小题本存到ES的接口
     */
    public static void uploadToES(String result_id, int category, int position, int page, String... contentIds) {
        // Joins the ids with commas, for example ("a", "b", "c") becomes "a,b,c". No ids gives an
        // empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0, cSize = contentIds.length; i < cSize; i++) {
            builder.append(contentIds[i]);
            if ((i + 1) != cSize) {
                builder.append(",");
            }
        }
        Application application = AppHolder.getInstance().getApplication();
        String version_name = NetworkUtil.getAppVersionName(application);
        String create_time = TimeUtil.getCurrentDateForAnalytics();
        String format = String
                .format(XIAO_TI_BAO_CUN, result_id, category, position, page, builder.toString(), version_name, create_time);
        uploadLogToES(format);
    }

    public static void uploadToES(String task_id, String error_id, String msg) {
        String app_version_name = NetworkUtil
                .getAppVersionName(AppHolder.getInstance().getApplication());
        String analytics_time = TimeUtil.getCurrentDateForAnalytics();
        uploadLogToES(String
                .format(OLD_MOCK_UPLOAD_CRASH, task_id, error_id, msg, app_version_name,
                        analytics_time));
    }

    public static void uploadToES(String net_name, String signal_strength, String dns,
                                  String net_connection, String server_connection, String eval_connection) {
        String app_version_name = NetworkUtil
                .getAppVersionName(AppHolder.getInstance().getApplication());
        String analytics_time = TimeUtil.getCurrentDateForAnalytics();
        String format = String
                .format(NET_CHECK_RESULT, net_name, signal_strength, dns, net_connection,
                        server_connection, eval_connection, app_version_name, analytics_time);
        uploadLogToES(format);
    }

    /**
     * 上传用户是否是vip
     *
     * @param pager_info vip的跳转页
     * @param vip        是否是vip
     */
    public static void uploadForVip(String pager_info, int vip) {
        // Sends only when MobileUtil.isApkDebugable returns false. Otherwise nothing is logged or
        // sent.
        if (!MobileUtil.isApkDebugable(AppHolder.getInstance().getApplication())) {//只有release版本才上传
            String app_version_name = NetworkUtil
                    .getAppVersionName(AppHolder.getInstance().getApplication());
            String analytics_time = TimeUtil.getCurrentDateForAnalytics();
            String format = String
                    .format(VIP_STATE, vip, pager_info, app_version_name, analytics_time);
            uploadLogToES(format);
        }
    }

    private static void uploadLogToES(String format) {
        // The full string is also written locally through LogUtils.error before the request is
        // made.
        LogUtils.error(format);
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("log_content", format);


        // Work runs on the io scheduler and results arrive on the main thread. The Disposable is
        // not kept, so the request cannot be cancelled from here, and the response body is
        // discarded.
        Api.instance().getTaskService().uploadLogToES(parmas).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<List>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<List> listBaseEntity) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
