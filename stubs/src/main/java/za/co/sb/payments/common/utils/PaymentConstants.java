/*
 * Stand-in for the payments' shared constants and helpers: the standard sizes of fields and
 * buttons, the proceed/cancel dialog options, the rate request types (the names shown and their
 * short forms kept as a transaction's rate source) and how an exchange rate is quoted.
 */
package za.co.sb.payments.common.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import za.co.sb.core.client.internationalizer.Internationalizer;

public final class PaymentConstants {

    private PaymentConstants() {
    }

    /** Fixes the component's width (preferred, minimum and maximum); its height stays its own. */
    public static void setDimension(Component component, int width) {
        Dimension size = new Dimension(width, component.getPreferredSize().height);
        component.setPreferredSize(size);
        component.setMinimumSize(size);
        component.setMaximumSize(size);
    }

    public static void setStandard100Dimension(Component component) {
        setDimension(component, 100);
    }

    public static void setStandard150Dimension(Component component) {
        setDimension(component, 150);
    }

    public static void setStandard200Dimension(Component component) {
        setDimension(component, 200);
    }

    /** The rate request types by the short form a transaction keeps as its rate source. */
    private static final String[][] RATE_REQUEST_TYPES = {
        { "ATR", "Auto rate" },
        { "RFQ", "Request for quote" },
        { "PBD", "Pre booked deal" },
        { "FXC", "Forward exchange contract" },
        { "IND", "Indicative rate" },
    };

    /** The option keys of a dialog that asks to proceed or cancel. */
    public static String[] getProceedCancelOptions() {
        return new String[] { "INIproceed", "INIcancel" };
    }

    /** The rate request type shown for a rate source's short form; one not known is kept as given. */
    public static String getRateRequestType(String shortForm) {
        for (String[] type : RATE_REQUEST_TYPES) {
            if (type[0].equalsIgnoreCase(shortForm)) {
                return type[1];
            }
        }
        return shortForm;
    }

    /** The short form of a rate request type shown; one not known is kept as given. */
    public static String getRateRequestTypeShortForm(String rateRequestType) {
        for (String[] type : RATE_REQUEST_TYPES) {
            if (type[1].equalsIgnoreCase(rateRequestType)) {
                return type[0];
            }
        }
        return rateRequestType;
    }

    /**
     * How the rate is quoted between the transfer and the debit account currency: a multiplier
     * quotes the debit currency per unit of the transfer currency (TRF/DBT), a divider the other
     * way round; another method is kept as given.
     */
    public static String setQuotation(String quotationMethod, String transferCurrency, String debitAccountCurrency) {
        if ("Multiplier".equalsIgnoreCase(quotationMethod)) {
            return transferCurrency + "/" + debitAccountCurrency;
        }
        if ("Divider".equalsIgnoreCase(quotationMethod)) {
            return debitAccountCurrency + "/" + transferCurrency;
        }
        return quotationMethod;
    }

    /** The text of a submission mechanism (originating channel) code; the code where there is none. */
    public static String getI18NSubmissionMechanism(String mechanism) {
        return mechanism == null ? null : Internationalizer.getInstance().retrieveValue("submissionmechanism", mechanism);
    }

    public static void setStandard400Dimension(Component component) {
        setDimension(component, 400);
    }

    /** True for the DebiCheck (authenticated collection) service levels: AC and RM. */
    public static boolean isDebiCheckServiceLevel(String serviceLevel) {
        return "AC".equals(serviceLevel) || "RM".equals(serviceLevel);
    }

    /** The characters a statement reference placeholder may take; 0 for one not known. */
    public static int getStatmentReferenceLength(String placeholder) {
        Integer length = PLACEHOLDER_LENGTHS.get(placeholder);
        return length == null ? 0 : length;
    }

    private static final Map<String, Integer> PLACEHOLDER_LENGTHS = new LinkedHashMap<>();

    static {
        PLACEHOLDER_LENGTHS.put("<ShortName>", 10);
        PLACEHOLDER_LENGTHS.put("<StatementRef>", 25);
        PLACEHOLDER_LENGTHS.put("<DebtorName>", 15);
        PLACEHOLDER_LENGTHS.put("<DebtorCode>", 10);
    }

    /** The placeholders of a credit statement reference, by the name shown for each. */
    public static Map<String, String> getCreditStatementReferenceList() {
        Map<String, String> references = new LinkedHashMap<>();
        references.put("Short name", "<ShortName>");
        references.put("Statement reference", "<StatementRef>");
        return Collections.unmodifiableMap(references);
    }
}
