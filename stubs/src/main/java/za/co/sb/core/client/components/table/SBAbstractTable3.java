/*
 * Stand-in for the client framework's table: a JTable whose columns come from an XML table
 * descriptor and whose rows are Data.
 * <table doubleClickAction="action key">
 *   <column name="data key" title="text key" type="String|Boolean|Long|Date|Amount|Combo"
 *           editable="true|false" hidden="true|false" width="pixels" action="action key"/>
 * </table>
 * A column with an action is a link: a click on a filled, enabled cell keeps its row as the table
 * data for action and fires the action key through the flow controller; a double click on a row
 * fires the table's doubleClickAction the same way. Editable columns are marked in the header. A
 * cell controller decides per cell whether it is enabled and editable; renderer and editor
 * providers may draw and edit cells their own way (only the columns marked external="true" where
 * the descriptor marks any, else all but those marked external="false"); a Combo column offers the choices of the combo data provider.
 * A table with a navigation action controller hands its link clicks to it instead. A Currency
 * column is edited as an amount (SBCurrencyEditor3).
 */
package za.co.sb.core.client.components.table;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.table.editors.SBCurrencyEditor3;
import za.co.sb.core.client.components.table.editors.SBExternalEditor3;
import za.co.sb.core.client.components.table.header.SBTableHeaderRenderer3;
import za.co.sb.core.client.components.table.renderers.SBExternalRenderer3;
import za.co.sb.core.client.components.table3.xml.Action;
import za.co.sb.core.client.components.table3.xml.ColumnDefinition;
import za.co.sb.core.client.components.table3.xml.TableDefinition;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;

public abstract class SBAbstractTable3 extends JTable {

    private static final long serialVersionUID = 1L;

    private final SBTableModel3 tableModel;
    private final TableRowSorter<SBTableModel3> sorter;
    private final Map<String, TableColumn> hidden = new HashMap<>();
    private final String doubleClickAction;
    private final boolean externalColumnsMarked;

    private GenericEditableCellController<?> editableCellController;
    private ExternalTableCellRendererProvider externalTableCellRendererProvider;
    private ExternalTableCellEditorProvider externalTableCellEditorProvider;
    private ComboRendererDataProvider comboRendererDataProvider;
    private Data tableDataForAction;
    private NavigationActionController navigationActionController;

    protected SBAbstractTable3(InputStream descriptor) {
        this(descriptor, SBTableModel3::new);
    }

    /** A table whose model the kind of table makes from the descriptor's columns. */
    protected SBAbstractTable3(InputStream descriptor, Function<List<ColumnDefinition>, ? extends SBTableModel3> models) {
        this(readDescriptor(descriptor), models);
    }

    private SBAbstractTable3(Element table, Function<List<ColumnDefinition>, ? extends SBTableModel3> models) {
        this(table.hasAttribute("doubleClickAction") ? table.getAttribute("doubleClickAction") : null,
                readColumns(table), models);
    }

    /** A table of the columns given (those of another table's descriptor). */
    protected SBAbstractTable3(List<ColumnDefinition> columns) {
        this(null, columns, SBTableModel3::new);
    }

    private SBAbstractTable3(String doubleClickAction, List<ColumnDefinition> columns,
            Function<List<ColumnDefinition>, ? extends SBTableModel3> models) {
        this.doubleClickAction = doubleClickAction;
        this.externalColumnsMarked = columns.stream().anyMatch(ColumnDefinition::isExternal);
        this.tableModel = models.apply(columns);
        tableModel.setTable(this);
        setModel(tableModel);
        sorter = new TableRowSorter<>(tableModel);
        setRowSorter(sorter);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        SBExternalRenderer3 renderer = new SBExternalRenderer3();
        setDefaultRenderer(Object.class, renderer);
        setDefaultRenderer(Boolean.class, renderer);
        setDefaultRenderer(Number.class, renderer);
        SBExternalEditor3 editor = new SBExternalEditor3();
        setDefaultEditor(Object.class, editor);
        setDefaultEditor(Boolean.class, editor);
        setDefaultEditor(Number.class, editor);
        setDefaultEditor(java.math.BigDecimal.class, new SBCurrencyEditor3());
        MouseAdapter links = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                clicked(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                setCursor(row >= 0 && column >= 0 && isLinkActive(row, column)
                        ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
            }
        };
        addMouseListener(links);
        addMouseMotionListener(links);
    }

    private static Element readDescriptor(InputStream descriptor) {
        if (descriptor == null) {
            throw new TanzaniteRuntimeException("ERRtableDescriptorMissing");
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor).getDocumentElement();
        } catch (Exception e) {
            throw new TanzaniteRuntimeException("ERRtableDescriptor", e);
        }
    }

    private static List<ColumnDefinition> readColumns(Element table) {
        NodeList nodes = table.getElementsByTagName("column");
        List<ColumnDefinition> columns = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            columns.add(new ColumnDefinition(e.getAttribute("name"),
                    e.hasAttribute("title") ? e.getAttribute("title") : e.getAttribute("name"),
                    e.hasAttribute("type") ? e.getAttribute("type") : null,
                    "true".equals(e.getAttribute("editable")), "true".equals(e.getAttribute("hidden")),
                    e.hasAttribute("width") ? Integer.parseInt(e.getAttribute("width")) : 0,
                    e.hasAttribute("action") ? e.getAttribute("action") : null,
                    e.hasAttribute("external") ? Boolean.valueOf(e.getAttribute("external")) : null));
        }
        return columns;
    }

    private void clicked(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row < 0 || column < 0) {
            return;
        }
        String action = getColumnDefinition(column).getAction();
        if (action != null) {
            if (e.getClickCount() == 1 && isLinkActive(row, column)) {
                fireTableAction(action, row);
            }
        } else if (e.getClickCount() == 2 && doubleClickAction != null) {
            fireTableAction(doubleClickAction, row);
        }
    }

    /** True for a link cell that holds a value and is enabled. */
    private boolean isLinkActive(int row, int column) {
        if (getColumnDefinition(column).getAction() == null) {
            return false;
        }
        Object value = getValueAt(row, column);
        return value != null && !value.toString().isEmpty() && isCellEnabled(row, column);
    }

    private void fireTableAction(String actionKey, int row) {
        tableDataForAction = getDataForRow(row);
        if (navigationActionController != null) {
            navigationActionController.actionTriggeredOnTable(new Action(actionKey),
                    java.util.Collections.singletonList(tableDataForAction), this);
        }
        FlowFactory.getInstance().getFlowController().fireAction(actionKey);
    }

    /** Link clicks are told to the controller, where one is set, before they fire their action. */
    public void setNavigationActionController(NavigationActionController controller) {
        this.navigationActionController = controller;
    }

    /** The row of the last link click or double click. */
    public Data getTableDataForAction() {
        return tableDataForAction;
    }

    /** The row's value of that data key. */
    public String getValue(Data data, String key) {
        return data == null ? null : data.getValue(key);
    }

    /** The descriptor column shown at that view column. */
    public ColumnDefinition getColumnDefinition(int viewColumn) {
        return tableModel.getColumnDefinition(convertColumnIndexToModel(viewColumn));
    }

    /** Finds a column by its data key or, failing that, by its header text. */
    @Override
    public TableColumn getColumn(Object identifier) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            if (identifier != null && identifier.equals(column.getIdentifier())) {
                return column;
            }
        }
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            if (identifier != null && identifier.equals(column.getHeaderValue())) {
                return column;
            }
        }
        throw new IllegalArgumentException("Identifier not found");
    }

    /** Makes the descriptor's columns: header, width, and hidden where the descriptor says so. */
    @Override
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        if (tableModel == null || getModel() != tableModel) {
            return;
        }
        hidden.clear();
        tableModel.clearHiddenColumns();
        for (ColumnDefinition def : tableModel.getColumnDefinitions()) {
            TableColumn column = getColumn(def.getName());
            column.setHeaderRenderer(new SBTableHeaderRenderer3(def.isEditable()));
            if (def.getWidth() > 0) {
                column.setPreferredWidth(def.getWidth());
            }
        }
        for (ColumnDefinition def : tableModel.getColumnDefinitions()) {
            if (def.isHidden()) {
                hideColumn(def.getName());
            }
        }
    }

    @Override
    public void addColumn(TableColumn column) {
        column.setIdentifier(tableModel.getColumnDefinitions().get(column.getModelIndex()).getName());
        super.addColumn(column);
    }

    public SBTableModel3 getTableModel() {
        return tableModel;
    }

    public void setData(List<Data> data) {
        tableModel.setData(data);
    }

    /** Adds the rows after the ones held; where no row is selected, the first added becomes selected. */
    public void insertData(List<Data> data) {
        int first = tableModel.getRowCount();
        tableModel.insertData(data);
        if (getSelectedRow() < 0 && data != null && !data.isEmpty()) {
            int viewRow = convertRowIndexToView(first);
            getSelectionModel().setSelectionInterval(viewRow, viewRow);
        }
    }

    /** Empties the table; the selection goes first, so no listener reads a selected row that is gone. */
    public void removeAllRows() {
        clearSelection();
        tableModel.removeAllRows();
    }

    /** Removes the row shown at that view row. */
    public void removeRow(int viewRow) {
        tableModel.removeRow(convertRowIndexToModel(viewRow));
    }

    public void removeSelectedRows() {
        int[] selected = getSelectedRowsOnModel();
        Arrays.sort(selected);
        clearSelection();
        for (int i = selected.length - 1; i >= 0; i--) {
            tableModel.removeRow(selected[i]);
        }
    }

    public void removeSelection() {
        clearSelection();
    }

    /** The row's Data for a row of the view. */
    public Data getDataForRow(int viewRow) {
        return tableModel.getDataForRow(convertRowIndexToModel(viewRow));
    }

    public List<Data> getDataForSelectedRows() {
        List<Data> selected = new ArrayList<>();
        for (int row : getSelectedRows()) {
            selected.add(getDataForRow(row));
        }
        return selected;
    }

    /** The model rows of the selected view rows. */
    public int[] getSelectedRowsOnModel() {
        int[] rows = getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = convertRowIndexToModel(rows[i]);
        }
        return rows;
    }

    /** The value of the data key (shown, hidden or no column) in a row of the view. */
    public Object getValueAt(int viewRow, String key) {
        return tableModel.getAbsoluteValueAt(convertRowIndexToModel(viewRow), key);
    }

    public void hideColumn(String name) {
        if (!hidden.containsKey(name) && tableModel.getColumnDefinitionIndex(name) >= 0) {
            TableColumn column = getColumn(name);
            hidden.put(name, column);
            removeColumn(column);
            tableModel.setColumnHidden(name, true);
        }
    }

    public void showColumn(String name) {
        TableColumn column = hidden.remove(name);
        tableModel.setColumnHidden(name, false);
        if (column != null) {
            addColumn(column);
            resetColumnOrder();
        }
    }

    public boolean isColumnVisible(String name) {
        return tableModel.getColumnDefinitionIndex(name) >= 0 && !hidden.containsKey(name);
    }

    /** Puts the shown columns back in the descriptor's order. */
    public void resetColumnOrder() {
        int target = 0;
        for (ColumnDefinition def : tableModel.getColumnDefinitions()) {
            int current = viewIndexOf(def.getName());
            if (current < 0) {
                continue;
            }
            if (current != target) {
                getColumnModel().moveColumn(current, target);
            }
            target++;
        }
    }

    private int viewIndexOf(String name) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            if (name.equals(getColumnModel().getColumn(i).getIdentifier())) {
                return i;
            }
        }
        return -1;
    }

    public void resetSort() {
        sorter.setSortKeys(null);
    }

    /** Shows only the rows that pass every filter. */
    public void filter(List<? extends RowFilter<? super SBTableModel3, ? super Integer>> filters) {
        sorter.setRowFilter(filters == null || filters.isEmpty() ? null : RowFilter.andFilter(filters));
    }

    public void clearFilter() {
        sorter.setRowFilter(null);
    }

    public void setEditableCellController(EditableCellController controller) {
        this.editableCellController = controller;
        repaint();
    }

    protected void setGenericEditableCellController(GenericEditableCellController<?> controller) {
        this.editableCellController = controller;
        repaint();
    }

    @SuppressWarnings("unchecked")
    private GenericEditableCellController<Object> controller() {
        return (GenericEditableCellController<Object>) editableCellController;
    }

    /** Whether the cell is drawn enabled and, for a link, clickable; the cell controller decides. */
    public boolean isCellEnabled(int viewRow, int viewColumn) {
        if (editableCellController == null) {
            return true;
        }
        return controller().shouldCellBeEnabled(viewRow, getColumnDefinition(viewColumn).getName(),
                getValueAt(viewRow, viewColumn), getDataForRow(viewRow), this);
    }

    /** An editable column's cell that is enabled, unless the cell controller says otherwise. */
    @Override
    public boolean isCellEditable(int viewRow, int viewColumn) {
        if (!super.isCellEditable(viewRow, viewColumn)) {
            return false;
        }
        if (editableCellController == null) {
            return true;
        }
        String key = getColumnDefinition(viewColumn).getName();
        Object value = getValueAt(viewRow, viewColumn);
        Data data = getDataForRow(viewRow);
        return controller().shouldCellBeEnabled(viewRow, key, value, data, this)
                && controller().shouldCellBeEditable(viewRow, key, value, data, this);
    }

    /** Whether the model row's cell of the data key may be edited, as the cell controller says. */
    boolean isModelCellEditable(int modelRow, String key) {
        if (editableCellController == null) {
            return true;
        }
        Object value = tableModel.getAbsoluteValueAt(modelRow, key);
        Data data = tableModel.getDataForRow(modelRow);
        int viewRow = convertRowIndexToView(modelRow);
        return controller().shouldCellBeEnabled(viewRow, key, value, data, this)
                && controller().shouldCellBeEditable(viewRow, key, value, data, this);
    }

    /** Sets the value of the data key in a row of the view. */
    public void setValueAt(Object value, int viewRow, String key) {
        tableModel.setAbsoluteValueAt(value, convertRowIndexToModel(viewRow), key);
    }

    /** Whether the renderer and editor providers are asked for the column's cells. */
    public boolean isExternalColumn(ColumnDefinition def) {
        return def.getExternal() != null ? def.getExternal() : !externalColumnsMarked;
    }

    public ExternalTableCellRendererProvider getExternalTableCellRendererProvider() {
        return externalTableCellRendererProvider;
    }

    public void setExternalTableCellRendererProvider(ExternalTableCellRendererProvider provider) {
        this.externalTableCellRendererProvider = provider;
        repaint();
    }

    public ExternalTableCellEditorProvider getExternalTableCellEditorProvider() {
        return externalTableCellEditorProvider;
    }

    public void setExternalTableCellEditorProvider(ExternalTableCellEditorProvider provider) {
        this.externalTableCellEditorProvider = provider;
    }

    /** The currency whose decimals the amount columns show; null: two decimals. */
    public String getAssociatedCurrency() {
        return tableModel.getAssociatedCurrency();
    }

    /** The currency of the table's amounts (see SBTableModel3.setAssociatedCurrency). */
    public void setAssociatedCurrency(String associatedCurrency) {
        tableModel.setAssociatedCurrency(associatedCurrency);
        repaint();
    }

    /** Lets the user sort the rows by a click on a column header, or not (rows in model order). */
    public void enableSorting(boolean enabled) {
        setRowSorter(enabled ? sorter : null);
    }

    public ComboRendererDataProvider getComboRendererDataProvider() {
        return comboRendererDataProvider;
    }

    public void setComboRendererDataProvider(ComboRendererDataProvider provider) {
        this.comboRendererDataProvider = provider;
        repaint();
    }

    /** The descriptor's columns. */
    public TableDefinition getTableDefinition() {
        return new TableDefinition(tableModel.getColumnDefinitions());
    }
}
