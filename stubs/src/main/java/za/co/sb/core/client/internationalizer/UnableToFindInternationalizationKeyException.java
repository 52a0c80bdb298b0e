/*
 * Stand-in for the client framework's exception for a text key that no bundle holds. The
 * internationalizer stand-in gives the key itself instead, so it is not thrown by it.
 */
package za.co.sb.core.client.internationalizer;

public class UnableToFindInternationalizationKeyException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnableToFindInternationalizationKeyException(String key) {
        super(key);
    }
}
