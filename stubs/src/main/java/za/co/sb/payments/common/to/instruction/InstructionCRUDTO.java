/*
 * Stand-in for the server's transfer object InstructionCRUDTO: a payment instruction as a create or update request.
 */
package za.co.sb.payments.common.to.instruction;

public class InstructionCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String instructionId;
    private Long instructionGroupKey;
    private String statusCode;
    private String debitAccountNumber;
    private String debitAccountName;
    private String currency;
    private java.util.Date valueDate;
    private java.math.BigDecimal totalAmount;
    private java.util.List<TransactionCRUDTO> creditTransactions = new java.util.ArrayList<>();

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getDebitAccountNumber() {
        return debitAccountNumber;
    }

    public void setDebitAccountNumber(String debitAccountNumber) {
        this.debitAccountNumber = debitAccountNumber;
    }

    public String getDebitAccountName() {
        return debitAccountName;
    }

    public void setDebitAccountName(String debitAccountName) {
        this.debitAccountName = debitAccountName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public java.util.Date getValueDate() {
        return valueDate;
    }

    public void setValueDate(java.util.Date valueDate) {
        this.valueDate = valueDate;
    }

    public java.math.BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(java.math.BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public java.util.List<TransactionCRUDTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<TransactionCRUDTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }
    private java.util.List<za.co.sb.payments.common.to.instruction.TransactionCRUDTO> debitTransactions = new java.util.ArrayList<>();
    private boolean nibVisible;
    private Long executionDate;
    private String serviceLevel;

    public java.util.List<za.co.sb.payments.common.to.instruction.TransactionCRUDTO> getDebitTransactions() {
        return debitTransactions;
    }

    public void setDebitTransactions(java.util.List<za.co.sb.payments.common.to.instruction.TransactionCRUDTO> debitTransactions) {
        this.debitTransactions = debitTransactions;
    }

    public boolean isNibVisible() {
        return nibVisible;
    }

    public void setNibVisible(boolean nibVisible) {
        this.nibVisible = nibVisible;
    }

    public Long getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Long executionDate) {
        this.executionDate = executionDate;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }
}
