/*
 * Stand-in for the server's transfer object UnsuccessfulDataAuditReportTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class UnsuccessfulDataAuditReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instructionKey;

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }
}
