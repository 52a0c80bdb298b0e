/*
 * Stand-in for the server's transfer object PaymentTransactionHistoryReportTO: a collection or payment history report.
 */
package za.co.sb.payments.to.transactionhistory;

public class PaymentTransactionHistoryReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
