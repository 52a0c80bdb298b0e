/*
 * Stand-in for the server's transfer object BillerSettlementAccountsTO: an account a biller is paid into.
 */
package za.co.sb.payments.bills.to;

public class BillerSettlementAccountsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String settlementAccountNumber;
    private String bic;
    private String sortCode;
    private String currency;

    public String getSettlementAccountNumber() {
        return settlementAccountNumber;
    }

    public void setSettlementAccountNumber(String settlementAccountNumber) {
        this.settlementAccountNumber = settlementAccountNumber;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
