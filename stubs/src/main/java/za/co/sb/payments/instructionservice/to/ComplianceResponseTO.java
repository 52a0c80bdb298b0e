/*
 * Stand-in for the server's transfer object ComplianceResponseTO: the answer of a compliance check.
 */
package za.co.sb.payments.instructionservice.to;

public class ComplianceResponseTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String uniqueRowId;
    private boolean complianceRequired;

    public String getUniqueRowId() {
        return uniqueRowId;
    }

    public void setUniqueRowId(String uniqueRowId) {
        this.uniqueRowId = uniqueRowId;
    }

    public boolean isComplianceRequired() {
        return complianceRequired;
    }

    public void setComplianceRequired(boolean complianceRequired) {
        this.complianceRequired = complianceRequired;
    }
}
