/*
 * Stand-in for the server's transfer object AccountInfoListTO.
 */
package za.co.sb.payments.unpaidoptionservice.to;

public class AccountInfoListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO> accounts = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO> getAccounts() {
        return accounts;
    }

    public void setAccounts(java.util.List<za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO> accounts) {
        this.accounts = accounts;
    }
}
