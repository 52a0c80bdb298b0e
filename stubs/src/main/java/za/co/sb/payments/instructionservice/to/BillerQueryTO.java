/*
 * Stand-in for the server's transfer object BillerQueryTO: the check of the biller (CDI) transactions of an uploaded file: the transactions and what was wrong, at which transaction.
 */
package za.co.sb.payments.instructionservice.to;

public class BillerQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<TransactionCRUDTO> creditTransactionsList = new java.util.ArrayList<>();
    private boolean mandatoryReferenceErrorIndicator;
    private boolean singleReferenceErrorIndicator;
    private int importTransactionLineNo;

    public java.util.List<TransactionCRUDTO> getCreditTransactionsList() {
        return creditTransactionsList;
    }

    public void setCreditTransactionsList(java.util.List<TransactionCRUDTO> creditTransactionsList) {
        this.creditTransactionsList = creditTransactionsList;
    }

    public boolean isMandatoryReferenceErrorIndicator() {
        return mandatoryReferenceErrorIndicator;
    }

    public void setMandatoryReferenceErrorIndicator(boolean mandatoryReferenceErrorIndicator) {
        this.mandatoryReferenceErrorIndicator = mandatoryReferenceErrorIndicator;
    }

    public boolean isSingleReferenceErrorIndicator() {
        return singleReferenceErrorIndicator;
    }

    public void setSingleReferenceErrorIndicator(boolean singleReferenceErrorIndicator) {
        this.singleReferenceErrorIndicator = singleReferenceErrorIndicator;
    }

    public int getImportTransactionLineNo() {
        return importTransactionLineNo;
    }

    public void setImportTransactionLineNo(int importTransactionLineNo) {
        this.importTransactionLineNo = importTransactionLineNo;
    }
}
