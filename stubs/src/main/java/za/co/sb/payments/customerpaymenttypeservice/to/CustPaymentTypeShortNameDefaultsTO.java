/*
 * Stand-in for the server's transfer object CustPaymentTypeShortNameDefaultsTO.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CustPaymentTypeShortNameDefaultsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long accountKey;
    private boolean allowDefaultShortName;

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
    }

    public boolean isAllowDefaultShortName() {
        return allowDefaultShortName;
    }

    public void setAllowDefaultShortName(boolean allowDefaultShortName) {
        this.allowDefaultShortName = allowDefaultShortName;
    }
}
