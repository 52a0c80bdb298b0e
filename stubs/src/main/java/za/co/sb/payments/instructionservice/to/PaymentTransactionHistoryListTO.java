/*
 * Stand-in for the server's transfer object PaymentTransactionHistoryListTO: the payment history of a customer, beneficiary by beneficiary.
 */
package za.co.sb.payments.instructionservice.to;

public class PaymentTransactionHistoryListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<PaymentTransactionHistoryRootTO> list = new java.util.ArrayList<>();

    public java.util.List<PaymentTransactionHistoryRootTO> getList() {
        return list;
    }

    public void setList(java.util.List<PaymentTransactionHistoryRootTO> list) {
        this.list = list;
    }
}
