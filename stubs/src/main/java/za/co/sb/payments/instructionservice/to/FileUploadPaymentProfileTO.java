/*
 * Stand-in for the server's transfer object FileUploadPaymentProfileTO: a payment type (customer payment profile) that files may be uploaded for.
 */
package za.co.sb.payments.instructionservice.to;

public class FileUploadPaymentProfileTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String customerPaymentProfileName;
    private String customerPaymentType;

    public String getCustomerPaymentProfileName() {
        return customerPaymentProfileName;
    }

    public void setCustomerPaymentProfileName(String customerPaymentProfileName) {
        this.customerPaymentProfileName = customerPaymentProfileName;
    }

    public String getCustomerPaymentType() {
        return customerPaymentType;
    }

    public void setCustomerPaymentType(String customerPaymentType) {
        this.customerPaymentType = customerPaymentType;
    }

    /** A payment type in a combo shows its name. */
    @Override
    public String toString() {
        return customerPaymentProfileName;
    }
}
