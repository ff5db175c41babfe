/*
 * Keeps one process-wide phone signal listener and reports each signal-strength change as a single
 * int through a static callback. The listener is built once, on the first getInstance call, with
 * that call's context; later calls only swap the callback. startListening must be called before
 * the TelephonyManager delivers any updates. On each change the value is chosen by network type.
 * For LTE it is a number parsed from SignalStrength's text. For the types the code marks as 3G it
 * is a CDMA or EVDO dBm picked by operator name. For all other types it is a GSM value converted
 * to dBm.
 */
package com.example.ui.image;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class SignalStrengthListener {
    //信号强度监听
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private static SignalStrengthListener instance;
    /**
     * Because this is static, the latest callback passed to getInstance receives every update;
     * there is one receiver at a time.
     */
    private static SignalCallback callback;

    private SignalStrengthListener(final Context context) {
        //获取系統手機信號
        //管理全局信号监听器
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //获取电话管理器
        //对移动网络的状态进行监听
        phoneStateListener = new PhoneStateListener() { //移动网络监听
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                String signalInfo = signalStrength.toString();
                // The LTE figure is read by position from the space-separated text form of
                // SignalStrength.
                String[] params = signalInfo.split(" ");
                int signal = 0;
                //四代信号
                int lteSignal = 0;
                //三代信号
                int cdmaDbm = 0;
                //三代信号
                int evdoDbm = 0;
                //Lte是4G的基准
                if (telephonyManager.getNetworkType() == 13) {
                    try {
                        // Takes the tenth token; a shorter string or a non-numeric token gives 0
                        // instead of an exception.
                        lteSignal = Integer.parseInt(params[9]);
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        lteSignal = 0;
                    }
                    signal = lteSignal;
                } else if (telephonyManager.getNetworkType() == 8 || telephonyManager.getNetworkType() == 10 || telephonyManager.getNetworkType() == 9 || telephonyManager.getNetworkType() == 3  /*3G*/) {
                    //运营商的基准
                    String operatorName = NetworkUtil.getOperatorName(context);
                    if (operatorName != "中国移动") {
                        if (operatorName == "中国联通") {
                            cdmaDbm = signalStrength.getCdmaDbm();
                            signal = cdmaDbm;
                        } else if (operatorName == "中国电信") {
                            evdoDbm = signalStrength.getEvdoDbm();
                            signal = evdoDbm;
                        }
                    }
                } else {//二代信号
                    int gsmSignal = signalStrength.getGsmSignalStrength();
                    // Converts GSM ASU to dBm: an ASU of 20 gives 20 * 2 - 113 = -73.
                    signal = gsmSignal * 2 - 113;
                }
                // Updates arriving with no callback set are dropped; the manager and listener are
                // passed along with the value.
                if (SignalStrengthListener.callback != null) {
                    SignalStrengthListener.callback.onSignalChanged(signal, telephonyManager, phoneStateListener);
                }
            }
        };
    }

    //开启监听器
    public void startListening() {
        // Registers the listener for signal-strength events only; updates begin after this call.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }


    /**
     * 获取单例的实例
     *
     * @param context:上下文用于调用系统服务
     * @param signalCallback:信号监听回调
     */
    public static SignalStrengthListener getInstance(Context context, SignalCallback signalCallback) {
        // Creation is guarded by the class lock, so concurrent first calls build a single
        // instance; the context passed in later calls is ignored.
        synchronized (SignalStrengthListener.class) {
            if (instance == null) {
                instance = new SignalStrengthListener(context);
            }
        }
        // Set on every call, outside the lock, replacing any earlier callback.
        callback = signalCallback;
        return instance;
    }

    public interface SignalCallback {
        /**
         * 信号改变回调
         *
         * @param signal:信号强度
         * @param telephonyManager:移动网络状态管理器
         * @param signalListener:信号监听器
         */
        void onSignalChanged(int signal, TelephonyManager telephonyManager, PhoneStateListener signalListener);
    }
}
