/*
 * Stand-in for the server's transfer object IARBatchInstructionDetailsTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class IARBatchInstructionDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String submissionMechanism;
    private String collectionModel;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO> batchInstrTxnDetailsTO = new java.util.ArrayList<>();
    private Long instructionKey;
    private String debitRef;
    private String transferCurrency;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO> successfulBatchTransactionDetails = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO> unSuccessfulBatchTransactionDetails = new java.util.ArrayList<>();
    private java.util.Date actionDate;
    private int totalOfErrorFreeTransactions;
    private int totalOfErrorDetailTransactions;
    private boolean nibVisible;

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(String collectionModel) {
        this.collectionModel = collectionModel;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO> getBatchInstrTxnDetailsTO() {
        return batchInstrTxnDetailsTO;
    }

    public void setBatchInstrTxnDetailsTO(java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO> batchInstrTxnDetailsTO) {
        this.batchInstrTxnDetailsTO = batchInstrTxnDetailsTO;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getDebitRef() {
        return debitRef;
    }

    public void setDebitRef(String debitRef) {
        this.debitRef = debitRef;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO> getSuccessfulBatchTransactionDetails() {
        return successfulBatchTransactionDetails;
    }

    public void setSuccessfulBatchTransactionDetails(java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO> successfulBatchTransactionDetails) {
        this.successfulBatchTransactionDetails = successfulBatchTransactionDetails;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO> getUnSuccessfulBatchTransactionDetails() {
        return unSuccessfulBatchTransactionDetails;
    }

    public void setUnSuccessfulBatchTransactionDetails(java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO> unSuccessfulBatchTransactionDetails) {
        this.unSuccessfulBatchTransactionDetails = unSuccessfulBatchTransactionDetails;
    }

    public java.util.Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(java.util.Date actionDate) {
        this.actionDate = actionDate;
    }

    public int getTotalOfErrorFreeTransactions() {
        return totalOfErrorFreeTransactions;
    }

    public void setTotalOfErrorFreeTransactions(int totalOfErrorFreeTransactions) {
        this.totalOfErrorFreeTransactions = totalOfErrorFreeTransactions;
    }

    public int getTotalOfErrorDetailTransactions() {
        return totalOfErrorDetailTransactions;
    }

    public void setTotalOfErrorDetailTransactions(int totalOfErrorDetailTransactions) {
        this.totalOfErrorDetailTransactions = totalOfErrorDetailTransactions;
    }

    public boolean isNibVisible() {
        return nibVisible;
    }

    public void setNibVisible(boolean nibVisible) {
        this.nibVisible = nibVisible;
    }
}
