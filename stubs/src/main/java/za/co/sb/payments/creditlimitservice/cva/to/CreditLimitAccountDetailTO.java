/*
 * Stand-in for the server's transfer object CreditLimitAccountDetailTO: an account of a credit limit account group.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class CreditLimitAccountDetailTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String bic;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}
