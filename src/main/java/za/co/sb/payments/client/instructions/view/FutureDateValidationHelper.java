/*
 * Stateless checks on a payment's value date, all measured in the server time zone with times cut
 * to midnight; the past-date and range checks also show their own error dialog when they fail.
 */
package za.co.sb.payments.client.instructions.view;

import java.util.Calendar;
import java.util.Date;

import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.instructionservice.to.InstrumentTO;

/** Checks of a payment's value date: not in the past, within the days the instrument allows ahead. */
public class FutureDateValidationHelper {

    /** Warns when the date is before today; whether it is. */
    public boolean showWarningMessageForPastDate(Date date) {
        // Compares with midnight today in the server zone, so any time earlier today is not past;
        // null is never past.
        boolean past = date != null && date.before(DateConverter2.minimizeTime(new Date(), SBTimeZones.SERVER));
        if (past) {
            SBI18NDisplayDialog.showI18NErrorDialog(null, "gERRdateEnteredisPastDate", "INIwarning");
        }
        return past;
    }

    /** Whether the two dates fall on the same day. */
    public boolean isDateOnlyEqual(Date first, Date second) {
        return DateConverter2.minimizeTime(first, SBTimeZones.SERVER).equals(DateConverter2.minimizeTime(second, SBTimeZones.SERVER));
    }

    /** The value date may not be chosen where the instrument fixes it (spot value date). */
    public void disableValueDate(SBCalendarTextField valueDate, InstrumentTO instrument) {
        // A null instrument leaves the field editable.
        valueDate.setEnabled(instrument == null || !"Yes".equalsIgnoreCase(instrument.getSpotValueDate()));
    }

    /**
     * Whether the date lies within the range of days ahead of today the instrument allows; a date
     * outside it is refused with a warning and the previous date shown again.
     */
    public boolean valueDateValidation(Date selected, Date previous, String valueDateRange) {
        if (selected == null) {
            return false;
        }
        Calendar limit = Calendar.getInstance(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        limit.setTime(DateConverter2.minimizeTime(new Date(), SBTimeZones.SERVER));
        // The range string must be a whole number of days, or parsing throws, as it does on null.
        // Example: a range of 5 puts the limit at midnight five days ahead.
        limit.add(Calendar.DAY_OF_MONTH, Integer.parseInt(valueDateRange.trim()));
        // Returns true when the date is refused and false when it is accepted or null; a date on
        // the limit day passes only at midnight, since any later time is after the limit.
        if (selected.after(limit.getTime())) {
            SBI18NDisplayDialog.showI18NErrorDialog(null, "PAY_ERRvalueDateOutOfRange", "INIwarning");
            return true;
        }
        return false;
    }

    /** Whether the transfer currency is the ordering account's own. */
    public boolean validateCurrencyMatch(String accountCurrency, String transferCurrency) {
        // The match ignores case; a null account currency never matches.
        return accountCurrency != null && accountCurrency.equalsIgnoreCase(transferCurrency);
    }
}
