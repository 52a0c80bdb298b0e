/*
 * Stand-in for the payments' shared constants and helpers: the standard sizes of fields and
 * buttons, the options of a warning, the texts of submission mechanisms.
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

    /** The option keys of a warning that the user may proceed past or cancel, proceed first. */
    public static String[] getProceedCancelOptions() {
        return new String[] { "INIproceed", "INIcancel" };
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

    /** The text of a submission mechanism (originating channel) code; the code where there is none. */
    public static String getI18NSubmissionMechanism(String mechanism) {
        return mechanism == null ? null : Internationalizer.getInstance().retrieveValue("submissionmechanism", mechanism);
    }

    public static void setStandard200Dimension(Component component) {
        setDimension(component, 200);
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
