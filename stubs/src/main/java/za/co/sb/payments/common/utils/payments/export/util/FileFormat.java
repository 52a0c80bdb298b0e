/*
 * Stand-in for the payments' export format: its key (CSV, TXT) and the text shown for it.
 */
package za.co.sb.payments.common.utils.payments.export.util;

public class FileFormat {

    private StringBuilder fileFormatKey;
    private StringBuilder fileFormatValue;

    public void setFileFormatKey(StringBuilder fileFormatKey) {
        this.fileFormatKey = fileFormatKey;
    }

    public StringBuilder getFileFormatValue() {
        return fileFormatValue;
    }

    public void setFileFormatValue(StringBuilder fileFormatValue) {
        this.fileFormatValue = fileFormatValue;
    }

    @Override
    public String toString() {
        return fileFormatValue == null ? "" : fileFormatValue.toString();
    }
}
