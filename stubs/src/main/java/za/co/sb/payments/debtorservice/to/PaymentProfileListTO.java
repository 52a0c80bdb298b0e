/*
 * Stand-in for the server's transfer object PaymentProfileListTO: the customer's active collection types.
 */
package za.co.sb.payments.debtorservice.to;

public class PaymentProfileListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<CustomerPaymentProfileTO> paymentProfiles = new java.util.ArrayList<>();

    public java.util.List<CustomerPaymentProfileTO> getPaymentProfiles() {
        return paymentProfiles;
    }

    public void setPaymentProfiles(java.util.List<CustomerPaymentProfileTO> paymentProfiles) {
        this.paymentProfiles = paymentProfiles;
    }
}
