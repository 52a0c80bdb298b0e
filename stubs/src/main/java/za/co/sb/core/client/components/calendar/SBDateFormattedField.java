/*
 * Stand-in for the client framework's date field: a text field holding a date as yyyy/MM/dd text,
 * read in the time zone it was made for (the server's, Africa/Johannesburg, or the user's own).
 */
package za.co.sb.core.client.components.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;

public class SBDateFormattedField extends SBTextField {

    private static final long serialVersionUID = 1L;

    /** What the day typed is read as. */
    public enum DateType {
        /** The calendar date: the day's start in the machine's own zone, so a plain format shows the day typed. */
        DATE,
        /** The start of the day in the field's zone, the first moment a range from it holds. */
        FROM_DATE,
        /** The end of the day in the field's zone, the last moment a range to it holds. */
        TO_DATE
    }

    public static final String PATTERN = "yyyy/MM/dd";

    private final TimeZone timeZone;

    /** A field showing the date given (none when null), read in the zone named (SERVER or USER). */
    public SBDateFormattedField(Date date, Enum<?> timeZone) {
        super(PATTERN.length());
        this.timeZone = timeZoneOf(timeZone);
        setMaxLength(PATTERN.length());
        setDate(date);
    }

    /** The server's zone for SERVER, the machine's own for any other. */
    static TimeZone timeZoneOf(Enum<?> zone) {
        return zone != null && "SERVER".equals(zone.name()) ? TimeZone.getTimeZone("Africa/Johannesburg")
                : TimeZone.getDefault();
    }

    public String getPattern() {
        return PATTERN;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    private SimpleDateFormat format(TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        format.setLenient(false);
        format.setTimeZone(zone);
        return format;
    }

    public void setDate(Date date) {
        setText(date == null ? "" : format(timeZone).format(date));
    }

    /** Shows the date given (none when null). */
    public void setSelectedDate(Date date) {
        setDate(date);
    }

    /** True when no date is typed. */
    public boolean checkIfNull() {
        return getText() == null || getText().trim().isEmpty();
    }

    /** Null when the text is empty or a date of the pattern; else the message telling so. */
    public SBMessage validateDate() {
        if (checkIfNull()) {
            return null;
        }
        try {
            parse(timeZone);
            return null;
        } catch (ParseException e) {
            return new SBMessage(SBMessage.ERROR, "MSGinvalidDateFormat", PATTERN);
        }
    }

    /** The start of the day typed, in the field's zone; null when none is typed. */
    public Date getDate() {
        return getSelectedDate(DateType.FROM_DATE);
    }

    /** The moment of the day typed that the type names; null when none is typed. */
    public Date getSelectedDate(DateType type) {
        if (checkIfNull()) {
            return null;
        }
        Date day;
        try {
            day = parse(type == DateType.DATE ? TimeZone.getDefault() : timeZone);
        } catch (ParseException e) {
            throw new TanzaniteBusinessException("MSGinvalidDateFormat", e);
        }
        if (type != DateType.TO_DATE) {
            return day;
        }
        Calendar end = Calendar.getInstance(timeZone);
        end.setTime(day);
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MILLISECOND, -1);
        return end.getTime();
    }

    private Date parse(TimeZone zone) throws ParseException {
        String text = getText().trim();
        if (text.length() != PATTERN.length()) {
            throw new ParseException(text, 0);
        }
        return format(zone).parse(text);
    }
}
