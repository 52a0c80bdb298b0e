/*
 * Stand-in for the server's transfer object BillerExceptionValidationTO: a biller whose references are checked for duplicates.
 */
package za.co.sb.payments.bills.to;

public class BillerExceptionValidationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
