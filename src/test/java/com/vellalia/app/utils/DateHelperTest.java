/*
 * Pins the JVM default time zone to one with daylight saving, so the day-difference cases cross a
 * short day. It checks that ISO 8601 strings in UTC round-trip to the millisecond and that
 * unreadable input gives null instead of throwing.
 */
package com.vellalia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateHelperTest {

    private TimeZone defaultTimeZone;

    @Before
    public void useTimeZoneWithDaylightSaving() {
        // The default zone is JVM-wide, so it is saved here and put back after each test.
        defaultTimeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(defaultTimeZone);
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes seconds and milliseconds, so each timestamp is exact. Months are
        // zero-based, hence the Calendar constants.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void daysDifferenceCountsCalendarDays() {
        assertEquals(0, DateHelper.findDaysDiff(at(2018, Calendar.AUGUST, 1, 0, 5), at(2018, Calendar.AUGUST, 1, 23, 55)));
        // Only two hours apart, but across midnight, so the result is one calendar day.
        assertEquals(1, DateHelper.findDaysDiff(at(2018, Calendar.AUGUST, 1, 23, 0), at(2018, Calendar.AUGUST, 2, 1, 0)));
        // A later first date gives a negative count: from 6 August back to 1 August is -5,
        // whatever the times of day.
        assertEquals(-5, DateHelper.findDaysDiff(at(2018, Calendar.AUGUST, 6, 9, 0), at(2018, Calendar.AUGUST, 1, 21, 0)));
        // 2018-03-11 has 23 hours there.
        assertEquals(2, DateHelper.findDaysDiff(at(2018, Calendar.MARCH, 10, 12, 0), at(2018, Calendar.MARCH, 12, 12, 0)));
        assertEquals(at(2018, Calendar.MARCH, 11, 0, 0), DateHelper.stripTime(new Date(at(2018, Calendar.MARCH, 11, 18, 30))).getTime());
    }

    @Test
    public void iso8601RoundTripsInUtc() {
        Date date = new Date(1533161645120L);
        assertEquals("2018-08-01T22:14:05.120Z", DateHelper.toISO8601UTC(date));
        assertEquals(date, DateHelper.fromISO8601UTC("2018-08-01T22:14:05.120Z"));
        // Without fractional seconds the milliseconds are zero, so 1533161645120 becomes
        // 1533161645000.
        assertEquals(new Date(1533161645000L), DateHelper.fromISO8601UTC("2018-08-01T22:14:05Z"));
    }

    @Test
    public void unreadableDatesGiveNull() {
        assertNull(DateHelper.fromISO8601UTC(null));
        assertNull(DateHelper.fromISO8601UTC(""));
        assertNull(DateHelper.fromISO8601UTC("yesterday"));
        // Month 13 and day 45 give null, so out-of-range fields are not rolled over into a later
        // date.
        assertNull(DateHelper.fromISO8601UTC("2018-13-45T22:14:05.120Z"));
        assertNull(DateHelper.toISO8601UTC(null));
    }
}
