/*
 * Stand-in for the server's transfer object DormantCounterpartyQueryTO: the query of dormant beneficiaries: the range their last payment falls in.
 */
package za.co.sb.payments.beneficiary.to;

public class DormantCounterpartyQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.Date fromDate;
    private java.util.Date toDate;
    private char creditDebitIndicator;
    private char transactionType;

    public java.util.Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(java.util.Date fromDate) {
        this.fromDate = fromDate;
    }

    public java.util.Date getToDate() {
        return toDate;
    }

    public void setToDate(java.util.Date toDate) {
        this.toDate = toDate;
    }

    public char getCreditDebitIndicator() {
        return creditDebitIndicator;
    }

    public void setCreditDebitIndicator(char creditDebitIndicator) {
        this.creditDebitIndicator = creditDebitIndicator;
    }

    public char getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(char transactionType) {
        this.transactionType = transactionType;
    }
}
