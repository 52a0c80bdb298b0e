/*
 * Stand-in for the client framework's listener of a combo table: told when a row of the combo
 * table is chosen.
 */
package za.co.sb.core.client.components.combobox;

public interface SBComboTable3Listener {

    void comboTableClicked(SBComboTable3 comboTable);
}
