/*
 * Stand-in for the server's transfer object BillQueryTO: a query for bills.
 */
package za.co.sb.payments.common.to.instruction;

public class BillQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<za.co.sb.payments.common.to.instruction.BillsTxnQueryTO> billTxnList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.common.to.instruction.BillsTxnQueryTO> getBillTxnList() {
        return billTxnList;
    }

    public void setBillTxnList(java.util.List<za.co.sb.payments.common.to.instruction.BillsTxnQueryTO> billTxnList) {
        this.billTxnList = billTxnList;
    }
}
