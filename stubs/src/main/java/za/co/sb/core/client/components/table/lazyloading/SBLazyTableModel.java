/*
 * Stand-in for the client framework's model of a lazily loaded table: an SBTableModel3 to which
 * the table adds each page's rows as they arrive.
 */
package za.co.sb.core.client.components.table.lazyloading;

import java.util.List;

import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.components.table3.xml.ColumnDefinition;

public class SBLazyTableModel extends SBTableModel3 {

    private static final long serialVersionUID = 1L;

    public SBLazyTableModel(List<ColumnDefinition> columns) {
        super(columns);
    }
}
