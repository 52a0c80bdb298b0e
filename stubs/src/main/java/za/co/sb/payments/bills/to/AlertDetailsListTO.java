/*
 * Stand-in for the server's transfer object AlertDetailsListTO: the pay alerts that go with a bill.
 */
package za.co.sb.payments.bills.to;

public class AlertDetailsListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<Object> alertDetailsList = new java.util.ArrayList<>();

    public java.util.List<Object> getAlertDetailsList() {
        return alertDetailsList;
    }

    public void setAlertDetailsList(java.util.List<Object> alertDetailsList) {
        this.alertDetailsList = alertDetailsList;
    }
}
