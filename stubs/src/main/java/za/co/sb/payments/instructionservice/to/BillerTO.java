/*
 * Stand-in for the server's transfer object BillerTO: a biller as the instruction service sees it.
 */
package za.co.sb.payments.instructionservice.to;

public class BillerTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String billerId;
    private String billerTenderType;
    private String cdiNumber;
    private boolean dynamicReferenceRequired;
    private String allowDirectAccountPaymentFlag;
    private String billerBankBic;
    private String billerCountryCode;

    public String getBillerId() {
        return billerId;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

    public String getBillerTenderType() {
        return billerTenderType;
    }

    public void setBillerTenderType(String billerTenderType) {
        this.billerTenderType = billerTenderType;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public boolean isDynamicReferenceRequired() {
        return dynamicReferenceRequired;
    }

    public void setDynamicReferenceRequired(boolean dynamicReferenceRequired) {
        this.dynamicReferenceRequired = dynamicReferenceRequired;
    }

    public String getAllowDirectAccountPaymentFlag() {
        return allowDirectAccountPaymentFlag;
    }

    public void setAllowDirectAccountPaymentFlag(String allowDirectAccountPaymentFlag) {
        this.allowDirectAccountPaymentFlag = allowDirectAccountPaymentFlag;
    }

    public String getBillerBankBic() {
        return billerBankBic;
    }

    public void setBillerBankBic(String billerBankBic) {
        this.billerBankBic = billerBankBic;
    }

    public String getBillerCountryCode() {
        return billerCountryCode;
    }

    public void setBillerCountryCode(String billerCountryCode) {
        this.billerCountryCode = billerCountryCode;
    }
}
