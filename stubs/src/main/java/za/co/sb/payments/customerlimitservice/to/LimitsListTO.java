/*
 * Stand-in for the server's transfer object LimitsListTO.
 */
package za.co.sb.payments.customerlimitservice.to;

public class LimitsListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.customerlimitservice.to.DebitLimitsTO> debitLimitsList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.customerlimitservice.to.DebitLimitsTO> getDebitLimitsList() {
        return debitLimitsList;
    }

    public void setDebitLimitsList(java.util.List<za.co.sb.payments.customerlimitservice.to.DebitLimitsTO> debitLimitsList) {
        this.debitLimitsList = debitLimitsList;
    }
}
