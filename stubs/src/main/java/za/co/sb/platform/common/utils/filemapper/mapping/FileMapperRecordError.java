/*
 * Stand-in for the platform's file mapper error of a record: the text key of the error and its
 * parameters (text keys too, such as a field's name).
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

public class FileMapperRecordError {

    private final String key;
    private final String[] errorMessageParams;

    public FileMapperRecordError(String key, String[] errorMessageParams) {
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
