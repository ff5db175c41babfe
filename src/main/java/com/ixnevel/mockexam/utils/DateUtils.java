/*
 * Formats a count of seconds as a clock-like string, with hours shown only from a full hour up;
 * parseTime labels minutes and seconds with Chinese units while TPTime separates them with colons.
 */
package com.ixnevel.mockexam.utils;

public class DateUtils {
    /**
     * 将秒数格式化为“分秒”形式，超过一小时时前置小时
     */
    public static String parseTime(double answerTime) {
        StringBuilder sb = new StringBuilder();
        int second = (int) (answerTime % 60);
        int minute = (int) (answerTime / 60 % 60);
        // Hours stay 0 below 3600: 3725 seconds gives second 5, minute 2, hour 1, so parseTime
        // returns 01:02分05秒 and TPTime returns 01:02:05.
        int hour = answerTime / 60 > 59 ? (int) (answerTime / 60 / 60) : 0;
        if (hour > 0) {
            sb.append(FormatUtils.formatPlayTime(hour)).append(":");
        }
        sb.append(FormatUtils.formatPlayTime(minute)).append("分");
        sb.append(FormatUtils.formatPlayTime(second)).append("秒");
        return sb.toString();
    }

    public static String TPTime(double answerTime) {
        StringBuilder sb = new StringBuilder();
        int second = (int) (answerTime % 60);
        int minute = (int) (answerTime / 60 % 60);
        int hour = answerTime / 60 > 59 ? (int) (answerTime / 60 / 60) : 0;
        if (hour > 0) {
            sb.append(FormatUtils.formatPlayTime(hour)).append(":");
        }
        sb.append(FormatUtils.formatPlayTime(minute)).append(":");
        sb.append(FormatUtils.formatPlayTime(second));
        return sb.toString();
    }
}
