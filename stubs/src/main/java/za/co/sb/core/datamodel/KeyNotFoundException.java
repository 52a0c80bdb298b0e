/*
 * Stand-in for the data model's exception of a key a row does not hold.
 */
package za.co.sb.core.datamodel;

public class KeyNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KeyNotFoundException(String key) {
        super(key);
    }
}
