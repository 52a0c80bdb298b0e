/*
 * Stand-in for the client framework's scrollable table: a scroll pane around an SBTable3 that a
 * screen can mark in error (its background turns pink around the rows, the message is the tool
 * tip; the screen sets them back). Its total row, asked for, is shown below the rows.
 */
package za.co.sb.core.client.components.table;

import java.awt.Color;
import java.text.MessageFormat;

import javax.swing.JScrollPane;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBScrollableTable3 extends JScrollPane {

    private static final long serialVersionUID = 1L;

    private final SBAbstractTable3 table;
    private SBTotalTable3 totalTable;

    public SBScrollableTable3(SBAbstractTable3 table) {
        super(table);
        this.table = table;
        getViewport().setOpaque(false);
    }

    public SBTable3 getSBTable3() {
        return (SBTable3) table;
    }

    public SBAbstractTable3 getSBAbstractTable3() {
        return table;
    }

    /** The total row of the table, made and shown below the rows when first asked for. */
    public SBTotalTable3 getSBTotalTable3() {
        if (totalTable == null) {
            totalTable = new SBTotalTable3(table);
            setColumnHeaderView(table.getTableHeader());
            javax.swing.JPanel rows = new javax.swing.JPanel(new java.awt.BorderLayout());
            rows.add(table, java.awt.BorderLayout.CENTER);
            rows.add(totalTable, java.awt.BorderLayout.SOUTH);
            setViewportView(rows);
        }
        return totalTable;
    }

    public SBErrorTable getSBErrorTable() {
        return (SBErrorTable) table;
    }

    /** Marks the table in error with the message of the key and its parameters ({0}, {1}...). */
    public void setInError(String key, String[] params) {
        setBackground(Color.PINK);
        String text = Internationalizer.getInstance().retrieveValue(key);
        setToolTipText(params == null || params.length == 0 ? text : MessageFormat.format(text, (Object[]) params));
    }

    /** Empties the table: no rows, no selection, no filter, no sort. */
    public void resetTable() {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        table.clearSelection();
        table.clearFilter();
        table.resetSort();
        table.removeAllRows();
    }
}
