package com.huawei.music.common.core.utils;

import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.music.common.core.log.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date time utilities
 */
public final class TimeUtils {

    /**
     * java.time exists only from API 26. Below that this stays null and is only read behind the
     * same version check.
     */
    private static final DateTimeFormatter COMPACT_DATE_FORMATTER;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            COMPACT_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
        } else {
            COMPACT_DATE_FORMATTER = null;
        }
    }

    /**
     * Calculate the number of days from earlier to later.
     *
     * @param later the later date, format:yyyyMMddHHmmss
     * @param earlier the earlier date, format:yyyyMMddHHmmss
     * @return the number of days between two dates (Integer.MIN_VALUE in the case of failure, -1 if later is before
     * earlier)
     */
    public static int daysBetween(String later, String earlier) {
        long timeSub;
        long earlierTime;
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. Both strings
        // are read in the device time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

        try {
            Date laterDate = simpleDateFormat.parse(later);
            Date earlierDate = simpleDateFormat.parse(earlier);
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(laterDate);
            long laterTime = calendar.getTimeInMillis();
            calendar.setTime(earlierDate);
            earlierTime = calendar.getTimeInMillis();
            timeSub = laterTime - earlierTime;
            // Any negative gap returns -1, whatever its size. Parse failures return
            // Integer.MIN_VALUE.
            if (timeSub < 0) {
                return -1;
            }
        } catch (ParseException e) {
            return Integer.MIN_VALUE;
        }

        // Integer division counts whole 24-hour periods, e.g. a gap of 47h59m gives 1.
        long days = timeSub / DateUtils.DAY_IN_MILLIS;
        return (int) days;
    }

    /**
     * Return the current time in UTC milliseconds.
     */
    public static long getUtcTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        int offset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        // The result is the current epoch millis minus the local zone and DST offsets, e.g. 8
        // hours less in a UTC+8 zone.
        calendar.add(Calendar.MILLISECOND, -(offset + dstOffset));
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the UTC timestamp in seconds from a UTC time string as "yyyyMMddHHmmss".
     */
    public static long parseUtcSeconds(String utc) {
        if (StringUtils.isEmptyChars(utc)) {
            return 0;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        // The string is read as UTC whatever the device zone is. An unparseable string returns 0,
        // the same as an empty one.
        df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        try {
            Date date = df.parse(utc);
            return date.getTime() / TimeUnit.SECONDS.toMillis(1L);
        } catch (ParseException e) {
            AppLogger.error("TimeUtils", "Error date: utc is " + utc);
        }

        return 0;
    }

    /**
     * Returns the formatted time.
     */
    public static String formatDuration(int time) {
        // time is in milliseconds, and the GMT zone makes the output elapsed time, e.g. 95000
        // gives "01:35".
        SimpleDateFormat format = time >= DateUtils.HOUR_IN_MILLIS ? new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                : new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(time);
    }

    /**
     * Determines whether the given time is in the valid time period.
     * @param time current time as "yyyyMMddHHmmss"
     * @param startTime start time as "yyyyMMddHHmmss"
     * @param endTime end time as "yyyyMMddHHmmss"
     * @return true if so, false otherwise
     */
    public static boolean isInRange(String time, String startTime, String endTime) {
        if (StringUtils.isEmptyChars(time)) {
            return true;
        }

        int startNum;
        if (!StringUtils.isEmptyChars(startTime)) {
            startNum = daysBetween(time, startTime);
        } else {
            startNum = 1;
        }

        int endNum;
        if (!StringUtils.isEmptyChars(endTime)) {
            endNum = daysBetween(endTime, time);
        } else {
            endNum = 1;
        }

        // If either bound fails to parse, the result is false, never true.
        if (startNum == Integer.MIN_VALUE || endNum == Integer.MIN_VALUE) {
            return false;
        }
        return startNum >= 0 && endNum >= 0;
    }

    /**
     * Calculate the number of days from earlier to later
     *
     * @param later the later date, format:yyyyMMddHHmmss
     * @param earlier the earlier date, format:yyyyMMddHHmmss
     * @return the number of days between two dates (falls back to daysBetween when parsing fails or
     * java.time is unavailable)
     */
    public static int daysBetweenWithFallback(String later, String earlier) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Only the date part is kept, so this counts calendar-date changes. For example,
                // 23:00 to 01:00 the next day gives 1 here but 0 in daysBetween, and later before
                // earlier gives a negative count, not -1.
                LocalDate start = LocalDate.parse(earlier, COMPACT_DATE_FORMATTER);
                LocalDate end = LocalDate.parse(later, COMPACT_DATE_FORMATTER);
                return (int) start.until(end, ChronoUnit.DAYS);
            } catch (Exception e) {
                AppLogger.errorWithThrowable("TimeUtils", "TimeUtils", e);
            }
        }
        // Used below API 26 or when either string fails to parse.
        return daysBetween(later, earlier);
    }

    /**
     * Get the current time in UTC.
     */
    public static String formatUtcNow() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Format the time display.
     */
    public static String formatNowWithPattern(String pattern) {
        if (StringUtils.isEmptyChars(pattern)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // Formats in UTC. An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return simpleDateFormat.format(new Date());
    }

    /**
     * Get the current time.
     */
    public static String formatCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        // No zone is set, so unlike formatUtcNow this uses the device zone.
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Formats a millisecond timestamp string as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatMillisString(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // An unparseable string becomes 0, so the epoch is formatted in the device zone.
        Date date = new Date(NumberUtils.parseLong(dateString, 0));
        return simpleDateFormat.format(date);
    }

    /**
     * Formats a millisecond timestamp string as "yyyyMMddHHmmss".
     */
    public static String formatCompactTime(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        Date date = new Date(NumberUtils.parseLong(dateString, 0));
        return simpleDateFormat.format(date);
    }
}
