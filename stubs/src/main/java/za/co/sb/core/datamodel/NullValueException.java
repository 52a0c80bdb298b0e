/*
 * Stand-in for the framework's data model exception: a value asked for that the row does not hold.
 */
package za.co.sb.core.datamodel;

public class NullValueException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NullValueException(String key) {
        super(key);
    }
}
