/*
 * Stand-in for the client framework's source of the choices of a table's combo columns
 * (descriptor type="Combo"): the items offered in a cell.
 */
package za.co.sb.core.client.components.table;

import java.util.List;

import za.co.sb.core.datamodel.Data;

public interface ComboRendererDataProvider {

    /** The items of the combo box in that cell; row is the row of the table model. */
    List<?> getComboData(SBAbstractTable3 table, int row, String dataKey, Data dataForRow);

    /** The items of the cell's combo box, as the caller takes them (a table that is no SBAbstractTable3 passes as none). */
    @SuppressWarnings("unchecked")
    default <T> List<T> get(int row, String dataKey, Data dataForRow, javax.swing.JTable table) {
        return (List<T>) getComboData(table instanceof SBAbstractTable3 ? (SBAbstractTable3) table : null, row, dataKey,
                dataForRow);
    }
}
