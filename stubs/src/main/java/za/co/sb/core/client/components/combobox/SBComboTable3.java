/*
 * Stand-in for the client framework's combo table: a combo box whose choices are the rows of an
 * SBTable3 (read from the named table descriptor on the class path) and whose popup shows that
 * table. The item of a row is its value in the display column (a model column index of the
 * descriptor), by which the rows are sorted; the popup shows up to maximumRowCount rows.
 * Selecting a row fires the combo's item and action events, then tells the combo table listeners
 * that a row was picked; getSelectedRowValues gives the selected row's values by data key.
 */
package za.co.sb.core.client.components.combobox;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.TableRowSorter;

import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;

public class SBComboTable3 extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    private final SBScrollableTable3 scrollableTable;
    private final SBTable3 table;
    private final String displayKey;
    private final RowsModel rows = new RowsModel();
    private final List<SBComboTable3Listener> comboTableListeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public SBComboTable3(List<Data> data, String descriptor, int displayColumn, int maximumRowCount) {
        super();
        table = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(descriptor));
        scrollableTable = new SBScrollableTable3(table);
        displayKey = table.getTableModel().getColumnDefinitions().get(displayColumn).getName();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setFocusable(false);
        TableRowSorter<SBTableModel3> sorter = (TableRowSorter<SBTableModel3>) table.getRowSorter();
        sorter.setComparator(displayColumn, (a, b) -> a.toString().compareTo(b.toString()));
        sorter.setSortKeys(Collections.singletonList(new RowSorter.SortKey(displayColumn, SortOrder.ASCENDING)));
        sorter.addRowSorterListener(e -> rows.rowsChanged());
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (isPopupVisible() && row >= 0) {
                    setSelectedIndex(row);
                    hidePopup();
                }
            }
        });
        table.setData(data);
        setModel(rows);
        setMaximumRowCount(maximumRowCount);
        updateUI();
        addActionListener(e -> {
            if (getSelectedIndex() >= 0) {
                for (SBComboTable3Listener listener : new ArrayList<>(comboTableListeners)) {
                    listener.comboTableClicked(this);
                }
            }
        });
    }

    /** Tells the listener each time a row is picked; a null listener or one added already is not added. */
    public void addComboTableListener(SBComboTable3Listener listener) {
        if (listener != null && !comboTableListeners.contains(listener)) {
            comboTableListeners.add(listener);
        }
    }

    public void removeComboTableListener(SBComboTable3Listener listener) {
        comboTableListeners.remove(listener);
    }

    /** The popup shows the table of the rows. */
    @Override
    public void updateUI() {
        setUI(new BasicComboBoxUI() {
            @Override
            protected ComboPopup createPopup() {
                return new BasicComboPopup(comboBox) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected JScrollPane createScroller() {
                        return scrollableTable == null ? super.createScroller() : scrollableTable.getScrollPane();
                    }
                };
            }
        });
    }

    public SBScrollableTable3 getScrollableTable() {
        return scrollableTable;
    }

    public void setTableData(List<Data> data) {
        table.setData(data);
    }

    /** Selects the row shown at that place in the table; -1 selects none. */
    public void setSelectedRow(int row) {
        setSelectedIndex(row);
    }

    /** The selected row's values by data key; empty when no row is selected. */
    public HashMap<String, Object> getSelectedRowValues() {
        HashMap<String, Object> values = new LinkedHashMap<>();
        int row = rows.selectedRow();
        if (row >= 0) {
            values.putAll(table.getDataForRow(row).getValueMap());
        }
        return values;
    }

    /** Removes every row; nothing is selected after. */
    public void reset() {
        table.removeAllRows();
    }

    /** Marks the combo in error with the message of the key and its parameters ({0}, {1}...). */
    public void setInError(String key, String[] params) {
        setBackground(Color.PINK);
        String text = Internationalizer.getInstance().retrieveValue(key);
        setToolTipText(params == null || params.length == 0 ? text : MessageFormat.format(text, (Object[]) params));
    }

    public void resetError() {
        setBackground(UIManager.getColor("ComboBox.background"));
        setToolTipText(null);
    }

    /** The combo's items: the display values of the table's rows in view order. */
    private final class RowsModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

        private static final long serialVersionUID = 1L;

        private Data selected;
        private int shownSize;

        @Override
        public int getSize() {
            return table.getRowCount();
        }

        @Override
        public Object getElementAt(int index) {
            return table.getDataForRow(index).getValue(displayKey);
        }

        int selectedRow() {
            if (selected != null) {
                for (int i = 0; i < table.getRowCount(); i++) {
                    if (table.getDataForRow(i) == selected) {
                        return i;
                    }
                }
            }
            return -1;
        }

        @Override
        public Object getSelectedItem() {
            int row = selectedRow();
            return row < 0 ? null : getElementAt(row);
        }

        @Override
        public void setSelectedItem(Object item) {
            selected = null;
            if (item != null) {
                for (int i = 0; i < table.getRowCount(); i++) {
                    if (Objects.equals(getElementAt(i), item)) {
                        selected = table.getDataForRow(i);
                        break;
                    }
                }
            }
            showSelection();
            fireContentsChanged(this, -1, -1);
        }

        /**
         * After the rows changed the selection stays on its row while that row is still there; a
         * selection that is gone fires the deselection, other changes only renew the items.
         */
        void rowsChanged() {
            boolean lost = selected != null && selectedRow() < 0;
            if (lost) {
                selected = null;
            }
            showSelection();
            if (selected != null || lost) {
                fireContentsChanged(this, -1, -1);
            } else {
                if (shownSize > 0) {
                    fireIntervalRemoved(this, 0, shownSize - 1);
                }
                if (getSize() > 0) {
                    fireIntervalAdded(this, 0, getSize() - 1);
                }
            }
            shownSize = getSize();
        }

        private void showSelection() {
            int row = selectedRow();
            if (row < 0) {
                table.clearSelection();
            } else {
                table.setRowSelectionInterval(row, row);
            }
        }
    }
}
