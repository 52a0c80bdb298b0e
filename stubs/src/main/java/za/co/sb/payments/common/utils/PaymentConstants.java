/*
 * Stand-in for the payments' shared constants and helpers: the standard sizes of fields and
 * buttons, the options of a warning, the texts of submission mechanisms.
 */
package za.co.sb.payments.common.utils;

import java.awt.Component;
import java.awt.Dimension;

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
}
