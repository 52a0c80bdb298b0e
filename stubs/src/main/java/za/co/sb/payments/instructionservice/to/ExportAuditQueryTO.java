/*
 * Stand-in for the server's transfer object ExportAuditQueryTO: the export of a payment batch through a custom file mapper template.
 */
package za.co.sb.payments.instructionservice.to;

public class ExportAuditQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private InstructionGroupDetailsTO instructionGroupDetailsTO;
    private InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO;
    private Long templateId;

    public InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
        return instructionGroupDetailsTO;
    }

    public void setInstructionGroupDetailsTO(InstructionGroupDetailsTO instructionGroupDetailsTO) {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }

    public InterimAuditBatchDetailsReportTO getInterimAuditBatchDetailsReportTO() {
        return interimAuditBatchDetailsReportTO;
    }

    public void setInterimAuditBatchDetailsReportTO(InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO) {
        this.interimAuditBatchDetailsReportTO = interimAuditBatchDetailsReportTO;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }
}
