/*
 * Stand-in for the client framework's scrollable lazily loaded table: a scrollable table around an
 * SBLazyTable that fetches the next page when the user scrolls to the last row.
 */
package za.co.sb.core.client.components.table.lazyloading;

import java.io.InputStream;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.paging.PagingTableOwner;
import za.co.sb.core.datamodel.Data;

public class SBScrollableLazyTable extends SBScrollableTable3 {

    private static final long serialVersionUID = 1L;

    private boolean loading;

    public SBScrollableLazyTable(InputStream descriptor, PagingTableOwner owner) {
        super(new SBLazyTable(descriptor, owner));
        getVerticalScrollBar().addAdjustmentListener(e -> {
            JScrollBar bar = getVerticalScrollBar();
            if (!e.getValueIsAdjusting() && !loading && getTable().hasMorePages() && getTable().getRowCount() > 0
                    && bar.getValue() + bar.getVisibleAmount() >= bar.getMaximum()) {
                loading = true;
                SwingUtilities.invokeLater(() -> {
                    try {
                        getTable().loadNextPage();
                    } finally {
                        loading = false;
                    }
                });
            }
        });
    }

    public SBLazyTable getTable() {
        return (SBLazyTable) getSBAbstractTable3();
    }

    /** Fetches the first page and returns its prepared rows (see SBAbstractLazyTable). */
    public List<Data> loadInitialData() {
        return getTable().loadInitialData();
    }

    public void setInitialDataOnTable(List<Data> rows) {
        getTable().setInitialDataOnTable(rows);
    }
}
