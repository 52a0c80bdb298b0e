/*
 * Stand-in for the client framework's table model: rows are Data, columns come from the table
 * descriptor. A Boolean column shows "true"/"false" values as check boxes; a Date column shows
 * epoch millis as a date.
 */
package za.co.sb.core.client.components.table;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import za.co.sb.core.client.components.table3.xml.ColumnDefinition;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;

public class SBTableModel3 extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final List<ColumnDefinition> columns;
    private final List<Data> rows = new ArrayList<>();

    public SBTableModel3(List<ColumnDefinition> columns) {
        this.columns = columns;
    }

    public List<ColumnDefinition> getColumnDefinitions() {
        return columns;
    }

    public List<Data> getData() {
        return rows;
    }

    public void setData(List<Data> data) {
        rows.clear();
        if (data != null) {
            rows.addAll(data);
        }
        fireTableDataChanged();
    }

    public void insertData(List<Data> data) {
        rows.addAll(data);
        fireTableDataChanged();
    }

    public void removeAllRows() {
        rows.clear();
        fireTableDataChanged();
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
        return "Boolean".equals(columns.get(column).getType()) ? Boolean.class : String.class;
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
            case "Date":
                return value == null || value.isEmpty() ? value
                        : new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(value)));
            default:
                return value;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        rows.get(row).addValue(columns.get(column).getName(), value == null ? null : value.toString());
        fireTableCellUpdated(row, column);
    }

    /** The value of the named column in the model row. */
    public Object getAbsoluteValueAt(int row, String columnName) {
        int column = getColumnDefinitionIndex(columnName);
        return column < 0 ? rows.get(row).getValue(columnName) : getValueAt(row, column);
    }

    public void setAbsoluteValueAt(Object value, int row, String columnName) {
        rows.get(row).addValue(columnName, value == null ? null : value.toString());
        fireTableRowsUpdated(row, row);
    }
}
