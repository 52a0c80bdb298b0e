/*
 * Stand-in for the server's transfer object InterimAuditInstructionReportTO: an instruction on the interim audit report.
 */
package za.co.sb.payments.common.to.instruction;

public class InterimAuditInstructionReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
}
