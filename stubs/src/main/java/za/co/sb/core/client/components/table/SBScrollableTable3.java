/*
 * Stand-in for the client framework's scrollable table: a panel holding a scroll pane around an
 * SBTable3 that a screen can mark in error (its background turns pink around the rows, the message
 * is the tool tip; the screen sets them back). Its total row, asked for, is shown below the rows.
 */
package za.co.sb.core.client.components.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBScrollableTable3 extends JPanel {

    private static final long serialVersionUID = 1L;

    private final SBAbstractTable3 table;
    private final JScrollPane scrollPane;
    private SBTotalTable3 totalTable;

    public SBScrollableTable3(SBAbstractTable3 table) {
        super(new BorderLayout());
        this.table = table;
        this.scrollPane = new JScrollPane(table);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        add(scrollPane, BorderLayout.CENTER);
    }

    public SBTable3 getSBTable3() {
        return (SBTable3) table;
    }

    /** The total row of the table, made and shown below the rows when first asked for. */
    public SBTotalTable3 getSBTotalTable3() {
        if (totalTable == null) {
            totalTable = new SBTotalTable3(table);
            scrollPane.setColumnHeaderView(table.getTableHeader());
            JPanel rows = new JPanel(new BorderLayout());
            rows.add(table, BorderLayout.CENTER);
            rows.add(totalTable, BorderLayout.SOUTH);
            scrollPane.setViewportView(rows);
        }
        return totalTable;
    }

    public SBAbstractTable3 getSBAbstractTable3() {
        return table;
    }

    public SBErrorTable getSBErrorTable() {
        return (SBErrorTable) table;
    }

    /** The scroll pane around the table. */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public JViewport getViewport() {
        return scrollPane.getViewport();
    }

    public JScrollBar getVerticalScrollBar() {
        return scrollPane.getVerticalScrollBar();
    }

    /** The currency whose decimals the table's amount columns show; none: two decimals. */
    public void setAssociatedCurrency(String currencyCode) {
        table.setAssociatedCurrency(currencyCode);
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
