package za.co.sb.payments.client.paymenttypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The statement reference rules of a payment type. A rule is text with placeholders in angle
 * brackets, e.g. "INV&lt;ShortName&gt;": each placeholder stands for a value filled in when the
 * payment is made and has a length it may take on the statement.
 */
public final class StatementReferenceUtil {

    public static final String DEBIT_REFERENCE = "DebitReference";
    public static final String CREDIT_REFERENCE = "CreditReference";
    public static final String ITEMIZED = "Itemized";
    public static final String CONSOLIDATED = "Consolidated";

    /** A statement reference may take this many characters; Namibian and Nigerian ones fewer. */
    private static final int DEFAULT_MAX_LENGTH = 30;
    private static final Pattern PLACEHOLDER = Pattern.compile("<[^<>]+>");

    private StatementReferenceUtil() {
    }

    /** The most characters a statement reference may take for an account in the country. */
    public static int getMaxLengthForCountry(String countryCode) {
        if ("NA".equalsIgnoreCase(countryCode) || "NG".equalsIgnoreCase(countryCode)) {
            return 20;
        }
        return DEFAULT_MAX_LENGTH;
    }

    /** The placeholders of a rule, in their order. */
    public static List<String> deconstructRule(String rule) {
        List<String> tokens = new ArrayList<String>();
        if (rule != null) {
            Matcher m = PLACEHOLDER.matcher(rule);
            while (m.find()) {
                tokens.add(m.group());
            }
        }
        return tokens;
    }

    /** The characters a placeholder takes on the statement. */
    public static int getPayTypeStatmentReferenceLength(String token) {
        if ("<ShortName>".equalsIgnoreCase(token)) {
            return 10;
        }
        if ("<UseBeneficiaryStatementReference>".equalsIgnoreCase(token)) {
            return 20;
        }
        return DEFAULT_MAX_LENGTH;
    }

    /** How a rule is shown as an example: each placeholder quoted, its words apart (&lt;ShortName&gt; becomes '&lt;Short Name&gt;'). */
    public static String setStatementReferenceExample(String rule) {
        if (rule == null) {
            return null;
        }
        Matcher m = PLACEHOLDER.matcher(rule);
        StringBuffer example = new StringBuffer();
        while (m.find()) {
            String words = m.group().replaceAll("([a-z])([A-Z])", "$1 $2");
            m.appendReplacement(example, Matcher.quoteReplacement("'" + words + "'"));
        }
        m.appendTail(example);
        return example.toString();
    }

    /** The key under which the map holds the value, or null. */
    public static String getKeyFromMap(String value, Map<String, String> map) {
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
