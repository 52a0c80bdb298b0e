/*
 * Stand-in for the client framework's date helpers: today, a date moved by a calendar field, and
 * the start of a date's day in a time zone, and whether a date falls on today there.
 */
package za.co.sb.core.client.utils.timezone;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtilities {

    private DateUtilities() {
    }

    /** The present moment. */
    public static Date getCurrentDate() {
        return new Date();
    }

    /** The date moved by the amount in the Calendar field given (e.g. Calendar.DAY_OF_MONTH, -7). */
    public static Date shiftDate(Date date, int calendarField, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField, amount);
        return c.getTime();
    }

    /** Midnight at the start of the date's day in the time zone. */
    public static Date minimizeTime(Date date, TimeZone timeZone) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Whether the date falls on today's day in the time zone; false for no date. */
    public static boolean isDateTheSameAsTodayIgnoringTime(Date date, TimeZone timeZone) {
        return date != null && minimizeTime(date, timeZone).equals(minimizeTime(new Date(), timeZone));
    }
}
