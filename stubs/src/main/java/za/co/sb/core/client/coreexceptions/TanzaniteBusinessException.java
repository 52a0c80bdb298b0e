/*
 * Stand-in for the client framework's business exception (unchecked here, so callers may catch it or not), carrying a message key.
 */
package za.co.sb.core.client.coreexceptions;

public class TanzaniteBusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TanzaniteBusinessException(String key) {
        super(key);
    }

    public TanzaniteBusinessException(String key, Throwable cause) {
        super(key, cause);
    }
}
