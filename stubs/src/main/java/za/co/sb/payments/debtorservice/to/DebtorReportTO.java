/*
 * Stand-in for the server's transfer object DebtorReportTO: a debtor report.
 */
package za.co.sb.payments.debtorservice.to;

public class DebtorReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
