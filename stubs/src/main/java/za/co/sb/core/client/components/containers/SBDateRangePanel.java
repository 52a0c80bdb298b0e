/*
 * Stand-in for the client framework's date range panel: a titled panel with a from and a to
 * calendar field. It reads the range (the from day's start, the to day's end) and checks it.
 */
package za.co.sb.core.client.components.containers;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;

import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.calendar.SBDateFormattedField.DateType;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;

public class SBDateRangePanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBCalendarTextField fromCalendarTextField;
    private final SBCalendarTextField toCalendarTextField;

    /** An empty range, read in the zone named (SERVER or USER). */
    public SBDateRangePanel(String titleKey, Enum<?> timeZone) {
        this(titleKey, null, null, false, timeZone);
    }

    /** A range from and to the dates given (none when null); a mandatory range's title is marked. */
    public SBDateRangePanel(String titleKey, Date fromDate, Date toDate, boolean mandatory, Enum<?> timeZone) {
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(mandatory ? new SBI18NMandatoryTitledBorder(BorderFactory.createEtchedBorder(), titleKey)
                : new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), titleKey));
        fromCalendarTextField = new SBCalendarTextField(fromDate, timeZone);
        toCalendarTextField = new SBCalendarTextField(toDate, timeZone);
        add(new SBI18NLabel("INIfrom"));
        add(fromCalendarTextField);
        add(new SBI18NLabel("INIto"));
        add(toCalendarTextField);
    }

    public SBCalendarTextField getFromCalendarTextField() {
        return fromCalendarTextField;
    }

    public SBCalendarTextField getToCalendarTextField() {
        return toCalendarTextField;
    }

    /** The start of the from day; null when none is typed. */
    public Date getFromDate() throws TanzaniteBusinessException {
        return fromCalendarTextField.getSelectedDate(DateType.FROM_DATE);
    }

    /** The end of the to day; null when none is typed. */
    public Date getToDate() throws TanzaniteBusinessException {
        return toCalendarTextField.getSelectedDate(DateType.TO_DATE);
    }

    public void setFromDate(Date date) {
        fromCalendarTextField.getTxtDate().setDate(date);
    }

    public void setToDate(Date date) {
        toCalendarTextField.getTxtDate().setDate(date);
    }

    public void resetError() {
        fromCalendarTextField.resetError();
        toCalendarTextField.resetError();
    }

    /**
     * Checks the range, marking the fields at fault: a date not of the pattern gives
     * MSGinvalidFromDateFormat or MSGinvalidToDateFormat, a from day after the to day gives
     * MSGinvalidDateRangeOwnTransfer. Empty when the range is good.
     */
    public List<SBMessage> validateFieldValues() {
        List<SBMessage> messages = new ArrayList<>();
        resetError();
        String pattern = fromCalendarTextField.getTxtDate().getPattern();
        if (fromCalendarTextField.getTxtDate().validateDate() != null) {
            messages.add(new SBMessage(SBMessage.ERROR, "MSGinvalidFromDateFormat", pattern));
            fromCalendarTextField.setInError("MSGinvalidFromDateFormat", new Object[] {pattern});
        }
        if (toCalendarTextField.getTxtDate().validateDate() != null) {
            messages.add(new SBMessage(SBMessage.ERROR, "MSGinvalidToDateFormat", pattern));
            toCalendarTextField.setInError("MSGinvalidToDateFormat", new Object[] {pattern});
        }
        if (messages.isEmpty()) {
            Date from = getFromDate();
            Date to = getToDate();
            if (from != null && to != null && from.after(to)) {
                messages.add(new SBMessage(SBMessage.ERROR, "MSGinvalidDateRangeOwnTransfer"));
                fromCalendarTextField.setInError("MSGinvalidDateRangeOwnTransfer");
            }
        }
        return messages;
    }
}
