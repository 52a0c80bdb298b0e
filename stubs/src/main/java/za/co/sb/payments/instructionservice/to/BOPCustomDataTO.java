/*
 * Stand-in for the server's transfer object BOPCustomDataTO: the reporting screen's own data: whether what was captured passed its rules.
 */
package za.co.sb.payments.instructionservice.to;

public class BOPCustomDataTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
