/*
 * Static helpers that read device and network facts from Android system services: screen size,
 * IMSI and the operator name derived from it, DNS servers, the connected Wi-Fi SSID and RSSI, and
 * the app's version name. getOperatorName builds on getImsi. getSystemDns falls back to
 * getDnsAddress, which uses formatIp to turn DHCP integers into dotted text. Several helpers fall
 * back to an empty string when a value cannot be read, while getSystemDns returns null when its
 * command fails.
 */
package com.example.ui.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.galnerex.data.app.AppHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class NetworkUtil {

    /**
     * 获取屏幕的宽度
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth is deprecated, hence the suppression; getScreenWidthPixels reads the
        // same width through DisplayMetrics.
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取设备imsi
     */
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as a missing phone-state permission, is logged and leaves
            // imsi as the empty string.
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            Log.w("Device", "获取设备imsi号失败");
        }
        // getSubscriberId can return null, for example with no SIM, so null is mapped to the empty
        // string and callers never receive null.
        return imsi == null ? "" : imsi;
    }

    /**
     * 获取运营商名称
     */
    public static String getOperatorName(Context context) {
        String operator = "";
        String IMSI = getImsi(context);
        Log.i("qweqwes", "运营商代码" + IMSI);
        // The operator is chosen by IMSI prefix. A non-empty IMSI with no matching prefix returns
        // the empty string, while an empty IMSI returns a prompt asking for the permission instead
        // of an operator name.
        if (!TextUtils.isEmpty(IMSI)) {
            //移动
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                    || IMSI.startsWith("46007")) {
                operator = "中国移动";
                //联通
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                operator = "中国联通";
                //电信
            } else if (IMSI.startsWith("46003")) {
                operator = "中国电信";
            }
        }else{
            operator="没有获取到sim卡信息,请开启权限";
        }
        return operator;
    }




    /*********************wifi信号监听************************/

    /**
     * 获取dns1和dns2
     *
     * @param context
     * @return
     */
    public static String getDnsAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // DhcpInfo holds each DNS address as an int, which formatIp converts; a zero value formats
        // as 0.0.0.0.
        DhcpInfo d = wifiManager.getDhcpInfo();
        int dns1 = d.dns1;
        int dns2 = d.dns2;
        return formatIp(dns1) + ", " + formatIp(dns2);
    }

    /**
     * 将得到的int类型的IP转换为String类型
     *
     * @param ip
     * @return
     */
    private static String formatIp(int ip) {
        StringBuilder sb = new StringBuilder();

        // Bytes are taken lowest first, so the int's least significant byte becomes the first
        // octet: 0x0101A8C0 gives 192.168.1.1. Masking with 0xff also drops the sign extension of
        // negative values.
        for (int i = 0; i < 4; ++i) {
            sb.append((ip >> (8 * i)) & 0xff);
            if (i != 3) {
                sb.append(".");
            }
        }
        return sb.toString();
    }


    /**
     * 获取当前的DNS
     */
    public static String getSystemDns() {
        Process exec = null;
        String strDns1 = null;
        BufferedReader reader = null;
        try {
            // Runs the getprop shell command and takes only the first line of its output as the
            // DNS value.
            exec = Runtime.getRuntime().exec("getprop net.dns1");
            reader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            strDns1 = reader.readLine();
            // An empty or missing line falls back to the Wi-Fi DHCP DNS pair, using the context
            // held by AppHolder, so the result can then be two addresses joined by a comma.
            if (TextUtils.isEmpty(strDns1)) {
                //读取不到时从wifi的dhcp信息中获取
                strDns1 = NetworkUtil.getDnsAddress(AppHolder.getInstance().getContext());
            }
        } catch (IOException e) {
            // A failure to run or read the command yields null rather than an empty string.
            strDns1 = null;
        } finally {
            // The reader is closed and the process destroyed whether or not reading succeeded, so
            // no child process is left behind.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
            if (exec != null) {
                exec.destroy();
            }
        }
        return strDns1;
    }


    /**
     * 获取当前连接的wifi
     */
    public static String getConnectedSsid(Context context) {
        String userwifiname = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        //当前连接的wifi的ID
        int currentNetworkId = wifiManager.getConnectionInfo().getNetworkId();
        List<WifiConfiguration> wifilist = wifiManager.getConfiguredNetworks();
        // With no configured-network list, or with no matching id, the result stays the empty
        // string.
        if (wifilist == null) {
            return userwifiname;
        }
        //循环遍历所有连接wifi找到当前的连接WIFI
        for (WifiConfiguration wifi : wifilist) {
            if (wifi.networkId == currentNetworkId) {
                userwifiname = wifi.SSID;
                break;
            }
        }
        // Configured SSIDs are stored wrapped in double quotes, so every quote character is
        // stripped: "Home" becomes Home.
        userwifiname = userwifiname.replaceAll("\"", "");
        return userwifiname;
    }


    public static int getWifiRssi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        int i = 0;

        // A null BSSID is treated as not connected, and the method then returns 0; otherwise it
        // returns the value from getRssi.
        if (wifiinfo.getBSSID() != null) {
            i = WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 5);
            i = wifiinfo.getRssi();
        }
        return i;
    }


    //获取手机分辨率,即像素大小getScreenWidthPixels
    public static int getScreenWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    //获取手机屏幕高度的像素大小
    public static int getScreenHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }


    /**
     * 获取当前appVersionName
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = "";
        PackageManager manager;
        PackageInfo info = null;
        manager = context.getPackageManager();
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionName is read from the app's own package; if the lookup fails, the stack trace
            // is printed and the empty string is returned.
            appVersionName = info.versionName; // 版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

}
