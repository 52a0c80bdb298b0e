/*
 * Stand-in for the server's transfer object DynamicFieldValueListTO: the reference fields of a bill.
 */
package za.co.sb.payments.bills.to;

public class DynamicFieldValueListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<DynamicFeildValueTO> dynamicFeildList = new java.util.ArrayList<>();

    public java.util.List<DynamicFeildValueTO> getDynamicFeildList() {
        return dynamicFeildList;
    }

    public void setDynamicFeildList(java.util.List<DynamicFeildValueTO> dynamicFeildList) {
        this.dynamicFeildList = dynamicFeildList;
    }
}
