/*
 * Stand-in for the server's transfer object InstructionAuditReportListTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionAuditReportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportTO> instructionAuditReportTOList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportTO> getInstructionAuditReportTOList() {
        return instructionAuditReportTOList;
    }

    public void setInstructionAuditReportTOList(java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportTO> instructionAuditReportTOList) {
        this.instructionAuditReportTOList = instructionAuditReportTOList;
    }
}
