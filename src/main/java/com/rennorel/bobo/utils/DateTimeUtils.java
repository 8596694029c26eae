/*
 * Converts between Date objects, date strings and Unix timestamps held as strings of seconds, and
 * renders weekdays, relative times and durations. Most timestamp helpers multiply seconds by 1000
 * and pass the result to formatSafely, which returns an empty string instead of throwing. The day
 * counters format both timestamps to yyyy-MM-dd, parse them back through parseDate(format, time)
 * and divide the millisecond gap by one day. A new SimpleDateFormat is built on every call, so no
 * formatter is shared between threads.
 */
package com.rennorel.bobo.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
    public static String formatDate(Date date) {
        return formatDate("yyyy-MM-dd", date);
    }

    /**
     * Despite its name, separator is the whole SimpleDateFormat pattern.
     */
    public static String formatDate(String separator, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(separator);
        return sdf.format(date);
    }

    /**
     * 解析日期 yyyy-MM-dd
     */
    public static Date parseDate(String val) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Defaults to the current moment, so an unparsable string yields now rather than null.
        Date result = new Date();
        try {
            result = sdf.parse(val);
        } catch (ParseException e) {
        }
        return result;
    }

    public static Date dateFromMillis(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
        Date result = new Date(timestamp);
        try {
            sdf.format(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回日期对应的具体星期天几
     */
    @android.support.annotation.NonNull
    private static String weekdayName(int dayOfWeek) {
        // Any value outside SUNDAY..SATURDAY keeps this default label.
        String weekDayString = "星期天";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekDayString = "星期日";
                break;
            case Calendar.MONDAY:
                weekDayString = "星期一";
                break;
            case Calendar.TUESDAY:
                weekDayString = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekDayString = "星期三";
                break;
            case Calendar.THURSDAY:
                weekDayString = "星期四";
                break;
            case Calendar.FRIDAY:
                weekDayString = "星期五";
                break;
            case Calendar.SATURDAY:
                weekDayString = "星期六";
                break;
            default:
                break;
        }
        return weekDayString;
    }

    public static String weekdayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return weekdayName(c.get(Calendar.DAY_OF_WEEK));
    }


    public static String weekdayOf(String val) {
        Calendar c = Calendar.getInstance();
        // An unparsable string makes parseDate return the current date, so today's weekday is
        // returned.
        c.setTime(parseDate(val));
        return weekdayName(c.get(Calendar.DAY_OF_WEEK));
    }


    /**
     * 格式化时间
     *
     * @param timStr：Unix时间戳
     * @return "yyyy-MM-dd"格式的时间字符串
     */
    public static String formatDateText(String timStr) {
        return formatTimestamp("yyyy-MM-dd", timStr);
    }

    /**
     * 格式化时间
     *
     * @param format       时间格式
     * @param timeSeconds： Unix时间戳 (为从1970年1月1日（UTC/GMT的午夜）开始所经过的秒数)
     */
    public static String formatTimestamp(String format, String timeSeconds) {
        // The seconds are parsed here, outside formatSafely's try, so a non-numeric or empty
        // string throws NumberFormatException; "1" becomes 1000 ms.
        return formatSafely(format, Long.parseLong(timeSeconds) * 1000);
    }

    public static String formatSafely(String format, Object val) {
        //SimpleDateFormat是线程不安全的
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // The literal string "null" is treated like a null value, and both give an empty
            // string. Any format error, such as a bad pattern or a value that is neither Date nor
            // Number, also gives an empty string.
            if (val == null || "null".equals(val)) {
                return "";
            }
            return sdf.format(val);
        } catch (Exception e) {
            return "";
        }
    }


    public static String relativeTime(String timeMillis) {
        return relativeTime("yyyy-MM-dd", timeMillis);
    }

    /**
     * @param timeSeconds: 秒数
     * @return 格式化后的时间
     */
    public static String relativeTime(String format, String timeSeconds) {
        String result = "";
        if (!TextUtils.isEmpty(timeSeconds)) {
            result = DateUtils.getRelativeTimeSpanString(Long.parseLong(timeSeconds) * 1000,
                    System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NUMERIC_DATE).toString();
            // Recent times come back as phrases such as minutes or hours ago. When the span text
            // contains a slash it is in numeric-date form, and it is replaced by the timestamp
            // formatted with the given pattern.
            if (!TextUtils.isEmpty(result) && result.contains("/")) {
                result = formatTimestamp(format, timeSeconds);
            }
        }

        return result;
    }

    /*
     * 按格式解析时间字符串
     */
    public static Date parseDate(String format, String time) {
        DateFormat df = new SimpleDateFormat(format);
        // Unlike parseDate(String), a failed parse here logs and returns null.
        Date result = null;
        try {
            result = df.parse(time);
        } catch (ParseException e) {
            Logger.d("parseDate failed !");
        }
        return result;
    }


    /**
     * @param beginTime: 秒数
     * @param endTime:   秒数
     * @return 相差多少天
     */
    public static int inclusiveDays(String beginTime, String endTime) {
        // Counts both ends: two timestamps on the same calendar day give 0 + 1 = 1.
        return daysBetween(beginTime, endTime) + 1;
    }

    public static int diffDays(String beginFormat, String beginTime, String endFormat, String endTime) {
        Date begin = parseDate(beginFormat, beginTime);
        Date end = parseDate(endFormat, endTime);
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        beginCalendar.setTime(begin);
        endCalendar.setTime(end);
        long beginTimeMills = beginCalendar.getTimeInMillis();
        long endTimeMills = endCalendar.getTimeInMillis();
        // Integer division truncates toward zero, so a 36-hour gap counts as 1 day, and an end
        // before the begin gives a negative count.
        long between_days = (endTimeMills - beginTimeMills) / (1000 * 3600 * 24);
        return (int) between_days;
    }

    /**
     * @param beginTime: 秒数
     * @param endTime:   秒数
     * @return 相差多少天
     */
    public static int daysBetween(String beginTime, String endTime) {
        // Both timestamps are cut to their local calendar day before counting, so 23:00 on one day
        // and 01:00 the next are 1 day apart, not 0.
        return diffDays("yyyy-MM-dd",
                formatTimestamp("yyyy-MM-dd", beginTime),
                "yyyy-MM-dd",
                formatTimestamp("yyyy-MM-dd", endTime));
    }


    public static String addDays(String timeSeconds, int daysNum) {
        // An empty input or a negative day count returns the input seconds string unformatted;
        // every other path returns a yyyy-MM-dd string.
        if (TextUtils.isEmpty(timeSeconds) || daysNum < 0) {
            return timeSeconds;
        }
        // Days are converted to seconds before adding: 2 days is 172800 seconds. That is added to
        // the parsed timestamp, and the sum times 1000 is passed to Date.
        long addMills = 3600 * 24 * daysNum;
        return formatSafely("yyyy-MM-dd", new Date((Long.parseLong(timeSeconds) + addMills) * 1000));
    }

    /**
     * 根据年月日生成时间
     *
     * @param month month值范围是:0到11
     */
    public static Date buildDate(int year, int month, int day) throws IllegalArgumentException {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set; hour, minute, second and millisecond keep their values
        // from the current time.
        calendar.set(year, month, day);
        return calendar.getTime();
    }


    /**
     * 格式化时长
     *
     * @param durationMill 毫秒
     */
    public static String formatDuration(long durationMill) {
        long seconds = durationMill / 1000;

        long minutes = 0;
        long hours = 0;

        boolean hasHours = false;

        // Hours appear only from 60 minutes up. 3725000 ms is 3725 s, or 62 minutes, so it renders
        // 01:02:05, while 125000 ms renders 02:05.
        if (seconds / 60 >= 60) {
            hasHours = true;
            hours = (seconds / 60) / 60;
            minutes = (seconds / 60) % 60;
        } else {
            minutes = seconds / 60;
        }
        seconds = seconds % 60;
        if (hasHours) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }
}
