/*
 * Stand-in for the server's transfer object BOPNonResidentTO: the non-resident party of a balance of payments report.
 */
package za.co.sb.payments.instructionservice.to;

public class BOPNonResidentTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private BOPExceptionTO exception;

    public BOPExceptionTO getException() {
        return exception;
    }

    public void setException(BOPExceptionTO exception) {
        this.exception = exception;
    }
}
