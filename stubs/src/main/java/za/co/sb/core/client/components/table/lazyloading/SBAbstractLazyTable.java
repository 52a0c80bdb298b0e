/*
 * Stand-in for the client framework's lazily loaded (paged) table: an SBAbstractTable3 that
 * fetches its rows page by page through its owner. A page is fetched by taking the owner's query,
 * setting its bean properties pageNumber (1 for the first page) and pageSize (PAGE_SIZE), calling
 * the owner's flow name through the flow controller and taking the rows from the answer: the
 * first filled list property of the answer TO (its elements turned into Data, Data kept as they
 * are). The owner prepares each page's rows (preParseDataForPagingTable). Only a page of exactly
 * PAGE_SIZE rows has a next page, which is fetched when the user scrolls to the end (an answer
 * of more rows is taken as the whole list).
 */
package za.co.sb.core.client.components.table.lazyloading;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.table.GenericEditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.paging.PagingTableOwner;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;

public abstract class SBAbstractLazyTable extends SBAbstractTable3 {

    private static final long serialVersionUID = 1L;

    /** Rows per page. */
    public static final int PAGE_SIZE = 50;

    private final transient PagingTableOwner owner;
    private int nextPage = 1;
    private boolean morePages;

    protected SBAbstractLazyTable(InputStream descriptor, PagingTableOwner owner) {
        super(descriptor, SBLazyTableModel::new);
        this.owner = owner;
    }

    @Override
    public SBLazyTableModel getTableModel() {
        return (SBLazyTableModel) super.getTableModel();
    }

    public void setEditableCellController(GenericEditableCellController<SBAbstractLazyTable> controller) {
        setGenericEditableCellController(controller);
    }

    /** Fetches the first page and returns its prepared rows; the table is not touched. */
    public List<Data> loadInitialData() {
        nextPage = 1;
        return fetchNextPage();
    }

    /** Shows the rows of the first page. */
    public void setInitialDataOnTable(List<Data> rows) {
        setData(rows);
        if (getParent() != null) {
            scrollRectToVisible(getCellRect(0, 0, true));
        }
    }

    public boolean hasMorePages() {
        return morePages;
    }

    /** Fetches the next page, when there is one, and adds its rows to the table. */
    public void loadNextPage() {
        if (morePages) {
            FlowController flow = FlowFactory.getInstance().getFlowController();
            flow.activateGlasspane();
            try {
                insertData(fetchNextPage());
            } finally {
                flow.deactivateGlasspane();
            }
        }
    }

    private List<Data> fetchNextPage() {
        TransferObject query = owner.getListTransfertObjectForPagingTable();
        setPaging(query, nextPage, PAGE_SIZE);
        TransferObject answer = FlowFactory.getInstance().getFlowController()
                .getTO(owner.getModelKeyForPagingTable(), query);
        List<Data> rows = rowsOf(answer);
        morePages = rows.size() == PAGE_SIZE;
        nextPage++;
        return owner.preParseDataForPagingTable(rows);
    }

    private static void setPaging(TransferObject query, int pageNumber, int pageSize) {
        if (query == null) {
            return;
        }
        for (PropertyDescriptor p : properties(query)) {
            Method setter = p.getWriteMethod();
            if (setter == null) {
                continue;
            }
            try {
                if ("pageNumber".equals(p.getName())) {
                    setter.invoke(query, TransferObjectUtil.convert(String.valueOf(pageNumber), p.getPropertyType()));
                } else if ("pageSize".equals(p.getName())) {
                    setter.invoke(query, TransferObjectUtil.convert(String.valueOf(pageSize), p.getPropertyType()));
                }
            } catch (ReflectiveOperationException e) {
                throw new TanzaniteRuntimeException("ERRpagingQuery", e);
            }
        }
    }

    /** The rows of the answer's first filled list property. */
    private static List<Data> rowsOf(TransferObject answer) {
        List<Data> rows = new ArrayList<>();
        if (answer == null) {
            return rows;
        }
        for (PropertyDescriptor p : properties(answer)) {
            Method getter = p.getReadMethod();
            if (getter == null || !Collection.class.isAssignableFrom(p.getPropertyType())) {
                continue;
            }
            Collection<?> list;
            try {
                list = (Collection<?>) getter.invoke(answer);
            } catch (ReflectiveOperationException e) {
                throw new TanzaniteRuntimeException("ERRpagingAnswer", e);
            }
            if (list != null && !list.isEmpty()) {
                for (Object element : list) {
                    rows.add(element instanceof Data ? (Data) element : TransferObjectUtil.returnAsData(element));
                }
                break;
            }
        }
        return rows;
    }

    private static PropertyDescriptor[] properties(Object bean) {
        try {
            return Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new TanzaniteRuntimeException("ERRpaging", e);
        }
    }
}
