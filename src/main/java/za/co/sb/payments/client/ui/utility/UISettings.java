/*
 * Holds the fixed field sizes that payment screens apply to their components.
 */
package za.co.sb.payments.client.ui.utility;

import java.awt.Component;
import java.awt.Dimension;

/**
 * The standard sizes of the client's fields.
 */
public final class UISettings {

    private static final int STANDARD_HEIGHT = 22;

    private UISettings() {
    }

    /** Fixes the component at the standard width of 200 and the standard field height. */
    public static void setStandard200Dimension(Component component) {
        // Setting the preferred, minimum and maximum size alike keeps layouts from stretching or
        // shrinking the field.
        Dimension size = new Dimension(200, STANDARD_HEIGHT);
        component.setPreferredSize(size);
        component.setMinimumSize(size);
        component.setMaximumSize(size);
    }
}
