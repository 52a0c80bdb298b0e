/*
 * Stand-in for the server's transfer object GroupIssueTO: an issue of a batch.
 */
package za.co.sb.payments.to.instruction;

public class GroupIssueTO extends za.co.sb.core.common.to.IssueTO {

    private static final long serialVersionUID = 1L;
    private Integer instrIssueReference;
    private String instructionDestination;
    private String transactionDestination;

    public Integer getInstrIssueReference() {
        return instrIssueReference;
    }

    public void setInstrIssueReference(Integer instrIssueReference) {
        this.instrIssueReference = instrIssueReference;
    }

    public String getInstructionDestination() {
        return instructionDestination;
    }

    public void setInstructionDestination(String instructionDestination) {
        this.instructionDestination = instructionDestination;
    }

    public String getTransactionDestination() {
        return transactionDestination;
    }

    public void setTransactionDestination(String transactionDestination) {
        this.transactionDestination = transactionDestination;
    }
}
