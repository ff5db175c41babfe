/*
 * Reports network availability changes from connectivity broadcasts to a built-in observer and an
 * optional static one. initNetStateReceiver registers the single static receiver for the
 * connectivity action. It also registers activity lifecycle callbacks that push each created
 * activity onto XSActivityManager and pop it when destroyed. unRegisterNetObserver unregisters
 * only the receiver, while the lifecycle callbacks and the static state stay.
 */
package com.ixnevel.corelib.utils.net;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.data.app.AppHolder;

/**
 * 监听广播
 */
public class XSNetWorkStateReceiver extends BroadcastReceiver {

  /**
   * Last availability seen by onReceive; starting at false means the first processed broadcast is
   * reported whatever its value.
   */
  private static boolean sLastState = false;
  private static boolean sLastStateInit = false;
  private static OnNetObserverListener sNetObserver;
  /**
   * Created eagerly as the one receiver; register and unregister must use this same object,
   * because unregistering a receiver that is not registered throws IllegalArgumentException.
   */
  private static XSNetWorkStateReceiver instance = new XSNetWorkStateReceiver();
  private OnNetObserverListener mObserver = new DefaultNetStateWay();

  /**
   * 设置其他网络观察者
   */
  public static void setNetStateObserver(OnNetObserverListener observer) {
    sNetObserver = observer;
  }

  /**
   * unRegister
   */
  public static void unRegisterNetObserver() {
    AppHolder.getInstance().getApplication().unregisterReceiver(instance);
  }

  /**
   * 初始化网络状况监听 记住 activity 栈
   */
  public static void initNetStateReceiver() {
    // Only the connectivity action is requested, so the battery and screen branches of onReceive
    // are not reached through this registration.
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络连接变化
    Application application = AppHolder.getInstance().getApplication();
    // put current activity to activity stack
    application.registerActivityLifecycleCallbacks(
        new Application.ActivityLifecycleCallbacks() {
          @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            XSActivityManager.singleInstance().push(activity);
          }

          @Override public void onActivityStarted(Activity activity) {
          }

          @Override public void onActivityResumed(Activity activity) {
          }

          @Override public void onActivityPaused(Activity activity) {
          }

          @Override public void onActivityStopped(Activity activity) {
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
          }

          @Override public void onActivityDestroyed(Activity activity) {
            XSActivityManager.singleInstance().pop(activity);
          }
        });
    // Call this once: each call adds another set of lifecycle callbacks, and every activity would
    // then be pushed and popped once per call.
    application.registerReceiver(instance, filter);
  }

  private void notifyNetStateChange(boolean isAvaiable) {
    if (mObserver != null) mObserver.onNetStateChanged(isAvaiable);
    if (sNetObserver != null) sNetObserver.onNetStateChanged(isAvaiable);
  }

  /**
   * sLastStateInit is static and never reset, so after unregistering and registering again the
   * first broadcast is no longer skipped.
   */
  @Override public void onReceive(Context context, Intent intent) {
    // the first broadcast after registering is skipped
    if (!sLastStateInit) {
      sLastStateInit = true;
    } else {
      try {
        String action = intent.getAction();
        if (action != null) {
          switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION: {
              boolean netAvailable = XSNetUtils.isNetAvailable();
              // Repeated available reports are dropped. false then true notifies, true then true
              // does not, and every false notifies, even false after false.
              if (!sLastState || !netAvailable) {
                notifyNetStateChange(netAvailable);
              }
              LogUtils.warn("  no filter  ===" + netAvailable);
              sLastState = netAvailable;
              break;
            }

            case Intent.ACTION_BATTERY_CHANGED:
              // 充电状态
              LogUtils.warn("BATTERY_CHANGED");
              break;
            case Intent.ACTION_SCREEN_ON:
              // 开屏
              LogUtils.warn("screen on");
              break;
            case Intent.ACTION_SCREEN_OFF:
              // 锁屏
              LogUtils.warn("screen off");
              break;
          }
        } else {
          Log.wtf("WTF", "wtf ");
        }
      } catch (Exception e) {
        LogUtils.warn("onReceive error ");
      }
    }
  }

  /**
   * 网络状态观察者
   */
  public interface OnNetObserverListener {
    void onNetStateChanged(boolean netAvailable);
  }

  /**
   * 默认观察者
   */
  public class DefaultNetStateWay implements OnNetObserverListener {

    @Override public void onNetStateChanged(boolean netAvailable) {
      XSActivityManager.singleInstance().currentActivity();
    }

    /**
     * 获取 Activity 内容区的根布局
     */
    View getRootView(Activity context) {
      // Returns the first child of the content frame, which is the view given to setContentView,
      // or null when the frame has no child.
      return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }
  }
}
