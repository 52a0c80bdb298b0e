/*
 * Stand-in for the server's transfer object PaymentPrintTransactionTO: a transaction as printed.
 */
package za.co.sb.payments.common.to.instruction;

public class PaymentPrintTransactionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
}
