/*
 * Stand-in for the server's transfer object OnceOffCreditLimitAcctUtilisationListTO.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class OnceOffCreditLimitAcctUtilisationListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.creditlimitservice.cva.to.OnceOffCreditLimitAcctUtilisationTO> onceOffCreditLimitAcctUtilisationList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.creditlimitservice.cva.to.OnceOffCreditLimitAcctUtilisationTO> getOnceOffCreditLimitAcctUtilisationList() {
        return onceOffCreditLimitAcctUtilisationList;
    }

    public void setOnceOffCreditLimitAcctUtilisationList(java.util.List<za.co.sb.payments.creditlimitservice.cva.to.OnceOffCreditLimitAcctUtilisationTO> onceOffCreditLimitAcctUtilisationList) {
        this.onceOffCreditLimitAcctUtilisationList = onceOffCreditLimitAcctUtilisationList;
    }
}
