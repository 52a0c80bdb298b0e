/*
 * Stand-in for the client framework's total row of a scrollable table: a one-row table of the
 * same columns whose Amount and Currency cells hold the totals of the table's rows. It follows
 * every change of the table's rows unless its updates are turned off for a while.
 */
package za.co.sb.core.client.components.table;

import java.math.BigDecimal;
import java.util.Collections;

import javax.swing.event.TableModelEvent;

import za.co.sb.core.client.components.table3.xml.ColumnDefinition;
import za.co.sb.core.datamodel.DataImpl;

public class SBTotalTable3 extends SBAbstractTable3 {

    private static final long serialVersionUID = 1L;

    private final SBAbstractTable3 rowsTable;
    private boolean updateTotalDisabled;

    public SBTotalTable3(SBAbstractTable3 rowsTable) {
        super(rowsTable.getTableModel().getColumnDefinitions());
        this.rowsTable = rowsTable;
        setTableHeader(null);
        setData(Collections.singletonList(new DataImpl()));
        rowsTable.getTableModel().addTableModelListener(e -> {
            if (!updateTotalDisabled) {
                updateTotals();
            }
        });
        updateTotals();
    }

    /** While true, changes of the rows leave the totals as they are; false sums them again. */
    public void setUpdateTotalDisabled(boolean disabled) {
        this.updateTotalDisabled = disabled;
        if (!disabled) {
            updateTotals();
        }
    }

    private void updateTotals() {
        SBTableModel3 rows = rowsTable.getTableModel();
        SBTableModel3 totals = getTableModel();
        for (ColumnDefinition def : rows.getColumnDefinitions()) {
            if (!"Amount".equals(def.getType()) && !"Currency".equals(def.getType())) {
                continue;
            }
            BigDecimal total = BigDecimal.ZERO;
            for (int row = 0; row < rows.getRowCount(); row++) {
                String value = rows.getDataForRow(row).getValue(def.getName());
                if (value != null && !value.trim().isEmpty()) {
                    try {
                        total = total.add(new BigDecimal(value.replace(",", "").trim()));
                    } catch (NumberFormatException e) {
                        // a cell that holds no amount adds nothing
                    }
                }
            }
            totals.getDataForRow(0).addValue(def.getName(), total.toPlainString());
        }
        totals.fireTableChanged(new TableModelEvent(totals, 0, 0, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
    }
}
