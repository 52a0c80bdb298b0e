/*
 * Stand-in for the server's transfer object InstructionActionResultTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionActionResultTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionKeysTO> listInstructionKeysTO = new java.util.ArrayList<>();
    private Boolean canAuthorise;
    private Boolean cutoffTimeExceeded;
    private boolean lastAuthoriser;

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionKeysTO> getListInstructionKeysTO() {
        return listInstructionKeysTO;
    }

    public void setListInstructionKeysTO(java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionKeysTO> listInstructionKeysTO) {
        this.listInstructionKeysTO = listInstructionKeysTO;
    }

    public Boolean getCanAuthorise() {
        return canAuthorise;
    }

    public void setCanAuthorise(Boolean canAuthorise) {
        this.canAuthorise = canAuthorise;
    }

    public Boolean getCutoffTimeExceeded() {
        return cutoffTimeExceeded;
    }

    public void setCutoffTimeExceeded(Boolean cutoffTimeExceeded) {
        this.cutoffTimeExceeded = cutoffTimeExceeded;
    }

    public boolean isLastAuthoriser() {
        return lastAuthoriser;
    }

    public void setLastAuthoriser(boolean lastAuthoriser) {
        this.lastAuthoriser = lastAuthoriser;
    }
}
