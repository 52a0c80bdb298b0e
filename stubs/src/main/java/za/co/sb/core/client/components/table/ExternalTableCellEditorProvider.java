/*
 * Stand-in for the client framework's editor hook of a table: gives the component that edits a
 * cell (null leaves the cell to the table's own editor) and reads the value back from it.
 */
package za.co.sb.core.client.components.table;

import java.awt.Component;

import za.co.sb.core.client.components.table.editors.SBExternalEditor3;
import za.co.sb.core.datamodel.Data;

public interface ExternalTableCellEditorProvider {

    Component getTableCellEditorComponent(SBAbstractTable3 table, Object value, String dataKey, Data dataForRow,
            SBExternalEditor3 externalEditor);

    /** The value to store in the cell when editing with that component stops. */
    Object getCellEditorValue(Component displayedComponent);
}
