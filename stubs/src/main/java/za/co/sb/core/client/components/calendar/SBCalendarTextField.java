/*
 * Stand-in for the client framework's calendar field: a date field with a button that opens a
 * date picker (a date spinner in a dialog) to fill it.
 */
package za.co.sb.core.client.components.calendar;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import za.co.sb.core.client.components.calendar.SBDateFormattedField.DateType;
import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBCalendarTextField extends JPanel {

    private static final long serialVersionUID = 1L;

    private final SBDateFormattedField txtDate;
    private final Date initialDate;

    /** A field showing the date given (none when null), read in the zone named (SERVER or USER). */
    public SBCalendarTextField(Date date, Enum<?> timeZone) {
        super(new BorderLayout());
        initialDate = date;
        txtDate = new SBDateFormattedField(date, timeZone);
        add(txtDate, BorderLayout.CENTER);
        JButton pick = new JButton("...");
        pick.addActionListener(e -> pickDate());
        add(pick, BorderLayout.EAST);
    }

    public SBDateFormattedField getTxtDate() {
        return txtDate;
    }

    public Date getSelectedDate(DateType type) {
        return txtDate.getSelectedDate(type);
    }

    /** Shows the date given (none when null). */
    public void setSelectedDate(Date date) {
        txtDate.setDate(date);
    }

    /** Shows again the date the field was made with. */
    public void reset() {
        txtDate.setDate(initialDate);
    }

    public void setInError(String key) {
        txtDate.setInError(key);
    }

    public void setInError(String key, Object[] params) {
        txtDate.setInError(key, params);
    }

    public void resetError() {
        txtDate.resetError();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (java.awt.Component child : getComponents()) {
            child.setEnabled(enabled);
        }
    }

    private void pickDate() {
        Date shown = txtDate.validateDate() == null && !txtDate.checkIfNull() ? txtDate.getDate() : new Date();
        JSpinner spinner = new JSpinner(new SpinnerDateModel(shown, null, null, java.util.Calendar.DAY_OF_MONTH));
        JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, txtDate.getPattern());
        editor.getFormat().setTimeZone(txtDate.getTimeZone());
        spinner.setEditor(editor);
        int answer = JOptionPane.showConfirmDialog(this, spinner, Internationalizer.getInstance().retrieveValue("INIdate"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            txtDate.setDate((Date) spinner.getValue());
        }
    }
}
