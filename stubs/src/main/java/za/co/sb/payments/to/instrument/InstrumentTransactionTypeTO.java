/*
 * Stand-in for the server's transfer object InstrumentTransactionTypeTO.
 */
package za.co.sb.payments.to.instrument;

public class InstrumentTransactionTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
