/*
 * Stand-in for the server's transfer object RecallBatchTo.
 */
package za.co.sb.payments.recallservice.to;

public class RecallBatchTo extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.recallservice.to.RecallTransactionTO> recallTransactionTOList = new java.util.ArrayList<>();
    private Long instructionKey;
    private Long instructionGroupKey;
    private String recallReason;

    public java.util.List<za.co.sb.payments.recallservice.to.RecallTransactionTO> getRecallTransactionTOList() {
        return recallTransactionTOList;
    }

    public void setRecallTransactionTOList(java.util.List<za.co.sb.payments.recallservice.to.RecallTransactionTO> recallTransactionTOList) {
        this.recallTransactionTOList = recallTransactionTOList;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public String getRecallReason() {
        return recallReason;
    }

    public void setRecallReason(String recallReason) {
        this.recallReason = recallReason;
    }
}
