/*
 * Stand-in for the server's transfer object IARBatchInstructionDetailsTO: an instruction of a batch on the interim audit report.
 */
package za.co.sb.payments.instructionservice.to;

public class IARBatchInstructionDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<IARBatchInstrTxnDetailsTO> batchInstrTxnDetailsTO = new java.util.ArrayList<>();
    private boolean ibanVisible;
    private String instructionStatus;
    private boolean payCodeVisible;
    private java.math.BigDecimal rTGSRejectedAmount;
    private java.math.BigDecimal rTGSprocessedAmount;
    private java.math.BigDecimal totalOfErrorDetailRecords;
    private java.math.BigDecimal totalOfErrorFreeRecords;
    private String totalRTGSProcessed;
    private String totalRTGSRejected;
    private java.math.BigDecimal transferAmount;
    private Long instructionKey;
    private String debitAccountBic;
    private String debitAccountNumber;
    private String payAlert;
    private String instrumentTransactionType;

    public java.util.List<IARBatchInstrTxnDetailsTO> getBatchInstrTxnDetailsTO() {
        return batchInstrTxnDetailsTO;
    }

    public void setBatchInstrTxnDetailsTO(java.util.List<IARBatchInstrTxnDetailsTO> batchInstrTxnDetailsTO) {
        this.batchInstrTxnDetailsTO = batchInstrTxnDetailsTO;
    }

    public boolean isIbanVisible() {
        return ibanVisible;
    }

    public void setIbanVisible(boolean ibanVisible) {
        this.ibanVisible = ibanVisible;
    }

    public String getInstructionStatus() {
        return instructionStatus;
    }

    public void setInstructionStatus(String instructionStatus) {
        this.instructionStatus = instructionStatus;
    }

    public boolean isPayCodeVisible() {
        return payCodeVisible;
    }

    public void setPayCodeVisible(boolean payCodeVisible) {
        this.payCodeVisible = payCodeVisible;
    }

    public java.math.BigDecimal getRTGSRejectedAmount() {
        return rTGSRejectedAmount;
    }

    public void setRTGSRejectedAmount(java.math.BigDecimal rTGSRejectedAmount) {
        this.rTGSRejectedAmount = rTGSRejectedAmount;
    }

    public java.math.BigDecimal getRTGSprocessedAmount() {
        return rTGSprocessedAmount;
    }

    public void setRTGSprocessedAmount(java.math.BigDecimal rTGSprocessedAmount) {
        this.rTGSprocessedAmount = rTGSprocessedAmount;
    }

    public java.math.BigDecimal getTotalOfErrorDetailRecords() {
        return totalOfErrorDetailRecords;
    }

    public void setTotalOfErrorDetailRecords(java.math.BigDecimal totalOfErrorDetailRecords) {
        this.totalOfErrorDetailRecords = totalOfErrorDetailRecords;
    }

    public java.math.BigDecimal getTotalOfErrorFreeRecords() {
        return totalOfErrorFreeRecords;
    }

    public void setTotalOfErrorFreeRecords(java.math.BigDecimal totalOfErrorFreeRecords) {
        this.totalOfErrorFreeRecords = totalOfErrorFreeRecords;
    }

    public String getTotalRTGSProcessed() {
        return totalRTGSProcessed;
    }

    public void setTotalRTGSProcessed(String totalRTGSProcessed) {
        this.totalRTGSProcessed = totalRTGSProcessed;
    }

    public String getTotalRTGSRejected() {
        return totalRTGSRejected;
    }

    public void setTotalRTGSRejected(String totalRTGSRejected) {
        this.totalRTGSRejected = totalRTGSRejected;
    }

    public java.math.BigDecimal getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(java.math.BigDecimal transferAmount) {
        this.transferAmount = transferAmount;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getDebitAccountBic() {
        return debitAccountBic;
    }

    public void setDebitAccountBic(String debitAccountBic) {
        this.debitAccountBic = debitAccountBic;
    }

    public String getDebitAccountNumber() {
        return debitAccountNumber;
    }

    public void setDebitAccountNumber(String debitAccountNumber) {
        this.debitAccountNumber = debitAccountNumber;
    }

    public String getPayAlert() {
        return payAlert;
    }

    public void setPayAlert(String payAlert) {
        this.payAlert = payAlert;
    }

    public String getInstrumentTransactionType() {
        return instrumentTransactionType;
    }

    public void setInstrumentTransactionType(String instrumentTransactionType) {
        this.instrumentTransactionType = instrumentTransactionType;
    }
}
