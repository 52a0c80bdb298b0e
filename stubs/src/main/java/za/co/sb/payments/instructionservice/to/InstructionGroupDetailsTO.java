/*
 * Stand-in for the server's transfer object InstructionGroupDetailsTO.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionGroupDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates;

    public za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO getTemplates() {
        return templates;
    }

    public void setTemplates(za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates) {
        this.templates = templates;
    }
}
