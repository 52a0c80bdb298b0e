/*
 * Stand-in for the server's transfer object AccountTypeTO: an account type of a bank (000 is valid at every bank).
 */
package za.co.sb.payments.beneficiary.to;

public class AccountTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String accountTypeCode;
    private String accountTypeDescription;
    private String bicCode;

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }

    public String getAccountTypeDescription() {
        return accountTypeDescription;
    }

    public void setAccountTypeDescription(String accountTypeDescription) {
        this.accountTypeDescription = accountTypeDescription;
    }

    public String getBicCode() {
        return bicCode;
    }

    public void setBicCode(String bicCode) {
        this.bicCode = bicCode;
    }
}
