/*
 * Runs one countdown per string key by posting messages to itself on the main looper. start posts
 * an immediate message. Each start or tick message lowers count, reports it to the listener, and
 * schedules either the next tick or, at zero, a finish message after tickDelay. Finish resets
 * count, calls onFinish and drops the instance from the static map, so the key maps to nothing
 * again. Instances are shared through the map, and getOrCreate is the path that assigns their key.
 * The view attaches and detaches the listener on its own, without affecting the running countdown.
 */
package com.example.ui.widget.countview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @description：倒计时器
 */
public class CountdownManager {
    /**
     * Set only by getOrCreate and stamped into every message's obj; handleMessage ignores messages
     * whose obj differs from it.
     */
    private String key;
    /**
     * Message codes. startWhat and tickWhat share one branch, so the first count is reported
     * without delay.
     */
    private final int startWhat = 1;
    // 滴答
    private final int tickWhat = 2;
    private final int finishWhat = 3;
    private final int cancelWhat = 4;

    //同时开启多个倒计时的缓存器
    public static ConcurrentHashMap<String, CountdownManager> instances = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread.
     */
    private final Handler handler;
    //  倒计时间隔,计时是个loop循环,一秒一跳的状态返回比较有用
    private final long tickDelay = 1000 + 100;
    //倒计时总数
    private int totalCount = 60;
    //当前倒计时数
    int count = totalCount;

    /**
     * Holds at most one listener; setListener replaces it and clearListener empties it while
     * counting goes on.
     */
    CountListener listener;

    public CountdownManager() {
        // Returns true only for a matching key and a known code, so other messages fall through to
        // the default Handler handling.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean isDispatch = false;
                if (TextUtils.equals(key, (CharSequence) msg.obj)) {
                    isDispatch = true;
                    switch (msg.what) {
                        case startWhat:
                        case tickWhat:
                            // Pre-decrement happens before notifying. With totalCount 60 the
                            // listener sees 59 down to 0, which is 60 onTick calls.
                            notifyCount(msg, --count);
                            // Zero schedules finish one more tickDelay later instead of another
                            // tick, so 0 stays on screen for that interval.
                            if (count != 0) {
                                // 通知更新ui
                                sendDelayedMessage(tickWhat);
                            } else {
                                // 彻底计时结束 准备重置次数
                                sendDelayedMessage(finishWhat);
                            }
                            break;
                        case finishWhat:
                            // 重置次数
                            count = totalCount;
                            notifyStop(msg);
                            break;
                        case cancelWhat:
                            //取消任务 清除未执行的任务
                            handler.removeMessages(tickWhat);
                            break;
                        default:
                            isDispatch = false;
                            break;
                    }
                }
                return isDispatch;
            }
        });
    }

    /**
     * Lookup only; returns null when no countdown is registered for the key.
     */
    public static CountdownManager find(String key) {
        return instances.get(key);
    }

    /**
     * Creates and registers a manager only on a miss; an existing one is returned with its count
     * and listener unchanged.
     */
    public static CountdownManager getOrCreate(String key) {
        CountdownManager manager = instances.get(key);
        if (manager == null) {
            manager = new CountdownManager();
            manager.key = key;
            instances.put(key, manager);
        }
        return manager;
    }

    /**
     * 校验当前倒计时器是否存在
     */
    public static boolean exists(String mobile) {
        return instances.get(mobile) != null;
    }

    /**
     * Returns -1 when no manager is registered, otherwise the current remaining count.
     */
    static int getCount(String mobile) {
        int count = -1;
        CountdownManager tmp = instances.get(mobile);
        if (tmp != null)
            count = tmp.count;
        return count;
    }

    /**
     * 获取当前倒计时剩余数量；当前key不存在时返回-1
     */
    public static int queryCount(String mobile) {
        return getCount(mobile);
    }

    /**
     * 计时停止 释放管理类
     */
    private void notifyStop(Message msg) {
        boolean dispatcher = TextUtils.equals(key, (CharSequence) msg.obj);
        Log.e("TAG", "notifyCountStop() called with: msg = [" + dispatcher + "]" + "  msg.obj" + msg.obj + "   this: " + this);
        // onFinish runs before the key check, so the listener is told even when the map entry is
        // kept.
        if (listener != null) {
            listener.onFinish();
        }
        if (dispatcher) {
            // After removal, find and exists report nothing for this key, and the next getOrCreate
            // builds a fresh manager.
            CountdownManager manager = instances.remove(key);
        }
    }


    private void notifyCount(Message msg, int count) {
        Log.e("TAG", "notifyCount() called with: msg = [" + msg + "], count = [" + count + "]" + "  msg.obj" + msg.obj + "   this: " + this);
        // Ticks are reported only for messages carrying this manager's key and only while a
        // listener is attached.
        if (listener != null && TextUtils.equals(key, (CharSequence) msg.obj)) {
            listener.onTick(count);
        }
    }

    //当前侦听者
    void setListener(CountListener listener) {
        this.listener = listener;
    }

    void clearListener() {
        listener = null;
    }

    /**
     * 发送消息
     */
    private void sendMessage(final int what) {
        // Message.obtain reuses a pooled message; obj carries the key checked in handleMessage.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = key;
        handler.sendMessage(msg);
    }

    /**
     * 延迟发送消息
     */
    private void sendDelayedMessage(final int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = key;
        handler.sendMessageDelayed(msg, tickDelay);
    }

    public void start() {
        // A pending start, tick or finish means a countdown is running, so a second start is
        // ignored until finish has been handled.
        if (handler.hasMessages(startWhat) || handler.hasMessages(tickWhat) || handler.hasMessages(finishWhat)) {
            return;
        }
        sendMessage(startWhat);
    }

    interface CountListener {
        /**
         * 计数
         *
         * @param count 实时的计数
         */
        void onTick(int count);

        /**
         * 计数结束
         */
        void onFinish();
    }
}
