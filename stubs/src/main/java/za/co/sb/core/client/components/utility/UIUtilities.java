/*
 * Stand-in for the client framework's UI helpers: the value a user typed in a field.
 */
package za.co.sb.core.client.components.utility;

import javax.swing.text.JTextComponent;

public final class UIUtilities {

    private UIUtilities() {
    }

    /** The field's text without surrounding blanks; empty where there is none. */
    public static String getValue(JTextComponent field) {
        return field.getText() == null ? "" : field.getText().trim();
    }
}
