/*
 * Stand-in for the server's transfer object InstructionDetailReportTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionDetailReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.payments.collectionservice.cva.to.DebitTransactionDetailReportTO debitTransaction;
    private String source;
    private String submissionMechanism;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TPPCreditTransactionDetailReportTO> creditTransactions = new java.util.ArrayList<>();
    private String processingMechanism;
    private String trackingPeriod;
    private String responseDate;
    private String responseDescription;
    private String collectionModel;
    private String totalCreditAmount;
    private String authorisersAsString;
    private Long instructionGroupKey;
    private String paymentTypeName;
    private java.util.Date batchModified;
    private String acceptedDateAsTime;
    private String submittedDateAsTime;
    private String createdDateAsTime;
    private java.util.Date dateCreated;
    private java.math.BigDecimal amount;
    private String currency;
    private String customerBatchReference;
    private int totalInstructions;
    private long totalTransactions;
    private String status;
    private boolean nibVisible;

    public za.co.sb.payments.collectionservice.cva.to.DebitTransactionDetailReportTO getDebitTransaction() {
        return debitTransaction;
    }

    public void setDebitTransaction(za.co.sb.payments.collectionservice.cva.to.DebitTransactionDetailReportTO debitTransaction) {
        this.debitTransaction = debitTransaction;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TPPCreditTransactionDetailReportTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<za.co.sb.payments.collectionservice.cva.to.TPPCreditTransactionDetailReportTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }

    public String getProcessingMechanism() {
        return processingMechanism;
    }

    public void setProcessingMechanism(String processingMechanism) {
        this.processingMechanism = processingMechanism;
    }

    public String getTrackingPeriod() {
        return trackingPeriod;
    }

    public void setTrackingPeriod(String trackingPeriod) {
        this.trackingPeriod = trackingPeriod;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public String getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(String collectionModel) {
        this.collectionModel = collectionModel;
    }

    public String getTotalCreditAmount() {
        return totalCreditAmount;
    }

    public void setTotalCreditAmount(String totalCreditAmount) {
        this.totalCreditAmount = totalCreditAmount;
    }

    public String getAuthorisersAsString() {
        return authorisersAsString;
    }

    public void setAuthorisersAsString(String authorisersAsString) {
        this.authorisersAsString = authorisersAsString;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public java.util.Date getBatchModified() {
        return batchModified;
    }

    public void setBatchModified(java.util.Date batchModified) {
        this.batchModified = batchModified;
    }

    public String getAcceptedDateAsTime() {
        return acceptedDateAsTime;
    }

    public void setAcceptedDateAsTime(String acceptedDateAsTime) {
        this.acceptedDateAsTime = acceptedDateAsTime;
    }

    public String getSubmittedDateAsTime() {
        return submittedDateAsTime;
    }

    public void setSubmittedDateAsTime(String submittedDateAsTime) {
        this.submittedDateAsTime = submittedDateAsTime;
    }

    public String getCreatedDateAsTime() {
        return createdDateAsTime;
    }

    public void setCreatedDateAsTime(String createdDateAsTime) {
        this.createdDateAsTime = createdDateAsTime;
    }

    public java.util.Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(java.util.Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomerBatchReference() {
        return customerBatchReference;
    }

    public void setCustomerBatchReference(String customerBatchReference) {
        this.customerBatchReference = customerBatchReference;
    }

    public int getTotalInstructions() {
        return totalInstructions;
    }

    public void setTotalInstructions(int totalInstructions) {
        this.totalInstructions = totalInstructions;
    }

    public long getTotalTransactions() {
        return totalTransactions;
    }

    public void setTotalTransactions(long totalTransactions) {
        this.totalTransactions = totalTransactions;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isNibVisible() {
        return nibVisible;
    }

    public void setNibVisible(boolean nibVisible) {
        this.nibVisible = nibVisible;
    }
}
