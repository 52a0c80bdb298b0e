/*
 * Stand-in for the server's transfer object IARBatchInstrTxnDetailsTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class IARBatchInstrTxnDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String debitSequenceType;
    private String debitSequenceTypeDescription;
    private java.math.BigDecimal amount;
    private String countryCode;
    private String status;
    private String finalStatus;
    private Long transactionId;
    private Long instructionKey;
    private java.math.BigDecimal totalOfErrorFreeRecords;
    private java.math.BigDecimal totalOfErrorDetailRecords;
    private java.math.BigDecimal instrucTotal;
    private String instCurrency;
    private String accountName;
    private String accountNumber;
    private String branchCode;
    private String reference;

    public String getDebitSequenceType() {
        return debitSequenceType;
    }

    public void setDebitSequenceType(String debitSequenceType) {
        this.debitSequenceType = debitSequenceType;
    }

    public String getDebitSequenceTypeDescription() {
        return debitSequenceTypeDescription;
    }

    public void setDebitSequenceTypeDescription(String debitSequenceTypeDescription) {
        this.debitSequenceTypeDescription = debitSequenceTypeDescription;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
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

    public java.math.BigDecimal getInstrucTotal() {
        return instrucTotal;
    }

    public void setInstrucTotal(java.math.BigDecimal instrucTotal) {
        this.instrucTotal = instrucTotal;
    }

    public String getInstCurrency() {
        return instCurrency;
    }

    public void setInstCurrency(String instCurrency) {
        this.instCurrency = instCurrency;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
