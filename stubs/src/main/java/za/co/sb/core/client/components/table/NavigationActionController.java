/*
 * Stand-in for the client framework's handler of a table's link actions: when a table has one,
 * a click on a link cell is handed to it instead of being fired through the flow controller.
 */
package za.co.sb.core.client.components.table;

import java.util.Collection;

import za.co.sb.core.client.components.table3.xml.Action;
import za.co.sb.core.datamodel.Data;

public interface NavigationActionController {

    void actionTriggeredOnTable(Action action, Collection<Data> selectedRows, SBAbstractTable3 sourceTable);
}
