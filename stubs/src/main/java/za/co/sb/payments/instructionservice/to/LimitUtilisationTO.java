/*
 * Stand-in for the server's transfer object LimitUtilisationTO: the utilisation of a payment limit.
 */
package za.co.sb.payments.instructionservice.to;

public class LimitUtilisationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
}
