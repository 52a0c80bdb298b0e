/*
 * Stand-in for the server's transfer object AccountTypeListTO: the account types of banks.
 */
package za.co.sb.payments.beneficiary.to;

public class AccountTypeListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<AccountTypeTO> accountTypes = new java.util.ArrayList<>();

    public java.util.List<AccountTypeTO> getAccountTypes() {
        return accountTypes;
    }

    public void setAccountTypes(java.util.List<AccountTypeTO> accountTypes) {
        this.accountTypes = accountTypes;
    }
}
