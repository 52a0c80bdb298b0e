/*
 * Stand-in for the client framework's UI helpers: the value a user typed in a field.
 */
package za.co.sb.core.client.components.utility;

import javax.swing.text.JTextComponent;

import za.co.sb.core.client.components.table.SBAbstractTable3;

public final class UIUtilities {

    private UIUtilities() {
    }

    /** The field's text without surrounding blanks; empty where there is none. */
    public static String getValue(JTextComponent field) {
        return field.getText() == null ? "" : field.getText().trim();
    }

    /** Hides the columns of those data keys; a key the table lacks is passed over. */
    public static void hideColumns(SBAbstractTable3 table, String[] dataKeys) {
        for (String key : dataKeys) {
            table.hideColumn(key);
        }
    }

    /** Shows the hidden columns of those data keys again. */
    public static void showColumns(SBAbstractTable3 table, String[] dataKeys) {
        for (String key : dataKeys) {
            table.showColumn(key);
        }
    }
}
