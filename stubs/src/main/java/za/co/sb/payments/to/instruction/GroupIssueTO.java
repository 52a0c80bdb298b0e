/*
 * Stand-in for the server's transfer object GroupIssueTO: an issue of one instruction of a group, by the instruction's key.
 */
package za.co.sb.payments.to.instruction;

public class GroupIssueTO extends za.co.sb.core.common.to.IssueTO {

    private static final long serialVersionUID = 1L;

    private String instructionKey;

    public String getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(String instructionKey) {
        this.instructionKey = instructionKey;
    }

    private String transactionDestination;
    private String instructionDestination;
    private Long instrIssueReference;

    public String getTransactionDestination() {
        return transactionDestination;
    }

    public void setTransactionDestination(String transactionDestination) {
        this.transactionDestination = transactionDestination;
    }

    public String getInstructionDestination() {
        return instructionDestination;
    }

    public void setInstructionDestination(String instructionDestination) {
        this.instructionDestination = instructionDestination;
    }

    public Long getInstrIssueReference() {
        return instrIssueReference;
    }

    public void setInstrIssueReference(Long instrIssueReference) {
        this.instrIssueReference = instrIssueReference;
    }
}
