/*
 * Stand-in for the server's transfer object AccountTypeTO: the type of an account.
 */
package za.co.sb.payments.instructionservice.to;

public class AccountTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String accountGroup;
    private String accountTypeCode;

    public String getAccountGroup() {
        return accountGroup;
    }

    public void setAccountGroup(String accountGroup) {
        this.accountGroup = accountGroup;
    }

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }
}
