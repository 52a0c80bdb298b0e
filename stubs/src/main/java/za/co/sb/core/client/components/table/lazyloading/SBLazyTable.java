/*
 * Stand-in for the client framework's lazily loaded table (see SBAbstractLazyTable).
 */
package za.co.sb.core.client.components.table.lazyloading;

import java.io.InputStream;

import za.co.sb.core.client.components.table.paging.PagingTableOwner;

public class SBLazyTable extends SBAbstractLazyTable {

    private static final long serialVersionUID = 1L;

    public SBLazyTable(InputStream descriptor, PagingTableOwner owner) {
        super(descriptor, owner);
    }
}
