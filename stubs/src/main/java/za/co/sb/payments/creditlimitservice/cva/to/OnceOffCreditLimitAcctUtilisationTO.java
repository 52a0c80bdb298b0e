/*
 * Stand-in for the server's transfer object OnceOffCreditLimitAcctUtilisationTO: what an account used of a once-off limit's product.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class OnceOffCreditLimitAcctUtilisationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String product;
    private String utilisation;
    private java.math.BigDecimal amount;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getUtilisation() {
        return utilisation;
    }

    public void setUtilisation(String utilisation) {
        this.utilisation = utilisation;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }
}
