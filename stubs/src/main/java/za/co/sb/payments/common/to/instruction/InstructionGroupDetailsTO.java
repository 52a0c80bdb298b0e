/*
 * Stand-in for the server's transfer object InstructionGroupDetailsTO.
 */
package za.co.sb.payments.common.to.instruction;

public class InstructionGroupDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates;
    private String status;
    private String[] legacyFormatsArray;
    private java.util.Date dateCreated;

    public za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO getTemplates() {
        return templates;
    }

    public void setTemplates(za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates) {
        this.templates = templates;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String[] getLegacyFormatsArray() {
        return legacyFormatsArray;
    }

    public void setLegacyFormatsArray(String[] legacyFormatsArray) {
        this.legacyFormatsArray = legacyFormatsArray;
    }

    public java.util.Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(java.util.Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
