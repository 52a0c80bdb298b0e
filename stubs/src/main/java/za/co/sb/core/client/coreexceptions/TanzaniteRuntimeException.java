/*
 * Stand-in for the client framework's unchecked exception, carrying a message key.
 */
package za.co.sb.core.client.coreexceptions;

public class TanzaniteRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TanzaniteRuntimeException(String key) {
        super(key);
    }

    public TanzaniteRuntimeException(String key, Throwable cause) {
        super(key, cause);
    }

    public TanzaniteRuntimeException(Throwable cause) {
        super(cause);
    }
}
