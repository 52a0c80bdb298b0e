/*
 * Stand-in for the payments' export helpers: an export format offered in a combo, its key and the
 * text shown for it.
 */
package za.co.sb.payments.common.utils.payments.export.util;

public class FileFormat {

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
