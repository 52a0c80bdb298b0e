/*
 * Stand-in for the server's transfer object FileMapperTemplateRequestTO: a customer's file mapper
 * template.
 */
package za.co.sb.core.filemapper.to;

public class FileMapperTemplateRequestTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String templateName;
    private String inputFileFormat;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /** The format of the files the template reads or writes (CSV, TXT...). */
    public String getInputFileFormat() {
        return inputFileFormat;
    }

    public void setInputFileFormat(String inputFileFormat) {
        this.inputFileFormat = inputFileFormat;
    }

    /** A template in a combo shows its name. */
    @Override
    public String toString() {
        return templateName;
    }
}
