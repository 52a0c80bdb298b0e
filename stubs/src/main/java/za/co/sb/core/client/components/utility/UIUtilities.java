/*
 * Stand-in for the client framework's UI utilities: showing and hiding a table's columns by data
 * key.
 */
package za.co.sb.core.client.components.utility;

import za.co.sb.core.client.components.table.SBAbstractTable3;

public final class UIUtilities {

    private UIUtilities() {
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
