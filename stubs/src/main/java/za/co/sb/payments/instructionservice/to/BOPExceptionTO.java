/*
 * Stand-in for the server's transfer object BOPExceptionTO: the reporting exception of a non-resident party.
 */
package za.co.sb.payments.instructionservice.to;

public class BOPExceptionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String exceptionName;

    public String getExceptionName() {
        return exceptionName;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }
}
