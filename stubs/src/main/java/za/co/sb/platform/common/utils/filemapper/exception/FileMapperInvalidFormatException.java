/*
 * Stand-in for the platform's file mapper error of a file that is not of its template's structure.
 */
package za.co.sb.platform.common.utils.filemapper.exception;

public class FileMapperInvalidFormatException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FileMapperInvalidFormatException(String message) {
        super(message);
    }
}
