/*
 * Stand-in for the client framework's table model: rows are Data, columns come from the table
 * descriptor. A Boolean column gives "true"/"false" values as Boolean (shown as check boxes), a
 * Long column its values as Long; other columns give the row's text as it is (a Date column holds
 * epoch millis, which the renderer shows as a date). Setting or emptying the rows starts a new
 * row list, so a list taken from getData before stays as it was. A model given the currency of
 * its amounts (setAssociatedCurrency) gives an Amount column's values as BigDecimal and totals
 * them (getColumnTotal).
 */
package za.co.sb.core.client.components.table;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import za.co.sb.core.client.components.table3.xml.ColumnDefinition;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;

public class SBTableModel3 extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final List<ColumnDefinition> columns;
    private List<Data> rows = new ArrayList<>();
    private String associatedCurrency;

    public SBTableModel3(List<ColumnDefinition> columns) {
        this.columns = columns;
    }

    public List<ColumnDefinition> getColumnDefinitions() {
        return columns;
    }

    public ColumnDefinition getColumnDefinition(int column) {
        return columns.get(column);
    }

    /** The rows, in model order. */
    public List<Data> getData() {
        return rows;
    }

    public void setData(List<Data> data) {
        rows = data == null ? new ArrayList<>() : new ArrayList<>(data);
        fireTableDataChanged();
    }

    /** Adds the rows after the ones held. */
    public void insertData(List<Data> data) {
        if (data != null && !data.isEmpty()) {
            int first = rows.size();
            rows.addAll(data);
            fireTableRowsInserted(first, rows.size() - 1);
        }
    }

    public void removeAllRows() {
        rows = new ArrayList<>();
        fireTableDataChanged();
    }

    public void emptyTable() {
        removeAllRows();
    }

    public void removeRow(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public Data getDataForRow(int row) {
        return rows.get(row);
    }

    /** The model index of the column of that name, or -1. */
    public int getColumnDefinitionIndex(String name) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return Internationalizer.getInstance().retrieveValue(columns.get(column).getTitle());
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (columns.get(column).getType()) {
            case "Boolean":
                return Boolean.class;
            case "Long":
                return Long.class;
            default:
                return String.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return columns.get(column).isEditable();
    }

    @Override
    public Object getValueAt(int row, int column) {
        ColumnDefinition def = columns.get(column);
        String value = rows.get(row).getValue(def.getName());
        switch (def.getType()) {
            case "Boolean":
                return Boolean.valueOf(value);
            case "Long":
                return value == null || value.trim().isEmpty() ? null : Long.valueOf(value.trim());
            case "Amount":
                if (associatedCurrency != null) {
                    return value == null || value.trim().isEmpty() ? null : new BigDecimal(value.trim().replace(",", ""));
                }
                return value;
            default:
                return value;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        rows.get(row).addValue(columns.get(column).getName(), value == null ? null : value.toString());
        fireTableCellUpdated(row, column);
    }

    /** Whether the cell of the named column in the model row may be edited (its column's say). */
    public boolean isCellEditable(int row, String columnName) {
        int column = getColumnDefinitionIndex(columnName);
        return column >= 0 && isCellEditable(row, column);
    }

    /** The value of the named column in the model row. */
    public Object getAbsoluteValueAt(int row, String columnName) {
        int column = getColumnDefinitionIndex(columnName);
        return column < 0 ? rows.get(row).getValue(columnName) : getValueAt(row, column);
    }

    /** The value of the data key in the model row (see getAbsoluteValueAt). */
    public Object getValueAt(int row, String columnName) {
        return getAbsoluteValueAt(row, columnName);
    }

    /** The currency the amounts of the rows are in; null until one is given. */
    public String getAssociatedCurrency() {
        return associatedCurrency;
    }

    public void setAssociatedCurrency(String associatedCurrency) {
        this.associatedCurrency = associatedCurrency;
        fireTableDataChanged();
    }

    /** The sum of the column's amounts over all rows; null when no row holds one. */
    public BigDecimal getColumnTotal(String columnName) {
        BigDecimal total = null;
        for (Data row : rows) {
            String value = row.getValue(columnName);
            if (value != null && !value.trim().isEmpty()) {
                BigDecimal amount;
                try {
                    amount = new BigDecimal(value.trim().replace(",", ""));
                } catch (NumberFormatException e) {
                    throw new TanzaniteBusinessException("ERRinvalidAmount", e);
                }
                total = total == null ? amount : total.add(amount);
            }
        }
        return total;
    }

    /** Gives every row the value in the column (model index). */
    public void updateColumn(Object value, int column) {
        String name = columns.get(column).getName();
        for (Data row : rows) {
            row.addValue(name, value == null ? null : value.toString());
        }
        fireTableDataChanged();
    }

    public void setAbsoluteValueAt(Object value, int row, String columnName) {
        rows.get(row).addValue(columnName, value == null ? null : value.toString());
        fireTableRowsUpdated(row, row);
    }
}
