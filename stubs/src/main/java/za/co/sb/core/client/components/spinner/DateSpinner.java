/*
 * Stand-in for the client framework's time spinner: a JSpinner of dates whose editor shows the
 * time of the style given (SHORT: HH:mm, others HH:mm:ss) in the zone named (SERVER: the server's
 * zone, Africa/Johannesburg; USER: the machine's own).
 */
package za.co.sb.core.client.components.spinner;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import za.co.sb.core.client.components.calendar.SBDateFormattedField.DateType;

public class DateSpinner extends JSpinner {

    private static final long serialVersionUID = 1L;

    public DateSpinner(Enum<?> style, Date date, Enum<?> timeZone) {
        super(new SpinnerDateModel(date == null ? new Date() : date, null, null, Calendar.MINUTE));
        DateEditor editor = new DateEditor(this, style != null && "SHORT".equals(style.name()) ? "HH:mm" : "HH:mm:ss");
        editor.getFormat().setTimeZone(timeZone != null && "SERVER".equals(timeZone.name())
                ? TimeZone.getTimeZone("Africa/Johannesburg") : TimeZone.getDefault());
        setEditor(editor);
        editor.getTextField().setValue(getValue());
    }

    /** The time chosen (the spinner's value; the date type does not change it). */
    public Date getSelectedTime(DateType type) {
        return (Date) getValue();
    }
}
