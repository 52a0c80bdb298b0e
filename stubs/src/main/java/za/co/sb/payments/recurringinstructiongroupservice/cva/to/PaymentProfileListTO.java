/*
 * Stand-in for the server's transfer object PaymentProfileListTO: the payment types recurring payments may be made under.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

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
