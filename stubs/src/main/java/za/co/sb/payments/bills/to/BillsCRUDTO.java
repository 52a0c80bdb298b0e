/*
 * Stand-in for the server's transfer object BillsCRUDTO: a bill as a create, update or delete request.
 */
package za.co.sb.payments.bills.to;

public class BillsCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
