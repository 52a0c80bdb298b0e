/*
 * Stand-in for the server's transfer object CheckCDITO: a transaction type checked for a CDI payment.
 */
package za.co.sb.payments.common.to;

public class CheckCDITO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String beneficiaryCountry;
    private String serviceLevel;

    public String getBeneficiaryCountry() {
        return beneficiaryCountry;
    }

    public void setBeneficiaryCountry(String beneficiaryCountry) {
        this.beneficiaryCountry = beneficiaryCountry;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }
}
