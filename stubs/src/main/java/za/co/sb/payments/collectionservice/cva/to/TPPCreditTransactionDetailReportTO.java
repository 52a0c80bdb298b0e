/*
 * Stand-in for the server's transfer object TPPCreditTransactionDetailReportTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class TPPCreditTransactionDetailReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String statusProc;

    public String getStatusProc() {
        return statusProc;
    }

    public void setStatusProc(String statusProc) {
        this.statusProc = statusProc;
    }
}
