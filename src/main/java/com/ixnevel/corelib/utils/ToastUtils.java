/*
 * Shows toasts in three styles. Plain system toasts take either text or a string resource and are
 * centred by GRAVITY. One reused custom-layout toast serves the showCenterToast variants. Each
 * showWarnToast call builds a new toast from the toast_warn layout. String-based plain toasts and
 * all custom toasts use the Application from AppHolder as context. The custom ones go through
 * UIThreadUtil.ensureRunOnMainThread, so they may be called from any thread.
 */
package com.ixnevel.corelib.utils;

import android.app.Application;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevel.corelib.R;
import com.galnerex.data.app.AppHolder;

public class ToastUtils {

    private static int  GRAVITY              = Gravity.CENTER;
    /**
     * The single toast behind showCenterToast. ensureToast creates it on first use, and later
     * calls only change its text and show it again.
     */
    private static Toast mToast;

    //----------------------------------------------------系统tost稍长------------------------

    public static void showLong(String content) {
        show(content, Toast.LENGTH_LONG);
    }

    public static void showShort(String content) {
        show(content, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context ctx, int resId) {
        show(ctx, resId, Toast.LENGTH_LONG);
    }

    public static void showShort(Context ctx, int resId) {
        show(ctx, resId, Toast.LENGTH_SHORT);
    }

    //----------------------------------------------------系统tost------------------------

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context ctx, int resId) {
        show(ctx, resId, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Application application = AppHolder.getInstance().getApplication();
        // Runs on the calling thread, unlike the custom variants below, which move themselves to
        // the main thread.
        Toast toast = Toast.makeText(application, "", duration);
        toast.setText(msg);
        toast.setGravity(GRAVITY, 0, 0);
        toast.show();
    }

    public static void show(Context ctx, int resId, int duration) {
        Toast toast = Toast.makeText(ctx, "", duration);
        toast.setText(resId);
        toast.setGravity(GRAVITY, 0, 0);
        toast.show();
    }


    //----------------------------------------------------自定义tost------------------------

    public static void showCenterToast(@StringRes int msg) {
        // The toast is shown only when it has a view holding the id_tv_toast text.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            ensureToast();
            View view = mToast.getView();
            if (view != null) {
                TextView tv = (TextView) view.findViewById(R.id.id_tv_toast);
                tv.setText(msg);
                mToast.show();
            }
        });
    }

    /**
     * 只显示了超大文字内容，其余什么都没有了
     */
    private synchronized static void ensureToast() {
        // Synchronized on the class, so the toast is created once. A newly constructed Toast has
        // no view, so the layout_toast_login layout is inflated and set on it.
        if (mToast == null) {
            Application application = AppHolder.getInstance().getApplication();
            mToast = new Toast(application);
            if (mToast.getView() == null) {
                View view = LayoutInflater.from(application).inflate(R.layout.layout_toast_login, null);
                mToast.setView(view);
            }
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
    }


    public static void showCenterToast(String msg) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            ensureToast();
            View view = mToast.getView();

                TextView tv = (TextView) view.findViewById(R.id.id_tv_toast);
                tv.setText(msg);
                mToast.show();

        });
    }


    //----------------------------------------------------自定义tost------------------------

    /**
     * 显示警告提示
     */
    public static void showWarnToast(String msg) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            Application application = AppHolder.getInstance().getApplication();
            // A new view and toast are built on every call. If the inflater service is null,
            // nothing is shown.
            LayoutInflater inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View layout = inflater.inflate(R.layout.toast_warn, null);
                TextView text = (TextView) layout.findViewById(R.id.id_tv_toast);
                text.setText(msg);
                Toast toast = new Toast(application);
                // Centres only vertically, unlike GRAVITY, which is Gravity.CENTER.
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });
    }


}
