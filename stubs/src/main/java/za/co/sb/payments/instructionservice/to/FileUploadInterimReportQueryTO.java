/*
 * Stand-in for the server's transfer object FileUploadInterimReportQueryTO: a query for the interim report of an uploaded file.
 */
package za.co.sb.payments.instructionservice.to;

public class FileUploadInterimReportQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long instructionGroupKey;
    private Long paymentTypeKey;

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public Long getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(Long paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }
}
