/*
 * Stand-in for the framework's base of the queries of paged lists: the page asked for (the first
 * is 1) and the number of rows a page.
 */
package za.co.sb.core.to;

public class ListQueryTransferObject implements TransferObject {

    private static final long serialVersionUID = 1L;

    private int pageNumber = 1;
    private int pageSize;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
