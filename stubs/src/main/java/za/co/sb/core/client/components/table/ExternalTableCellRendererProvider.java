/*
 * Stand-in for the client framework's renderer hook of a table: gives the component that draws a
 * cell, or null to leave the cell to the table's own drawing.
 */
package za.co.sb.core.client.components.table;

import java.awt.Component;

import za.co.sb.core.client.components.table.renderers.SBExternalRenderer3;
import za.co.sb.core.datamodel.Data;

public interface ExternalTableCellRendererProvider {

    Component getTableCellRendererComponent(SBAbstractTable3 table, Object value, String dataKey, Data dataForRow,
            SBExternalRenderer3 externalRenderer);
}
