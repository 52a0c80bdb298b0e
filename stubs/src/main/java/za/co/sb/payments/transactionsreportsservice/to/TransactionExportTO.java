/*
 * Stand-in for the server's transfer object TransactionExportTO: an instruction of a vets or unpaids report with its credit transactions.
 */
package za.co.sb.payments.transactionsreportsservice.to;

public class TransactionExportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instructionKey;
    private String instructionId;
    private String accountNumber;
    private java.util.Date actionDate;
    private java.util.List<CreditTransactionTO> creditTransactions = new java.util.ArrayList<>();

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public java.util.Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(java.util.Date actionDate) {
        this.actionDate = actionDate;
    }

    public java.util.List<CreditTransactionTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<CreditTransactionTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }
}
