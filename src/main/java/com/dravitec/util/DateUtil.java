/*
 * Converts between server time strings, Date and epoch millis, and derives display strings, day
 * counts and deadlines from them. Most methods that take a string go through parseTimeMillis, so
 * bad input surfaces as IllegalArgumentException from parseDate. The deadline helpers share
 * remainingMillis (deadline minus now) and formatMinutes, and day counting moves both ends to
 * midnight with startOfDay. Each call builds a new SimpleDateFormat or Calendar in the default
 * time zone and locale instead of sharing one instance.
 */
package com.dravitec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期格式化与解析。服务器的时间字符串格式为 "yyyy-MM-dd HH:mm:ss"。
 */
public class DateUtil {

    /** 服务器时间格式，parseDate 的 pattern 为 null 时用它 */
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Display pattern with minute precision, used by format and so by formatDate(String).
     */
    private static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * One minute in millis. The long literal keeps products such as minutes * MINUTE in long
     * arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;

    /**
     * One day in millis, used to turn the gap between two midnights into a day count.
     */
    private static final long DAY = 24 * 60 * MINUTE;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers Sunday 1 through Saturday
     * 7.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 毫秒时间显示为 "yyyy-MM-dd HH:mm"，例如 "2020-01-01 10:00"
     */
    public static String format(long millis) {
        return new SimpleDateFormat(DISPLAY_PATTERN).format(new Date(millis));
    }

    /**
     * 毫秒时间转为服务器格式 "yyyy-MM-dd HH:mm:ss"；formatTime(long) 与它相同
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat(SERVER_PATTERN).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return formatDate(millis);
    }

    /**
     * 服务器时间显示为 "yyyy-MM-dd HH:mm"（去掉秒）；formatDateTime 与它相同
     */
    public static String formatDate(String time) {
        return format(parseTimeMillis(time));
    }

    public static String formatDateTime(String time) {
        return formatDate(time);
    }

    /**
     * 从 time 到现在经过的时长，格式 "HH:mm:ss"（小时可超过 24），例如等待了 1 小时 2 分 3 秒为 "01:02:03"
     */
    public static String formatTime(String time) {
        // A time in the future is clamped to zero elapsed, giving "00:00:00". Integer division
        // drops the leftover millis.
        long seconds = Math.max(0, System.currentTimeMillis() - parseTimeMillis(time)) / 1000;
        // For example, 90061 s gives 90061/3600=25, 1501%60=1 and 61%60=1, so the result is
        // "25:01:01".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern).format(getCurrentDate());
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * date 往后 days 天（负数往前）按 pattern 格式化
     */
    public static String offsetDate(Date date, int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into the month and year, so Jan 31 plus 1 day becomes Feb 1.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /**
     * 按 pattern 解析，pattern 为 null 时按服务器格式；格式不符时抛出 IllegalArgumentException。parse 与它相同
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing. Only text that doesn't match the pattern raises
            // ParseException.
            return new SimpleDateFormat(pattern == null ? SERVER_PATTERN : pattern).parse(text);
        } catch (ParseException e) {
            // Wraps the checked ParseException, keeping it as the cause, so callers need no try
            // block.
            throw new IllegalArgumentException("Unparseable date: " + text, e);
        }
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /**
     * 服务器格式的时间转为毫秒
     */
    public static long parseTimeMillis(String time) {
        return parseDate(time, null).getTime();
    }

    /**
     * 星期几，如 "周一"
     */
    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 从 time 那天到今天相隔的天数（按日历日计，当天为 0）；getDaysSince 与它相同
     */
    public static int getDaysFrom(String time) {
        // Both ends are moved to local midnight first, so 23:59 yesterday and 00:01 today count as
        // 1 day apart.
        long from = startOfDay(new Date(parseTimeMillis(time)));
        long today = startOfDay(getCurrentDate());
        // Rounds instead of truncating because a day that crosses a daylight-saving change lasts
        // 23 or 25 hours: 23/24 = 0.96 rounds to 1. A time in the future gives a negative count.
        return (int) Math.round((today - from) / (double) DAY);
    }

    public static int getDaysSince(String time) {
        return getDaysFrom(time);
    }

    /**
     * time 已到或已过
     */
    public static boolean isTimePassed(String time) {
        // A time equal to now counts as passed.
        return parseTimeMillis(time) <= System.currentTimeMillis();
    }

    /**
     * 现在仍在 time 之后 minutes 分钟之内；isWithinMinutes 与它相同
     */
    public static boolean isWithin(String time, int minutes) {
        // The test is strictly positive, so the window is closed exactly at the deadline, the same
        // boundary CountdownTimer uses with remaining <= 0.
        return remainingMillis(time, minutes) > 0;
    }

    public static boolean isWithinMinutes(String time, int minutes) {
        return isWithin(time, minutes);
    }

    /**
     * time 之后 minutes 分钟的期限还剩多少，如 "剩余14:32"，过期为 "剩余00:00"；formatRemaining 与它相同
     */
    public static String getRemainingTime(String time, int minutes) {
        return "剩余" + formatMinutes(remainingMillis(time, minutes));
    }

    public static String formatRemaining(String time, int minutes) {
        return getRemainingTime(time, minutes);
    }

    /**
     * 把同一天的开始、结束时间拆成 month、day、week、startHour、startMin、endHour、endMin，
     * 例如 "2020-03-07 08:00:00" 到 "2020-03-07 10:30:00" 得到 03、07、周六、08、00、10、30。
     * splitDateRange 与它相同
     */
    public static Map<String, String> parseTimeRange(String start, String end, String pattern) {
        Date startDate = parseDate(start, pattern);
        Date endDate = parseDate(end, pattern);
        // Month, day and weekday come only from start; from end only the hour and minute are read.
        Map<String, String> map = new HashMap<>();
        map.put("month", new SimpleDateFormat("MM").format(startDate));
        map.put("day", new SimpleDateFormat("dd").format(startDate));
        map.put("week", getWeek(startDate));
        map.put("startHour", new SimpleDateFormat("HH").format(startDate));
        map.put("startMin", new SimpleDateFormat("mm").format(startDate));
        map.put("endHour", new SimpleDateFormat("HH").format(endDate));
        map.put("endMin", new SimpleDateFormat("mm").format(endDate));
        return map;
    }

    public static Map<String, String> splitDateRange(String start, String end, String pattern) {
        return parseTimeRange(start, end, pattern);
    }

    /**
     * time 之后 minutes 分钟的期限离现在还剩的毫秒数，已过期为负数
     */
    static long remainingMillis(String time, int minutes) {
        // For example, created at 10:00:00 with 15 minutes and now 10:05:30: 10:15:00 minus
        // 10:05:30 = 570000 ms.
        return parseTimeMillis(time) + minutes * MINUTE - System.currentTimeMillis();
    }

    /**
     * 毫秒显示为 "mm:ss"，负数按 0
     */
    static String formatMinutes(long millis) {
        // Minutes are not capped at 59: 3900000 ms is 3900 s, which shows as "65:00".
        long seconds = Math.max(0, millis) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Returns local midnight of the date's day in the default time zone, as epoch millis.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
