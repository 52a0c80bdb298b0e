/*
 * Stand-in for the server's transfer object TransactionExchangeRateCRUDTO: an exchange rate taken up by a transaction.
 */
package za.co.sb.payments.common.to.instruction;

public class TransactionExchangeRateCRUDTO extends za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO {

    private static final long serialVersionUID = 1L;
}
