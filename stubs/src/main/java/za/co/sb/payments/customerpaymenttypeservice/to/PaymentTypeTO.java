/*
 * Stand-in for the server's transfer object PaymentTypeTO: a payment type.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class PaymentTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long paymentTypeKey;
    private String paymentTypeName;

    public Long getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(Long paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }
}
