/*
 * Stand-in for the server's transfer object AFCBatchInstrStateTO: the available-funds check state of an instruction of a batch.
 */
package za.co.sb.payments.instructionservice.to;

public class AFCBatchInstrStateTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String afcState;
    private Long instructionKey;

    public String getAfcState() {
        return afcState;
    }

    public void setAfcState(String afcState) {
        this.afcState = afcState;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }
}
