/*
 * Stand-in for the server's transfer object ListQueryTO: a query by a list of values.
 */
package za.co.sb.payments.instructionservice.to;

public class ListQueryTO<T> implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<T> queryList = new java.util.ArrayList<>();

    public java.util.List<T> getQueryList() {
        return queryList;
    }

    public void setQueryList(java.util.List<T> queryList) {
        this.queryList = queryList;
    }
}
