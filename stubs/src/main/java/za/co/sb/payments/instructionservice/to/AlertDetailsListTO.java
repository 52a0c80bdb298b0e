/*
 * Stand-in for the server's transfer object AlertDetailsListTO: the pay alerts of a payment.
 */
package za.co.sb.payments.instructionservice.to;

public class AlertDetailsListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<AlertDetailsTO> alertDetailsList = new java.util.ArrayList<>();

    public java.util.List<AlertDetailsTO> getAlertDetailsList() {
        return alertDetailsList;
    }

    public void setAlertDetailsList(java.util.List<AlertDetailsTO> alertDetailsList) {
        this.alertDetailsList = alertDetailsList;
    }

    /** Adds a pay alert to the list. */
    public void addPayAlertDetails(AlertDetailsTO alertDetails) {
        alertDetailsList.add(alertDetails);
    }
}
