/*
 * Stand-in for the server's transfer object PaymentTransactionExportListTO: the transactions of a transaction list, as they are exported.
 */
package za.co.sb.payments.common.to.instruction;

public class PaymentTransactionExportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<TransactionExportTO> transactionExportList = new java.util.ArrayList<>();

    public java.util.List<TransactionExportTO> getTransactionExportList() {
        return transactionExportList;
    }

    public void setTransactionExportList(java.util.List<TransactionExportTO> transactionExportList) {
        this.transactionExportList = transactionExportList;
    }
}
