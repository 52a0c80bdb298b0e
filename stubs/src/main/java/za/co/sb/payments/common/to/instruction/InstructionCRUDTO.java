/*
 * Stand-in for the server's transfer object InstructionCRUDTO: a payment instruction as a create or update request.
 */
package za.co.sb.payments.common.to.instruction;

public class InstructionCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.common.to.instruction.TransactionCRUDTO> creditTransactions = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.common.to.instruction.TransactionCRUDTO> debitTransactions = new java.util.ArrayList<>();
    private boolean nibVisible;
    private Long instructionId;
    private String currency;
    private Long executionDate;
    private String serviceLevel;
    private String statusCode;

    public java.util.List<za.co.sb.payments.common.to.instruction.TransactionCRUDTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<za.co.sb.payments.common.to.instruction.TransactionCRUDTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }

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

    public Long getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(Long instructionId) {
        this.instructionId = instructionId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
