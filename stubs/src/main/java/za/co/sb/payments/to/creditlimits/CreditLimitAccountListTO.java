/*
 * Stand-in for the server's transfer object CreditLimitAccountListTO: the accounts of a credit limit.
 */
package za.co.sb.payments.to.creditlimits;

public class CreditLimitAccountListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
