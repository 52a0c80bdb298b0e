/*
 * Stand-in for the client framework's owner of a paged (lazily loaded) table: the screen that
 * gives the query and the flow name of the pages and prepares each page's rows for the table.
 * The table sets the query's bean properties pageNumber (from 1) and pageSize, calls the flow
 * through the flow controller, takes the rows from the answer (see SBAbstractLazyTable) and hands
 * them to preParseDataForPagingTable.
 */
package za.co.sb.core.client.components.table.paging;

import java.util.List;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObject;

public interface PagingTableOwner {

    /** The query of the pages, built from what the screen holds now. */
    TransferObject getListTransfertObjectForPagingTable();

    /** The flow name that answers a page. */
    String getModelKeyForPagingTable();

    /** The rows of a page as the table shows them. */
    List<Data> preParseDataForPagingTable(List<Data> dataList);
}
