/*
 * Stand-in for the platform's file mapper error of a record: a message key and its parameters
 * (text keys such as field names, or values such as the line number).
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

public class FileMapperRecordError {

    private final String key;
    private final String[] errorMessageParams;

    public FileMapperRecordError(String key, String... errorMessageParams) {
        this.key = key;
        this.errorMessageParams = errorMessageParams;
    }

    public String getKey() {
        return key;
    }

    public String[] getErrorMessageParams() {
        return errorMessageParams;
    }
}
