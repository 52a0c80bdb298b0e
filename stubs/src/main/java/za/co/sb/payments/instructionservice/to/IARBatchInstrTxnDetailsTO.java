/*
 * Stand-in for the server's transfer object IARBatchInstrTxnDetailsTO: a transaction of an instruction on the interim audit report.
 */
package za.co.sb.payments.instructionservice.to;

public class IARBatchInstrTxnDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String bvaTransactionpayCodeInfo;
    private java.util.List<Object> entryClass = new java.util.ArrayList<>();
    private String finalStatus;
    private String iban;
    private String payAlert;
    private String status;
    private java.math.BigDecimal totalOfErrorFreeRecords;
    private java.math.BigDecimal totalOfErrorDetailRecords;
    private java.math.BigDecimal instructionTotal;
    private java.math.BigDecimal amount;
    private String serviceLevel;
    private String beneficiaryName;
    private String accountNumber;
    private Long transactionId;
    private Long instructionKey;

    public String getBvaTransactionpayCodeInfo() {
        return bvaTransactionpayCodeInfo;
    }

    public void setBvaTransactionpayCodeInfo(String bvaTransactionpayCodeInfo) {
        this.bvaTransactionpayCodeInfo = bvaTransactionpayCodeInfo;
    }

    public java.util.List<Object> getEntryClass() {
        return entryClass;
    }

    public void setEntryClass(java.util.List<Object> entryClass) {
        this.entryClass = entryClass;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getPayAlert() {
        return payAlert;
    }

    public void setPayAlert(String payAlert) {
        this.payAlert = payAlert;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.math.BigDecimal getTotalOfErrorFreeRecords() {
        return totalOfErrorFreeRecords;
    }

    public void setTotalOfErrorFreeRecords(java.math.BigDecimal totalOfErrorFreeRecords) {
        this.totalOfErrorFreeRecords = totalOfErrorFreeRecords;
    }

    public java.math.BigDecimal getTotalOfErrorDetailRecords() {
        return totalOfErrorDetailRecords;
    }

    public void setTotalOfErrorDetailRecords(java.math.BigDecimal totalOfErrorDetailRecords) {
        this.totalOfErrorDetailRecords = totalOfErrorDetailRecords;
    }

    public java.math.BigDecimal getInstructionTotal() {
        return instructionTotal;
    }

    public void setInstructionTotal(java.math.BigDecimal instructionTotal) {
        this.instructionTotal = instructionTotal;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }
}
