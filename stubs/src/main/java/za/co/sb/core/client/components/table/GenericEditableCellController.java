/*
 * Stand-in for the client framework's cell controller of a table: decides, cell by cell, whether a
 * cell is enabled (drawn enabled, its link clickable) and whether it may be edited. The source is
 * the table that asks.
 */
package za.co.sb.core.client.components.table;

import za.co.sb.core.datamodel.Data;

public interface GenericEditableCellController<T> {

    boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow, T source);

    boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow, T source);
}
