/*
 * Stand-in for the client framework's failure to bind an object's values to fields.
 */
package za.co.sb.core.client.components.databinderadapter;

public class DataBindingException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataBindingException(String message, Throwable cause) {
        super(message, cause);
    }
}
