/*
 * Stand-in for the server's transfer object FileFormatTO.
 */
package za.co.sb.payments.common.to.instruction;

public class FileFormatTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private StringBuilder fileFormatValue;
    private StringBuilder fileFormatKey;

    public StringBuilder getFileFormatValue() {
        return fileFormatValue;
    }

    public void setFileFormatValue(StringBuilder fileFormatValue) {
        this.fileFormatValue = fileFormatValue;
    }

    public StringBuilder getFileFormatKey() {
        return fileFormatKey;
    }

    public void setFileFormatKey(StringBuilder fileFormatKey) {
        this.fileFormatKey = fileFormatKey;
    }

    /** The format as the user is shown it. */
    @Override
    public String toString() {
        return fileFormatValue == null ? "" : fileFormatValue.toString();
    }
}
