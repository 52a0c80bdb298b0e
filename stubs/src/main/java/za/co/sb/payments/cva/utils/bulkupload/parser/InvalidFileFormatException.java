/*
 * Stand-in for the upload parser's error of a line whose number of values fits no layout of the
 * Business Online format.
 */
package za.co.sb.payments.cva.utils.bulkupload.parser;

public class InvalidFileFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidFileFormatException(String message) {
        super(message);
    }
}
