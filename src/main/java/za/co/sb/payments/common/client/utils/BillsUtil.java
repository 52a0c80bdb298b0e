/*
 * Stateless helpers. The only shared setting is the server time zone used by the date formatting,
 * and the texts come from the Internationalizer at the time of each call.
 */
package za.co.sb.payments.common.client.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

/**
 * Helpers of the bill screens: a bill's due date, the date and time of a bill action, the texts of
 * a biller's reference fields and the warning shown before a bill with payments is paid, and the
 * status code of a bill being paid.
 */
public final class BillsUtil {

    private static final String DYNAMIC_LABEL_PREFIX = "gINIbillsDynamic";

    private BillsUtil() {
    }

    /** The date a bill is due: its due date, or its action date where it has none. */
    public static Date getDueDate(Date dueDate, Date actionDate) {
        // An absent due date falls back to the action date; when both are null the result is null.
        return dueDate != null ? dueDate : actionDate;
    }

    /**
     * The date and time of a bill action as dd/MM/yyyy HH:mm:ss in the server's zone; the part that
     * is missing is left out.
     */
    public static String getActionDate(Date actionDate, Date actionTime) {
        StringBuilder text = new StringBuilder();
        if (actionDate != null) {
            text.append(serverFormat("dd/MM/yyyy").format(actionDate));
        }
        if (actionTime != null) {
            // The space is added only when a date came first, so a time alone has no leading
            // space.
            text.append(text.length() == 0 ? "" : " ").append(serverFormat("HH:mm:ss").format(actionTime));
        }
        return text.toString();
    }

    /**
     * A new SimpleDateFormat is made on each call, as its instances keep mutable state while
     * formatting. Both parts use the server zone, so the shown time is the server's clock, not the
     * user's.
     */
    private static SimpleDateFormat serverFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        return format;
    }

    /**
     * The text of a biller's reference field: the text of "gINIbillsDynamic" and the label's words
     * capitalised without spaces (e.g. gINIbillsDynamicAccountNumber); where there is none, the
     * label's text under PAY_INI.
     */
    public static String setDynamicLabelValues(String dynamicLabel) {
        // Null and empty labels come back as they are, without a lookup.
        if (StringUtils.isEmpty(dynamicLabel)) {
            return dynamicLabel;
        }
        // "account number" becomes "Account Number", then "AccountNumber", giving the key
        // gINIbillsDynamicAccountNumber.
        String key = DYNAMIC_LABEL_PREFIX + StringUtils.deleteWhitespace(StringUtils.capitaliseAllWords(dynamicLabel));
        String text = Internationalizer.getInstance().retrieveValue(key);
        // When the lookup gives back the key itself, no text is held for it, and the lookup with
        // PAY_INI and the raw label is used instead.
        return key.equals(text) ? Internationalizer.getInstance().retrieveValue("PAY_INI", dynamicLabel) : text;
    }

    /** The option a choice of that many options starts on: the first, or none when there are none. */
    public static int getSelectionIndex(int optionCount) {
        // 3 options start on index 0; a count of 0 or below gives -1, meaning no selection.
        return optionCount > 0 ? 0 : -1;
    }

    /**
     * The warning shown before a bill that already has payments is paid: the text of the message
     * key (its places filled with the parameters when asked), then a line a payment, the initiated
     * ones first, each its date, channel and amount.
     */
    public static String createContinueMessage(String messageKey, List<String[]> initiatedPayments,
            List<String[]> finalPayments, String[] messageParams, boolean fillParams) {
        // With fillParams false the parameters are ignored and the key's text is used as it is.
        StringBuilder text = new StringBuilder(fillParams
                ? Internationalizer.getInstance().retrieveValue(messageKey, messageParams)
                : Internationalizer.getInstance().retrieveValue(messageKey));
        appendPayments(text, initiatedPayments);
        appendPayments(text, finalPayments);
        return text.toString();
    }

    private static void appendPayments(StringBuilder text, List<String[]> payments) {
        // A null list adds nothing.
        if (payments == null) {
            return;
        }
        for (String[] payment : payments) {
            // Each payment starts a new line with its values joined by two spaces: {"a", "b", "c"}
            // gives "a  b  c".
            text.append('\n').append(StringUtils.join(payment, "  "));
        }
    }

    /** The status code of the bill a payment pays; null for none. */
    public static String getBillStatusCode(za.co.sb.payments.instructionservice.to.BillsTO bill) {
        return bill == null ? null : bill.getStatusCode();
    }
}
