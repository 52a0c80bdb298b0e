/*
 * Stand-in for the server's transfer object CustPaymentTypeShortNameDefaultsTO: a default short name of a payment type.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CustPaymentTypeShortNameDefaultsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String accountKey;
    private boolean allowDefaultShortName;

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public boolean isAllowDefaultShortName() {
        return allowDefaultShortName;
    }

    public void setAllowDefaultShortName(boolean allowDefaultShortName) {
        this.allowDefaultShortName = allowDefaultShortName;
    }
}
