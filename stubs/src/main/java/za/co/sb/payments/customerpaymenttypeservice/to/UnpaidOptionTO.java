/*
 * Stand-in for the server's transfer object UnpaidOptionTO: how a collection type processes an unpaid of a reason.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class UnpaidOptionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String unpaidReasonCode;
    private String unpaidReasonDescription;
    private String processingOption;

    public String getUnpaidReasonCode() {
        return unpaidReasonCode;
    }

    public void setUnpaidReasonCode(String unpaidReasonCode) {
        this.unpaidReasonCode = unpaidReasonCode;
    }

    public String getUnpaidReasonDescription() {
        return unpaidReasonDescription;
    }

    public void setUnpaidReasonDescription(String unpaidReasonDescription) {
        this.unpaidReasonDescription = unpaidReasonDescription;
    }

    public String getProcessingOption() {
        return processingOption;
    }

    public void setProcessingOption(String processingOption) {
        this.processingOption = processingOption;
    }
}
