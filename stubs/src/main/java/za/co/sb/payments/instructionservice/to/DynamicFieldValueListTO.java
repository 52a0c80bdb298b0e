/*
 * Stand-in for the server's transfer object DynamicFieldValueListTO: the dynamic field values of a bill.
 */
package za.co.sb.payments.instructionservice.to;

public class DynamicFieldValueListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<Object> dynamicFeildList = new java.util.ArrayList<>();

    public java.util.List<Object> getDynamicFeildList() {
        return dynamicFeildList;
    }

    public void setDynamicFeildList(java.util.List<Object> dynamicFeildList) {
        this.dynamicFeildList = dynamicFeildList;
    }
}
