/*
 * Stand-in for the server's transfer object BillListTO: a list of bills.
 */
package za.co.sb.payments.instructionservice.to;

public class BillListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<BillsTO> billsList = new java.util.ArrayList<>();
    private java.util.List<TransactionCRUDTO> transactionList = new java.util.ArrayList<>();

    public java.util.List<BillsTO> getBillsList() {
        return billsList;
    }

    public void setBillsList(java.util.List<BillsTO> billsList) {
        this.billsList = billsList;
    }

    public java.util.List<TransactionCRUDTO> getTransactionList() {
        return transactionList;
    }

    public void setTransactionList(java.util.List<TransactionCRUDTO> transactionList) {
        this.transactionList = transactionList;
    }
}
