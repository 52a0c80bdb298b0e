/*
 * Looks codes up in four fixed maps built once in the static block. Every lookup trims the code;
 * answers and statuses are also upper-cased, and account types lose their leading zeros. The two
 * status maps give text keys that the shared text method resolves through Internationalizer, while
 * the other two give the shown words directly.
 */
package za.co.sb.payments.common.client.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * Turns the codes of the account verification service into what the AVS screens, prints and
 * exports show. A code not known here is shown as it is; a missing one as an empty text.
 */
public final class AVSutils {

    /** Answers to a verification question: Y, N or U. */
    private static final Map<String, String> ANSWERS = new HashMap<String, String>();

    /** Account types by their clearing code. */
    private static final Map<String, String> ACCOUNT_TYPES = new HashMap<String, String>();

    /** Batch statuses by code, as text keys: the same texts the batch status combo offers. */
    private static final Map<String, String> BATCH_STATUSES = new HashMap<String, String>();

    /** Request statuses by code, as text keys: the same texts the response status combo offers. */
    private static final Map<String, String> REQUEST_STATUSES = new HashMap<String, String>();

    static {
        // Keys are upper-case because lookups upper-case the code first.
        ANSWERS.put("Y", "Yes");
        ANSWERS.put("N", "No");
        ANSWERS.put("U", "Unknown");

        // Keys carry no leading zeros, since getAccountTypeFromCode strips them before the lookup;
        // codes not listed, such as 5, come back unchanged.
        ACCOUNT_TYPES.put("0", "Unknown");
        ACCOUNT_TYPES.put("1", "Current");
        ACCOUNT_TYPES.put("2", "Savings");
        ACCOUNT_TYPES.put("3", "Transmission");
        ACCOUNT_TYPES.put("4", "Bond");
        ACCOUNT_TYPES.put("6", "Subscription share");

        // Values here and in REQUEST_STATUSES are text keys, looked up by the text method; the
        // other two maps hold the shown words.
        BATCH_STATUSES.put("COMPLETE", "INIverficationComplete");
        BATCH_STATUSES.put("AWAITING_RESPONSE", "INIawaitingVerificationResponse");
        BATCH_STATUSES.put("SAVED", "INIsaved");

        REQUEST_STATUSES.put("COMPLETE", "INIverficationCompleteForResponseDetails");
        REQUEST_STATUSES.put("NO_RESPONSE", "ININoResponse");
        REQUEST_STATUSES.put("AWAITING_RESPONSE", "INIawaitingVerificationResponseForResponseDetails");
        REQUEST_STATUSES.put("CUTOFF_MISSED", "INICutofftimemissed");
    }

    private AVSutils() {
    }

    /** Y, N and U (in any case) as "Yes", "No" and "Unknown"; any other value, such as "N/A", as it is. */
    public static String getStatusFromStatusCode(String code) {
        if (code == null) {
            return "";
        }
        // Locale.ROOT keeps the upper-casing independent of the default locale. An unknown code is
        // returned untrimmed, so " x " stays " x ".
        String answer = ANSWERS.get(code.trim().toUpperCase(Locale.ROOT));
        return answer == null ? code : answer;
    }

    /** The account type of a clearing code, leading zeros aside: "01" and "1" are "Current". */
    public static String getAccountTypeFromCode(String code) {
        if (code == null) {
            return "";
        }
        // The lookahead keeps one character: "01" becomes "1" (Current), "00" becomes "0"
        // (Unknown), and "0" stays "0".
        String type = ACCOUNT_TYPES.get(code.trim().replaceFirst("^0+(?=.)", ""));
        return type == null ? code : type;
    }

    /** The text of a batch status: COMPLETE, AWAITING_RESPONSE or SAVED, in any case. */
    public static String getCorrectBatchStatus(String status) {
        return text(BATCH_STATUSES, status);
    }

    /** The text of a request status: COMPLETE, NO_RESPONSE, AWAITING_RESPONSE or CUTOFF_MISSED. */
    public static String getCorrectRequestStatus(String status) {
        return text(REQUEST_STATUSES, status);
    }

    private static String text(Map<String, String> keys, String status) {
        if (status == null) {
            return "";
        }
        String key = keys.get(status.trim().toUpperCase(Locale.ROOT));
        // An unknown status is shown as given, untranslated; a known one is shown as the
        // internationalizer's text for its key.
        return key == null ? status : Internationalizer.getInstance().retrieveValue(key);
    }
}
