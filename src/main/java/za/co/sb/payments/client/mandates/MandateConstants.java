package za.co.sb.payments.client.mandates;

import java.awt.Dimension;

import javax.swing.JComponent;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * Constants and helpers of the mandate screens: the "all" choice of their filters and the sizes
 * of their fields.
 */
public final class MandateConstants {

    /** The text of the filter choice that filters nothing. */
    public static final String INI_ALL = Internationalizer.getInstance().retrieveValue("INIall");

    private static final int FIELD_HEIGHT = 22;

    private MandateConstants() {
    }

    /** Fixes each component at the width given and the field height. */
    public static void setSizeForComponents(int width, JComponent... components) {
        Dimension size = new Dimension(width, FIELD_HEIGHT);
        for (JComponent component : components) {
            component.setPreferredSize(size);
            component.setMinimumSize(size);
            component.setMaximumSize(size);
        }
    }
}
