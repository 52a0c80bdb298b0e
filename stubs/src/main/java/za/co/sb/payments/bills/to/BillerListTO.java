/*
 * Stand-in for the server's transfer object BillerListTO: the customer's billers as the biller service lists them.
 */
package za.co.sb.payments.bills.to;

public class BillerListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
