/*
 * Stand-in for the server's transfer object ExportAuditQueryTO.
 */
package za.co.sb.payments.instructionservice.to;

public class ExportAuditQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO instructionGroupDetailsTO;
    private za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO;
    private Long templateId;

    public za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
        return instructionGroupDetailsTO;
    }

    public void setInstructionGroupDetailsTO(za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO instructionGroupDetailsTO) {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }

    public za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO getInterimAuditBatchDetailsReportTO() {
        return interimAuditBatchDetailsReportTO;
    }

    public void setInterimAuditBatchDetailsReportTO(za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO) {
        this.interimAuditBatchDetailsReportTO = interimAuditBatchDetailsReportTO;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }
}
