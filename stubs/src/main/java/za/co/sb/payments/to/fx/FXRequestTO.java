/*
 * Stand-in for the server's transfer object FXRequestTO: a foreign exchange request.
 */
package za.co.sb.payments.to.fx;

public class FXRequestTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
}
