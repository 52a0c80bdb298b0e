/*
 * Stand-in for the payments' shared constants and helpers: the standard sizes of fields and
 * buttons, the options of a warning.
 */
package za.co.sb.payments.common.utils;

import java.awt.Component;
import java.awt.Dimension;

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
}
