/*
 * Stand-in for the client framework's date converter: renders and parses dates in the styles of
 * SBDateFormats (date part, then time part) in the server's or the user's time zone.
 */
package za.co.sb.core.client.utils.timezone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateConverter2 {

    /** The zone of the bank's server. */
    private static final String SERVER_TIME_ZONE_ID = "Africa/Johannesburg";

    private DateConverter2() {
    }

    public static TimeZone getTimeZone(SBTimeZones zone) {
        return zone == SBTimeZones.SERVER ? TimeZone.getTimeZone(SERVER_TIME_ZONE_ID) : TimeZone.getDefault();
    }

    /** A calendar of the zone given. */
    public static Calendar getCalendar(SBTimeZones zone) {
        return Calendar.getInstance(getTimeZone(zone));
    }

    /** A format of the date style's pattern followed by the time style's, in the zone given. */
    public static SimpleDateFormat getSimpleDateFormat(SBDateFormats dateStyle, SBDateFormats timeStyle, SBTimeZones zone) {
        String pattern = (dateStyle.getDatePattern() + " " + timeStyle.getTimePattern()).trim();
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        format.setTimeZone(getTimeZone(zone));
        return format;
    }

    /** The date as text in the styles and zone given; null for no date. */
    public static String renderDateAsString(Date date, SBDateFormats dateStyle, SBDateFormats timeStyle, SBTimeZones zone) {
        if (date == null) {
            return null;
        }
        return getSimpleDateFormat(dateStyle, timeStyle, zone).format(date);
    }

    /** The date that the text gives in the styles and zone given. */
    public static Date parseStringForDate(String text, SBDateFormats dateStyle, SBDateFormats timeStyle, SBTimeZones zone)
            throws ParseException {
        if (text == null) {
            throw new ParseException("No date", 0);
        }
        return getSimpleDateFormat(dateStyle, timeStyle, zone).parse(text.trim());
    }

    /** Midnight at the start of the date's day in the zone given. */
    public static Date minimizeTime(Date date, SBTimeZones zone) {
        return DateUtilities.minimizeTime(date, getTimeZone(zone));
    }

    /** The earliest date the client works with: 1 January 1900, server time. */
    public static Date getUsabilityMinimumDate() {
        return serverDate(1900, Calendar.JANUARY, 1, 0, 0, 0, 0);
    }

    /** The latest date the client works with: the last moment of 31 December 9999, server time. */
    public static Date getUsabilityMaximumDate() {
        return serverDate(9999, Calendar.DECEMBER, 31, 23, 59, 59, 999);
    }

    private static Date serverDate(int year, int month, int day, int hour, int minute, int second, int milli) {
        Calendar c = Calendar.getInstance(getTimeZone(SBTimeZones.SERVER));
        c.clear();
        c.set(year, month, day, hour, minute, second);
        c.set(Calendar.MILLISECOND, milli);
        return c.getTime();
    }
}
