/*
 * Stand-in for the client framework's cell editor of an SBTable3: asks the table's editor
 * provider first and otherwise edits the cell by its column's type: a check box for Boolean, a
 * combo box of the combo data provider's choices for Combo, a text field for the rest (for a Date
 * column the day as the column's cells show it, in the server's zone, given back as the time the
 * cells hold; a text that is no day does not end the edit). A text
 * cell starts editing on a double click, the others on a single click. A label given by the
 * provider (a cell that only reacts to the click) stops editing when the click ends, so its value
 * reaches the model at once.
 */
package za.co.sb.core.client.components.table.editors;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table3.xml.ColumnDefinition;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;

public class SBExternalEditor3 extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;

    private final DefaultCellEditor textEditor = new DefaultCellEditor(new JTextField());
    private final DefaultCellEditor checkBoxEditor;
    private final JComboBox<Object> comboBox = new JComboBox<>();
    private final DefaultCellEditor comboEditor = new DefaultCellEditor(comboBox);
    private final DefaultCellEditor dateEditor = new DefaultCellEditor(new JTextField()) {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
            Object day = value;
            if (value != null && value.toString().trim().matches("-?\\d+")) {
                day = DateConverter2.renderDateAsString(new Date(Long.parseLong(value.toString().trim())),
                        SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
            }
            return super.getTableCellEditorComponent(jTable, day, isSelected, row, column);
        }

        @Override
        public Object getCellEditorValue() {
            String day = super.getCellEditorValue().toString().trim();
            try {
                return day.isEmpty() ? null : String.valueOf(DateConverter2.parseStringForDate(day,
                        SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER).getTime());
            } catch (ParseException e) {
                return null;
            }
        }

        @Override
        public boolean stopCellEditing() {
            String day = super.getCellEditorValue().toString().trim();
            return (day.isEmpty() || getCellEditorValue() != null) && super.stopCellEditing();
        }
    };

    /** The editor of the table's own kind that edits now, or null while a provider's component does. */
    private DefaultCellEditor delegate;
    private SBAbstractTable3 table;
    private Component providerComponent;
    private MouseAdapter clickEnd;

    public SBExternalEditor3() {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBoxEditor = new DefaultCellEditor(checkBox);
        CellEditorListener forward = new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                fireEditingStopped();
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                fireEditingCanceled();
            }
        };
        textEditor.addCellEditorListener(forward);
        checkBoxEditor.addCellEditorListener(forward);
        comboEditor.addCellEditorListener(forward);
        dateEditor.addCellEditorListener(forward);
    }

    @Override
    public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
        table = (SBAbstractTable3) jTable;
        watchClickEnd();
        ColumnDefinition def = table.getColumnDefinition(column);
        Data data = table.getDataForRow(row);
        providerComponent = null;
        if (table.getExternalTableCellEditorProvider() != null && table.isExternalColumn(def)) {
            providerComponent = table.getExternalTableCellEditorProvider().getTableCellEditorComponent(table, value,
                    def.getName(), data, this);
        }
        if (providerComponent != null) {
            delegate = null;
            return providerComponent;
        }
        if (value instanceof Boolean) {
            delegate = checkBoxEditor;
        } else if ("Combo".equals(def.getType())) {
            comboBox.removeAllItems();
            List<?> items = table.getComboRendererDataProvider() == null ? null
                    : table.getComboRendererDataProvider().getComboData(table, table.convertRowIndexToModel(row),
                            def.getName(), data);
            if (items != null) {
                for (Object item : items) {
                    comboBox.addItem(item);
                }
            } else if (value != null) {
                comboBox.addItem(value);
            }
            delegate = comboEditor;
        } else if ("Date".equals(def.getType())) {
            delegate = dateEditor;
        } else {
            delegate = textEditor;
        }
        return delegate.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /** A label from the provider stops editing once the mouse is released over the table. */
    private void watchClickEnd() {
        if (clickEnd != null) {
            return;
        }
        clickEnd = new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (table.getCellEditor() == SBExternalEditor3.this && providerComponent instanceof JLabel) {
                    SwingUtilities.invokeLater(() -> {
                        if (table.getCellEditor() == SBExternalEditor3.this) {
                            stopCellEditing();
                        }
                    });
                }
            }
        };
        table.addMouseListener(clickEnd);
    }

    @Override
    public Object getCellEditorValue() {
        if (delegate != null) {
            return delegate.getCellEditorValue();
        }
        return table.getExternalTableCellEditorProvider().getCellEditorValue(providerComponent);
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        if (!(e instanceof MouseEvent)) {
            return true;
        }
        MouseEvent me = (MouseEvent) e;
        SBAbstractTable3 source = (SBAbstractTable3) me.getSource();
        int row = source.rowAtPoint(me.getPoint());
        int column = source.columnAtPoint(me.getPoint());
        if (row < 0 || column < 0) {
            return false;
        }
        boolean text = (source.getExternalTableCellEditorProvider() == null
                || !source.isExternalColumn(source.getColumnDefinition(column)))
                && !(source.getValueAt(row, column) instanceof Boolean)
                && !"Combo".equals(source.getColumnDefinition(column).getType());
        return me.getClickCount() >= (text ? 2 : 1);
    }

    @Override
    public boolean stopCellEditing() {
        if (delegate != null) {
            return delegate.stopCellEditing();
        }
        fireEditingStopped();
        return true;
    }

    @Override
    public void cancelCellEditing() {
        if (delegate != null) {
            delegate.cancelCellEditing();
        } else {
            fireEditingCanceled();
        }
    }
}
