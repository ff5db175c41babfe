/*
 * Converts between yyyy-MM-dd strings and millisecond timestamps in the default time zone, and
 * formats second counts as clock strings. The relative-day helpers shift the current time by whole
 * 24-hour steps and format it through the shared calendar and formatter. getCustomStr parses both
 * its input and those helpers' output back to midnight timestamps, then labels the date as the day
 * before yesterday, yesterday or today. The static calendar and formatter are mutable and are
 * shared by every getDate call.
 */
package com.ixnevel.corelib.utils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {
    /**
     * Mutated by each getDate call through setTimeInMillis.
     */
    private static GregorianCalendar calendar = new GregorianCalendar();
    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    // 把 yyyy-MM-dd 格式的日期解析为时间戳
    public static long getMillis(String params) {
        // Input with fewer than three parts throws ArrayIndexOutOfBoundsException. A non-numeric
        // part throws NumberFormatException in the overload below.
        String[] params_values = params.split("-");
        return getMillis(params_values[0], params_values[1], params_values[2]);
    }

    /**
     * 获取指定日期的时间戳，月份从1开始
     */
    public static long getMillis(String year, String month, String day) {
        // Subtracts one to turn a 1-based month into Calendar's 0-based month.
        return getMillis(Integer.parseInt(year), Integer.parseInt(month) - 1,
                Integer.parseInt(day));
    }

    /**
     * 获取指定日期的时间戳，月份从0开始
     */
    public static long getMillis(int year, int month, int day) {
        // The result is midnight of that day. GregorianCalendar is lenient by default, so month 12
        // rolls over to January of the following year.
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取当前时间的时间戳
     */
    public static long getNow() {
        GregorianCalendar calendar = new GregorianCalendar();
        return calendar.getTimeInMillis();
    }

    /**
     * 传入时间戳获取到日期字符串
     */
    public static String getDate(long day) {
        calendar.setTimeInMillis(day);
        return formatter.format(calendar.getTime());
    }

    /**
     * 获取当前天的时间
     */
    public static String getTodayData() {
        return getDate(getNow());
    }

    /**
     * 获取明天的时间
     */
    public static String getTomoData() {
        // 24 * 3600 * 1000 is 86,400,000, which fits in an int. The sum with getNow() is computed
        // as a long.
        return getDate(getNow() + 24 * 3600 * 1000);

    }

    /**
     * 获取后天的时间
     */
    public static String getTheDayData() {
        return getDate(getNow() + 24 * 3600 * 1000 + 24 * 3600 * 1000);
    }

    public static String getYesData() {
        return getDate(getNow() - 24 * 3600 * 1000);
    }

    /**
     * 获取前天的时间
     */
    public static String getBeforeYesData() {
        return getDate(getNow() - 24 * 3600 * 1000 - 24 * 3600 * 1000);
    }

    /**
     * 获取自定义的字符
     */
    public static String getCustomStr(String dateStr) {
        String dateStr0 = dateStr;
        // The input is compared as midnight timestamps. Any date other than those three is
        // returned unchanged.
        if (TimeUtil.getMillis(dateStr0) == TimeUtil
                .getMillis(getBeforeYesData()))
            dateStr0 = "前天";
        else if (TimeUtil.getMillis(dateStr0) == TimeUtil
                .getMillis(getYesData()))
            dateStr0 = "昨天";
        else if (TimeUtil.getMillis(dateStr0) == TimeUtil
                .getMillis(getTodayData()))
            dateStr0 = "今天";
        return dateStr0;
    }

    /**
     * 格式化时间返回时分秒
     */
    public static String timeFormat(double timer) {
        // Example with 3725 seconds: sec = 5, minutes = 62 % 60 = 2, hour_minute = 62.08, which is
        // above 59, so hour = 1 and the result is "01:02:05". With 125 seconds the result is
        // "02:05". With 3560 seconds, hour_minute is 59.33, so the result is "00:59:20".
        StringBuilder sb = new StringBuilder();
        boolean iscut = false;
        int hour = 0;
        int time_sec = (int) (timer % 60);
        int time_minute = (int) (timer / 60 % 60);

        double hour_minute = timer / 60;
        if (hour_minute > 59) {
            iscut = true;
            double time_hour = hour_minute / 60;
            hour = (int) time_hour;
        }

        if (iscut)
            sb.append(formatPlayTime(hour)).append(":");
        sb.append(formatPlayTime(time_minute)).append(":");
        sb.append(formatPlayTime(time_sec));

        return sb.toString();
    }

    public static String formatPlayTime(double time_) {
        // Pads to at least two digits, for example 5 becomes "05" and 123 stays "123".
        DecimalFormat format = new DecimalFormat("#####00");
        return format.format(time_);
    }

    public static String getCurrentDateForAnalytics() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sd.format(calendar.getTime());
    }
}
