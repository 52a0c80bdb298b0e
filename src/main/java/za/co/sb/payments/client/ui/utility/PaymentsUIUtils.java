/*
 * Converts values to the text that payment tables store; a date at the epoch gives "0", and a null
 * date stays null.
 */
package za.co.sb.payments.client.ui.utility;

import java.util.Date;

/**
 * Values of the payment screens as their table cells hold them.
 */
public final class PaymentsUIUtils {

    private PaymentsUIUtils() {
    }

    /** A date as the epoch millis a Date column holds; null for no date. */
    public static String toString(Date date) {
        return date == null ? null : String.valueOf(date.getTime());
    }
}
