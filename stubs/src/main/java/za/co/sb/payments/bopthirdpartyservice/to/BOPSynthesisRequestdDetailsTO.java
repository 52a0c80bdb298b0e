/*
 * Stand-in for the server's transfer object BOPSynthesisRequestdDetailsTO: the details sent to the balance of payments reporting service.
 */
package za.co.sb.payments.bopthirdpartyservice.to;

public class BOPSynthesisRequestdDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String selectedBenecifiaryCurrency;
    private String selectedAccTypeCode;
    private String selectedDebitAccgroup;

    public String getSelectedBenecifiaryCurrency() {
        return selectedBenecifiaryCurrency;
    }

    public void setSelectedBenecifiaryCurrency(String selectedBenecifiaryCurrency) {
        this.selectedBenecifiaryCurrency = selectedBenecifiaryCurrency;
    }

    public String getSelectedAccTypeCode() {
        return selectedAccTypeCode;
    }

    public void setSelectedAccTypeCode(String selectedAccTypeCode) {
        this.selectedAccTypeCode = selectedAccTypeCode;
    }

    public String getSelectedDebitAccgroup() {
        return selectedDebitAccgroup;
    }

    public void setSelectedDebitAccgroup(String selectedDebitAccgroup) {
        this.selectedDebitAccgroup = selectedDebitAccgroup;
    }
}
