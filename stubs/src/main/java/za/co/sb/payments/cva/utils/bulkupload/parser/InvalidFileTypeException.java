/*
 * Stand-in for the upload parser's error of a file that is neither a csv nor a txt file.
 */
package za.co.sb.payments.cva.utils.bulkupload.parser;

public class InvalidFileTypeException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidFileTypeException(String message) {
        super(message);
    }
}
