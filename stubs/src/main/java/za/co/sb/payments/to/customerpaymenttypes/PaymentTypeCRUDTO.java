/*
 * Stand-in for the server's transfer object PaymentTypeCRUDTO: a payment type as a create or update request.
 */
package za.co.sb.payments.to.customerpaymenttypes;

public class PaymentTypeCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
