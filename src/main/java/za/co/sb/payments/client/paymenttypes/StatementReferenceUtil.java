/*
 * Static helpers for statement reference rules. deconstructRule splits a rule into literal text
 * and placeholders with one regex, and setStatementReferenceExample joins those parts back with
 * the brackets stripped for display. The length helpers give the limit for a country and the
 * characters each placeholder takes, so callers can weigh a rule against its limit. getKeyFromMap
 * is a reverse lookup over a map's values.
 */
package za.co.sb.payments.client.paymenttypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Statement reference rules of the payment and collection types. A rule is text with placeholders
 * in angle brackets, e.g. "ACME <DebtorCode>": the placeholders are filled per transaction (each
 * has a length it may take on the statement), the rest is shown as it is.
 */
public final class StatementReferenceUtil {

    /** The statement reference type of a credit reference rule. */
    public static final String CREDIT_REFERENCE = "Credit reference";
    /** The statement reference type of a debit reference rule. */
    public static final String DEBIT_REFERENCE = "Debit reference";
    public static final String ITEMIZED = "Itemized";
    public static final String CONSOLIDATED = "Consolidated";

    /**
     * A placeholder is "<", one or more characters other than angle brackets, then ">": "<>" never
     * matches, and in "<a<b>" only "<b>" does, leaving "<a" as literal text.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("<[^<>]+>");

    /** The most characters of a statement reference, where the country sets no other limit. */
    private static final int DEFAULT_MAX_LENGTH = 35;

    /** South African collections carry a statement reference of at most 30 characters. */
    private static final int ZA_MAX_LENGTH = 30;

    /** Namibian and Nigerian statement references carry at most 20 characters. */
    private static final int NA_NG_MAX_LENGTH = 20;

    /** A placeholder other than the short name and the beneficiary's reference takes this many characters. */
    private static final int DEFAULT_PLACEHOLDER_LENGTH = 30;

    /** A Mozambican debtor reference carries at most 25 characters. */
    private static final int MZ_DEBTOR_REFERENCE_MAX_LENGTH = 25;

    private StatementReferenceUtil() {
    }

    /**
     * The parts of a rule in order: each placeholder with its brackets, and the text between
     * them. "ACME <DebtorCode>" gives "ACME " and "<DebtorCode>". A null rule has none.
     */
    public static List<String> deconstructRule(String rule) {
        List<String> tokens = new ArrayList<>();
        if (rule == null) {
            return tokens;
        }
        Matcher matcher = PLACEHOLDER.matcher(rule);
        // at marks the end of the last placeholder found; the text from it up to the next match is
        // a literal part.
        int at = 0;
        while (matcher.find()) {
            // Skips empty literals, so "<A><B>" gives just "<A>" and "<B>"; an empty rule gives an
            // empty list.
            if (matcher.start() > at) {
                tokens.add(rule.substring(at, matcher.start()));
            }
            tokens.add(matcher.group());
            at = matcher.end();
        }
        // Keeps the text after the last placeholder, or the whole rule when it has none.
        if (at < rule.length()) {
            tokens.add(rule.substring(at));
        }
        return tokens;
    }

    /** The rule as the user is shown it: each placeholder by its name, "<DebtorCode>" as "DebtorCode". */
    public static String setStatementReferenceExample(String rule) {
        if (rule == null) {
            return null;
        }
        StringBuilder example = new StringBuilder();
        for (String token : deconstructRule(rule)) {
            // matches() needs the whole token to be a placeholder, so literal text is kept as it
            // is, while a placeholder loses its first and last characters.
            example.append(PLACEHOLDER.matcher(token).matches() ? token.substring(1, token.length() - 1) : token);
        }
        return example.toString();
    }

    /** The most characters of a statement reference of an account in the country. */
    public static int getMaxLengthForCountry(String countryCode) {
        // Comparisons start from the constant, so a null code throws no exception and falls to 35;
        // case is ignored, so "na" gives 20 and "za" gives 30.
        if ("NA".equalsIgnoreCase(countryCode) || "NG".equalsIgnoreCase(countryCode)) {
            return NA_NG_MAX_LENGTH;
        }
        return "ZA".equalsIgnoreCase(countryCode) ? ZA_MAX_LENGTH : DEFAULT_MAX_LENGTH;
    }

    /** The most characters of a debtor reference in the country. */
    public static int getDebtorReferenceMaxLength(String countryCode) {
        // Only Mozambique has its own debtor limit of 25; every other country falls back to its
        // statement reference limit.
        return "MZ".equalsIgnoreCase(countryCode) ? MZ_DEBTOR_REFERENCE_MAX_LENGTH : getMaxLengthForCountry(countryCode);
    }

    /** The characters a placeholder takes on the statement. */
    public static int getPayTypeStatmentReferenceLength(String token) {
        // The whole token, brackets included, is compared ignoring case: "<shortname>" takes 10,
        // while "ShortName" without brackets takes the default 30.
        if ("<ShortName>".equalsIgnoreCase(token)) {
            return 10;
        }
        if ("<UseBeneficiaryStatementReference>".equalsIgnoreCase(token)) {
            return 20;
        }
        return DEFAULT_PLACEHOLDER_LENGTH;
    }

    /** The key under which the map holds the value, or null. */
    public static String getKeyFromMap(String value, Map<String, String> map) {
        // Values are compared with equals, so entries with null values never match; when several
        // keys hold the value, the first in the map's iteration order wins.
        if (value == null || map == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
