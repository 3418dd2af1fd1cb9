package com.vellalia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for day counting (in the device's time zone) and for the ISO-8601 UTC strings that
 * the web services send and receive, e.g. "2018-08-01T22:14:05.120Z".
 */
public class DateHelper {

    private static final String ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Accepted when reading only: the same form without milliseconds.
     */
    private static final String ISO_8601_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * The same day at 00:00:00.000 local time.
     */
    public static Date stripTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Calendar days from the first instant to the second (negative when the second is earlier),
     * whatever the times of day: 23:00 to 01:00 the next day is 1. Rounding keeps days of 23 or
     * 25 hours, at daylight-saving changes, whole.
     */
    public static int findDaysDiff(long unixStartTime, long unixEndTime) {
        long start = stripTime(new Date(unixStartTime)).getTime();
        long end = stripTime(new Date(unixEndTime)).getTime();
        return (int) Math.round((end - start) / (double) MILLIS_PER_DAY);
    }

    /**
     * Null for null, empty or unreadable text.
     */
    public static Date fromISO8601UTC(String dateString) {
        if (dateString == null) {
            return null;
        }
        for (String format : new String[]{ISO_8601_FORMAT, ISO_8601_FORMAT_NO_MILLIS}) {
            try {
                return utcFormat(format).parse(dateString);
            } catch (ParseException e) {
                // tried with the next format
            }
        }
        return null;
    }

    /**
     * Null for a null date.
     */
    public static String toISO8601UTC(Date date) {
        if (date == null) {
            return null;
        }
        return utcFormat(ISO_8601_FORMAT).format(date);
    }

    private static SimpleDateFormat utcFormat(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.setLenient(false);
        return dateFormat;
    }
}
