/*
 * Stand-in for the client framework's table: a JTable whose columns come from an XML table
 * descriptor and whose rows are Data.
 */
package za.co.sb.core.client.components.table;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import za.co.sb.core.client.components.table3.xml.ColumnDefinition;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;

public abstract class SBAbstractTable3 extends JTable {

    private static final long serialVersionUID = 1L;

    private final SBTableModel3 tableModel;
    private final TableRowSorter<SBTableModel3> sorter;
    private final Map<String, TableColumn> hidden = new HashMap<>();

    protected SBAbstractTable3(InputStream descriptor) {
        this.tableModel = new SBTableModel3(readColumns(descriptor));
        setModel(tableModel);
        sorter = new TableRowSorter<>(tableModel);
        setRowSorter(sorter);
        for (ColumnDefinition def : tableModel.getColumnDefinitions()) {
            if (def.getWidth() > 0) {
                getColumn(def.getName()).setPreferredWidth(def.getWidth());
            }
            if (def.isHidden()) {
                hideColumn(def.getName());
            }
        }
    }

    private static List<ColumnDefinition> readColumns(InputStream descriptor) {
        if (descriptor == null) {
            throw new TanzaniteRuntimeException("ERRtableDescriptorMissing");
        }
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor)
                    .getElementsByTagName("column");
            List<ColumnDefinition> columns = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                columns.add(new ColumnDefinition(e.getAttribute("name"),
                        e.hasAttribute("title") ? e.getAttribute("title") : e.getAttribute("name"),
                        e.hasAttribute("type") ? e.getAttribute("type") : null,
                        "true".equals(e.getAttribute("editable")), "true".equals(e.getAttribute("hidden")),
                        e.hasAttribute("width") ? Integer.parseInt(e.getAttribute("width")) : 0));
            }
            return columns;
        } catch (Exception e) {
            throw new TanzaniteRuntimeException("ERRtableDescriptor", e);
        }
    }

    @Override
    public TableColumn getColumn(Object identifier) {
        return super.getColumn(identifier);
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

    public void insertData(List<Data> data) {
        tableModel.insertData(data);
    }

    public void removeAllRows() {
        tableModel.removeAllRows();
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

    public void hideColumn(String name) {
        if (!hidden.containsKey(name) && tableModel.getColumnDefinitionIndex(name) >= 0) {
            TableColumn column = getColumn(name);
            hidden.put(name, column);
            removeColumn(column);
        }
    }

    public void showColumn(String name) {
        TableColumn column = hidden.remove(name);
        if (column != null) {
            addColumn(column);
        }
    }

    public boolean isColumnVisible(String name) {
        return tableModel.getColumnDefinitionIndex(name) >= 0 && !hidden.containsKey(name);
    }

    public void filter(List<RowFilter<Object, Object>> filters) {
        sorter.setRowFilter(RowFilter.andFilter(filters));
    }

    public void clearFilter() {
        sorter.setRowFilter(null);
    }
}
