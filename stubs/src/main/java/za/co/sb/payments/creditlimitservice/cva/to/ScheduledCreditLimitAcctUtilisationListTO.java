/*
 * Stand-in for the server's transfer object ScheduledCreditLimitAcctUtilisationListTO.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class ScheduledCreditLimitAcctUtilisationListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitAcctUtilisationTO> scheduledCreditLimitAcctUtilisationList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitAcctUtilisationTO> getScheduledCreditLimitAcctUtilisationList() {
        return scheduledCreditLimitAcctUtilisationList;
    }

    public void setScheduledCreditLimitAcctUtilisationList(java.util.List<za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitAcctUtilisationTO> scheduledCreditLimitAcctUtilisationList) {
        this.scheduledCreditLimitAcctUtilisationList = scheduledCreditLimitAcctUtilisationList;
    }
}
