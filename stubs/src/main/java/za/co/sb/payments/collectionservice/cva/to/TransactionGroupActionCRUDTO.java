/*
 * Stand-in for the server's transfer object TransactionGroupActionCRUDTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class TransactionGroupActionCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionKeyTO> transactionKeysTO = new java.util.ArrayList<>();
    private String action;
    private Long instructionKey;
    private String status;

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionKeyTO> getTransactionKeysTO() {
        return transactionKeysTO;
    }

    public void setTransactionKeysTO(java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionKeyTO> transactionKeysTO) {
        this.transactionKeysTO = transactionKeysTO;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
