/*
 * Stand-in for the server's transfer object AccountInfoTO: an account that unpaid options may post to.
 */
package za.co.sb.payments.unpaidoptionservice.to;

public class AccountInfoTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long accountKey;
    private String accountNumber;
    private String accountName;
    private String bic;
    private String countryCode;
    private String countryDisplayName;
    private String currencyCode;
    private String accountOwnerName;
    private String bICSwift;
    private String currency;
    private String sortCode;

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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryDisplayName() {
        return countryDisplayName;
    }

    public void setCountryDisplayName(String countryDisplayName) {
        this.countryDisplayName = countryDisplayName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAccountOwnerName() {
        return accountOwnerName;
    }

    public void setAccountOwnerName(String accountOwnerName) {
        this.accountOwnerName = accountOwnerName;
    }

    public String getBICSwift() {
        return bICSwift;
    }

    public void setBICSwift(String bICSwift) {
        this.bICSwift = bICSwift;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }
}
