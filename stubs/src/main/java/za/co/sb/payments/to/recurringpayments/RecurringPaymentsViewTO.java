/*
 * Stand-in for the server's transfer object RecurringPaymentsViewTO: a recurring payment as viewed.
 */
package za.co.sb.payments.to.recurringpayments;

public class RecurringPaymentsViewTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
}
