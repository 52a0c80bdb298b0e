/*
 * Stand-in for the server's transfer object FileMapperImportTransacionQueryTO.
 */
package za.co.sb.core.filemapper.to;

public class FileMapperImportTransacionQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long templateID;

    public Long getTemplateID() {
        return templateID;
    }

    public void setTemplateID(Long templateID) {
        this.templateID = templateID;
    }
}
