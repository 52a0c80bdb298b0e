/*
 * Stand-in for the server's transfer object BeneficiaryAdditionalReferenceTO: an additional reference: its hint text.
 */
package za.co.sb.payments.instructionservice.to;

public class BeneficiaryAdditionalReferenceTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String hintText;

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }
}
