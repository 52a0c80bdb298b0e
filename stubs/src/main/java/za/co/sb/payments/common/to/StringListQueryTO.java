/*
 * Stand-in for the server's transfer object StringListQueryTO.
 */
package za.co.sb.payments.common.to;

public class StringListQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List queryList = new java.util.ArrayList<>();
    private Long entityKey;

    public java.util.List getQueryList() {
        return queryList;
    }

    public void setQueryList(java.util.List queryList) {
        this.queryList = queryList;
    }

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }
}
