/*
 * Stand-in for the server's transfer object FileFormatTO: an export format offered in a combo, its
 * key and the text shown for it.
 */
package za.co.sb.payments.common.to.instruction;

public class FileFormatTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private StringBuilder fileFormatKey;
    private StringBuilder fileFormatValue;

    public StringBuilder getFileFormatKey() {
        return fileFormatKey;
    }

    public void setFileFormatKey(StringBuilder fileFormatKey) {
        this.fileFormatKey = fileFormatKey;
    }

    public StringBuilder getFileFormatValue() {
        return fileFormatValue;
    }

    public void setFileFormatValue(StringBuilder fileFormatValue) {
        this.fileFormatValue = fileFormatValue;
    }

    /** A format in a combo shows its text. */
    @Override
    public String toString() {
        return String.valueOf(fileFormatValue);
    }
}
