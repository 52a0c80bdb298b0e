/*
 * Stand-in for the server's transfer object TransactionAuditReportListTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class TransactionAuditReportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionAuditReportTO> transactionAuditReportTOList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionAuditReportTO> getTransactionAuditReportTOList() {
        return transactionAuditReportTOList;
    }

    public void setTransactionAuditReportTOList(java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionAuditReportTO> transactionAuditReportTOList) {
        this.transactionAuditReportTOList = transactionAuditReportTOList;
    }
}
