/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, reached
 * through the application held by AppHolder. isNetAvailable refreshes a static cached flag, and
 * isNetAvailableFast returns that flag without querying; the flag is also seeded at class load and
 * can be overwritten by changeNetAvailable. Reachability checks go through ping, which resolves
 * the URL's host, opens a TCP socket with a one-second timeout and records the DNS and connect
 * times in a Ping result.
 */
package com.ixnevel.corelib.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galnerex.data.app.AppHolder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

public class XSNetUtils {
    /**
     * Evaluated when the class first loads, so AppHolder must already hold the application by
     * then.
     */
    private static boolean sNetAvailable = isNetAvailable();

    /**
     * 检测网络是否可用
     *
     * @return true 表示可用，false 不可用
     */
    public static boolean isNetAvailable() {
        NetworkInfo networkInfo = getNetworkInfo();
        sNetAvailable = networkInfo != null && networkInfo.isAvailable();
        return sNetAvailable;
    }

    public static boolean isNetAvailableFast() {
        return sNetAvailable;
    }

    /**
     * 是否为WIFI状态
     *
     * @return true 表示WIFI，false 不是WIFI
     */
    public static boolean isWifiState() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 返回网络状态
     *
     * @return 0 表示WIFI, 1 表示2/3G及其他网络， 2 表示无网络
     */
    public static int getNetState() {
        // Example: a network that is available but not WiFi gives 1; no active network gives 2
        // without checking WiFi.
        return isNetAvailable() ? (isWifiState() ? 0 : 1) : 2;
    }

    /**
     * 返回网络类型的名称
     *
     * @return String for network type name
     */
    public static String getNetworkType() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null ? networkInfo.getTypeName() : null;
    }

    private static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = getConnectivityManager();
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static ConnectivityManager getConnectivityManager() {
        Application application = AppHolder.getInstance().getApplication();
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 强制设置网络状态
     */
    public void changeNetAvailable(boolean isAvailable) {
        // Stays in effect only until the next isNetAvailable or getNetState call recomputes the
        // flag.
        sNetAvailable = isAvailable;
    }

    public static void netCheck() {
        String ip = "www.baidu.com";// ping 的地址
        Runtime runtime = Runtime.getRuntime();// 获取当前运行环境，来执行ping
        try {
            String cmd = String.format("ping -c 1 -w 1 %s", " " + ip);// ping 命令
            Process p; // 进程
            p = runtime.exec(cmd);
            // Blocks until the ping process exits; the exit status is only logged and the method
            // returns nothing.
            int status = p.waitFor();
            Log.i("Avalible", "Process:" + status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean reachEngineHost() {
        String host = AppHolder.getInstance().getEngineHost();
        return isReachable(host);
    }

    public static boolean isReachable(String host) {
        Ping ping = isAddressAvailable(host);
        // A null Ping, from a malformed URL, also counts as unreachable.
        return ping != null && ping.isRealConnect;
    }

    private static Ping isAddressAvailable(String host) {
        Ping mPing = null;
        try {
            mPing = ping(new URL(host));
            // Reached only when the URL parses; on MalformedURLException the method returns null
            // instead.
            Log.e("ping ", "isAddressAvailable: " + mPing.host + "  " + mPing.ip + "  " + mPing.net + "  " + mPing.cnt + "  " + mPing.dns + "   " + mPing.isRealConnect);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return mPing;
    }

    public static Ping ping(URL host) {
        Ping ping = new Ping();
        // Without a network the default Ping is returned: net is NO_CONNECTION, isRealConnect is
        // false, and both timings are Integer.MAX_VALUE.
        if (isNetAvailable()) {
            ping.net = getNetworkType();
            Socket socket = new Socket();
            try {
                long start = System.currentTimeMillis();
                String ip = InetAddress.getByName(host.getHost()).getHostAddress();
                long dns = System.currentTimeMillis();
                int port = host.getPort();
                port = port == -1 ? 80 : port;
                // Fails after 1000 ms; any failure here or in DNS lands in the catch, which leaves
                // isRealConnect false and the timings at their defaults.
                socket.connect(new InetSocketAddress(ip, port), 1000);
                ping.isRealConnect = socket.isConnected();
                long over = System.currentTimeMillis();
                // dns is the time spent resolving the name; cnt is the time from resolution to the
                // finished connect.
                ping.dns = (int) (dns - start);
                ping.cnt = (int) (over - dns);
                ping.host = host.getHost();
                ping.ip = ip;
            } catch (Exception e) {
                Log.e("Net", "Unable to ping");
            } finally {
                // The socket is closed on every path, whether or not the connect succeeded.
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ping;
    }


    public static class Ping {
        public String net = "NO_CONNECTION";
        public boolean isRealConnect;
        public String host = "";
        public String ip = "";
        /**
         * Integer.MAX_VALUE marks a timing that was never measured.
         */
        public int dns = Integer.MAX_VALUE;
        public int cnt = Integer.MAX_VALUE;
    }
}
