/*
 * Stand-in for the client framework's table definition, read from a table descriptor: its columns
 * in the descriptor's order.
 */
package za.co.sb.core.client.components.table3.xml;

import java.util.ArrayList;
import java.util.List;

public class TableDefinition {

    private final List<ColumnDefinition> columns;

    public TableDefinition(List<ColumnDefinition> columns) {
        this.columns = new ArrayList<>(columns);
    }

    public List<ColumnDefinition> getColumnDefinition() {
        return columns;
    }
}
