/*
 * Stand-in for the server's transfer object InstructionGroupDetailsTO: a payment batch (instruction group): its state, the export templates and legacy formats its customer may export it in, and its audit trail.
 */
package za.co.sb.payments.common.to.instruction;

public class InstructionGroupDetailsTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String batchName;
    private String customerBatchRef;
    private String status;
    private java.sql.Timestamp dateCreated;
    private String[] legacyFormatsArray;
    private za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates;
    private java.util.List<InstructionAuditTO> instructionAudits = new java.util.ArrayList<>();

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getCustomerBatchRef() {
        return customerBatchRef;
    }

    public void setCustomerBatchRef(String customerBatchRef) {
        this.customerBatchRef = customerBatchRef;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.sql.Timestamp getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(java.sql.Timestamp dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String[] getLegacyFormatsArray() {
        return legacyFormatsArray;
    }

    public void setLegacyFormatsArray(String[] legacyFormatsArray) {
        this.legacyFormatsArray = legacyFormatsArray;
    }

    public za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO getTemplates() {
        return templates;
    }

    public void setTemplates(za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates) {
        this.templates = templates;
    }

    public java.util.List<InstructionAuditTO> getInstructionAudits() {
        return instructionAudits;
    }

    public void setInstructionAudits(java.util.List<InstructionAuditTO> instructionAudits) {
        this.instructionAudits = instructionAudits;
    }
}
