/*
 * Stand-in for the server's transfer object BeneficiaryAdditionalReferenceTO: an additional reference a biller asks for.
 */
package za.co.sb.payments.bills.to;

public class BeneficiaryAdditionalReferenceTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String referenceDisplay;
    private String additionalInformation;

    public String getReferenceDisplay() {
        return referenceDisplay;
    }

    public void setReferenceDisplay(String referenceDisplay) {
        this.referenceDisplay = referenceDisplay;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }
}
