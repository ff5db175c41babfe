package com.galnerex.caidou;

/**
 * Build-time settings of the app.
 */
public class AppConstants {
    /**
     * The back end; on this machine the stand-in server of stubs/server.
     */
    public static String releaseBaseUrl = "http://127.0.0.1:18080/";

    public static String configVersion = "1";

    public static String appName = "英语练习";
}
