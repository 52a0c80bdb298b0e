/*
 * Stand-in for the server's transfer object BillerAccountDetailsTO: a biller's billing account.
 */
package za.co.sb.payments.biller.to;

public class BillerAccountDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long accountKey;
    private String accountNumber;
    private String bic;
    private String sortCodeBill;
    private String currency;
    private String accountName;
    private String accountCountry;
    private String postingMethod;

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
    }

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

    public String getSortCodeBill() {
        return sortCodeBill;
    }

    public void setSortCodeBill(String sortCodeBill) {
        this.sortCodeBill = sortCodeBill;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountCountry() {
        return accountCountry;
    }

    public void setAccountCountry(String accountCountry) {
        this.accountCountry = accountCountry;
    }

    public String getPostingMethod() {
        return postingMethod;
    }

    public void setPostingMethod(String postingMethod) {
        this.postingMethod = postingMethod;
    }
}
