/*
 * Stand-in for the platform's file mapper error of a file whose structure is not the template's
 * (a line with fewer values than the template's fields need).
 */
package za.co.sb.platform.common.utils.filemapper.exception;

import java.io.IOException;

public class FileMapperInvalidFormatException extends IOException {

    private static final long serialVersionUID = 1L;

    public FileMapperInvalidFormatException(String message) {
        super(message);
    }
}
