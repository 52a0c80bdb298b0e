/*
 * Stand-in for the server's transfer object PermanentCreditLimitAcctUtilisationListTO.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class PermanentCreditLimitAcctUtilisationListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitAcctUtilisationTO> permanentCreditLimitAcctUtilisationList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitAcctUtilisationTO> getPermanentCreditLimitAcctUtilisationList() {
        return permanentCreditLimitAcctUtilisationList;
    }

    public void setPermanentCreditLimitAcctUtilisationList(java.util.List<za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitAcctUtilisationTO> permanentCreditLimitAcctUtilisationList) {
        this.permanentCreditLimitAcctUtilisationList = permanentCreditLimitAcctUtilisationList;
    }
}
