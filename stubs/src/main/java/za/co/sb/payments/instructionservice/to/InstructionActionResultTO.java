/*
 * Stand-in for the server's transfer object InstructionActionResultTO: what may be done with a batch now.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionActionResultTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Boolean canAuthorise;
    private Boolean cutoffTimeExceeded;
    private java.util.List<InstructionKeysTO> listInstructionKeysTO = new java.util.ArrayList<>();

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

    public java.util.List<InstructionKeysTO> getListInstructionKeysTO() {
        return listInstructionKeysTO;
    }

    public void setListInstructionKeysTO(java.util.List<InstructionKeysTO> listInstructionKeysTO) {
        this.listInstructionKeysTO = listInstructionKeysTO;
    }
}
