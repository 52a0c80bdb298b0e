/*
 * Stand-in for the server's transfer object InterimAuditBatchDetailsReportTO.
 */
package za.co.sb.payments.instructionservice.to;

public class InterimAuditBatchDetailsReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
