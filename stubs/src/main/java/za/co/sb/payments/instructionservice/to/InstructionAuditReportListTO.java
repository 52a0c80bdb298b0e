/*
 * Stand-in for the server's transfer object InstructionAuditReportListTO: the instructions of a batch on the audit report.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionAuditReportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<InstructionAuditReportTO> instructionAuditReportTOList = new java.util.ArrayList<>();

    public java.util.List<InstructionAuditReportTO> getInstructionAuditReportTOList() {
        return instructionAuditReportTOList;
    }

    public void setInstructionAuditReportTOList(java.util.List<InstructionAuditReportTO> instructionAuditReportTOList) {
        this.instructionAuditReportTOList = instructionAuditReportTOList;
    }
}
