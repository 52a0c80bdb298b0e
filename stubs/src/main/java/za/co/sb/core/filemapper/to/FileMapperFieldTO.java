/*
 * Stand-in for the server's transfer object FileMapperFieldTO: a field of a file mapper template: its name, its column in a line (from 1), its most characters and whether it must be given.
 */
package za.co.sb.core.filemapper.to;

public class FileMapperFieldTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String fieldName;
    private int position;
    private int maxLength;
    private boolean mandatory;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
