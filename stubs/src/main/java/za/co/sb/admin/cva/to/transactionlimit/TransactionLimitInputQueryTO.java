/*
 * Stand-in for the server's transfer object TransactionLimitInputQueryTO: a query for the transaction limits of a payment.
 */
package za.co.sb.admin.cva.to.transactionlimit;

public class TransactionLimitInputQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String referenceCurrencyCode;
    private String bic;
    private String country;

    public String getReferenceCurrencyCode() {
        return referenceCurrencyCode;
    }

    public void setReferenceCurrencyCode(String referenceCurrencyCode) {
        this.referenceCurrencyCode = referenceCurrencyCode;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
