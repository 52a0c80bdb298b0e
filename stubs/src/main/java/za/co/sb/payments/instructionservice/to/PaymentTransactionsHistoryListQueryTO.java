/*
 * Stand-in for the server's transfer object PaymentTransactionsHistoryListQueryTO: the query of the payment history of beneficiaries.
 */
package za.co.sb.payments.instructionservice.to;

public class PaymentTransactionsHistoryListQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<PaymentTransactionsHistoryQueryTO> paymentTransactionsHistoryQueryTOs = new java.util.ArrayList<>();

    public java.util.List<PaymentTransactionsHistoryQueryTO> getPaymentTransactionsHistoryQueryTOs() {
        return paymentTransactionsHistoryQueryTOs;
    }

    public void setPaymentTransactionsHistoryQueryTOs(java.util.List<PaymentTransactionsHistoryQueryTO> paymentTransactionsHistoryQueryTOs) {
        this.paymentTransactionsHistoryQueryTOs = paymentTransactionsHistoryQueryTOs;
    }
}
