/*
 * Stand-in for the client model's combo item of a file mapper template: it holds the template
 * and shows its name.
 */
package za.co.sb.client.model;

import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;

public class FileMapperComboBoxItem {

    private final FileMapperTemplateRequestTO value;

    public FileMapperComboBoxItem(FileMapperTemplateRequestTO value) {
        this.value = value;
    }

    public FileMapperTemplateRequestTO getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value.getTemplateName();
    }
}
