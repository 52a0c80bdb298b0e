/*
 * Stand-in for the server's transfer object InstructionAuditReportTO: an instruction on the audit report.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionAuditReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String debitAccountBIC;

    public String getDebitAccountBIC() {
        return debitAccountBIC;
    }

    public void setDebitAccountBIC(String debitAccountBIC) {
        this.debitAccountBIC = debitAccountBIC;
    }
}
