/*
 * Stand-in for the server's transfer object BatchAuditReportTO: the audit report of a payment batch.
 */
package za.co.sb.payments.instructionservice.to;

public class BatchAuditReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private InstructionAuditReportListTO instructionAuditReportListTO;
    private boolean partialReport;
    private String payAlertsFAPEnabled;
    private String reportDisplayBIC;

    public InstructionAuditReportListTO getInstructionAuditReportListTO() {
        return instructionAuditReportListTO;
    }

    public void setInstructionAuditReportListTO(InstructionAuditReportListTO instructionAuditReportListTO) {
        this.instructionAuditReportListTO = instructionAuditReportListTO;
    }

    public boolean isPartialReport() {
        return partialReport;
    }

    public void setPartialReport(boolean partialReport) {
        this.partialReport = partialReport;
    }

    public String getPayAlertsFAPEnabled() {
        return payAlertsFAPEnabled;
    }

    public void setPayAlertsFAPEnabled(String payAlertsFAPEnabled) {
        this.payAlertsFAPEnabled = payAlertsFAPEnabled;
    }

    public String getReportDisplayBIC() {
        return reportDisplayBIC;
    }

    public void setReportDisplayBIC(String reportDisplayBIC) {
        this.reportDisplayBIC = reportDisplayBIC;
    }
}
