/*
 * Stand-in for the server's transfer object DebtorCollectionHistoryTO: a collection from a debtor.
 */
package za.co.sb.payments.debtorservice.to;

public class DebtorCollectionHistoryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String instructionReference;
    private String collectionType;
    private java.util.Date actionDate;
    private java.math.BigDecimal amount;
    private String currencyCode;
    private String accountNumber;
    private String status;

    public String getInstructionReference() {
        return instructionReference;
    }

    public void setInstructionReference(String instructionReference) {
        this.instructionReference = instructionReference;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public java.util.Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(java.util.Date actionDate) {
        this.actionDate = actionDate;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
