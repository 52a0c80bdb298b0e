/*
 * Stand-in for the server's transfer object BillerTO: a biller (company) paid by its CDI number.
 */
package za.co.sb.payments.beneficiary.to;

public class BillerTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;
    private Long billerId;
    private String billerName;
    private String cdiNumber;
    private String billerRrsIdentifier;
    private String billerCountryCode;
    private String billerCurrency;
    private String billerBranchSortCode;
    private String billerAccNumber;
    private String billerChannelsAvailable;
    private String allowDirectAccountPaymentFlag;
    private String billerBankBic;
    private String billIndicator;

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }

    public Long getBillerId() {
        return billerId;
    }

    public void setBillerId(Long billerId) {
        this.billerId = billerId;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getBillerRrsIdentifier() {
        return billerRrsIdentifier;
    }

    public void setBillerRrsIdentifier(String billerRrsIdentifier) {
        this.billerRrsIdentifier = billerRrsIdentifier;
    }

    public String getBillerCountryCode() {
        return billerCountryCode;
    }

    public void setBillerCountryCode(String billerCountryCode) {
        this.billerCountryCode = billerCountryCode;
    }

    public String getBillerCurrency() {
        return billerCurrency;
    }

    public void setBillerCurrency(String billerCurrency) {
        this.billerCurrency = billerCurrency;
    }

    public String getBillerBranchSortCode() {
        return billerBranchSortCode;
    }

    public void setBillerBranchSortCode(String billerBranchSortCode) {
        this.billerBranchSortCode = billerBranchSortCode;
    }

    public String getBillerAccNumber() {
        return billerAccNumber;
    }

    public void setBillerAccNumber(String billerAccNumber) {
        this.billerAccNumber = billerAccNumber;
    }

    public String getBillerChannelsAvailable() {
        return billerChannelsAvailable;
    }

    public void setBillerChannelsAvailable(String billerChannelsAvailable) {
        this.billerChannelsAvailable = billerChannelsAvailable;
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

    public String getBillIndicator() {
        return billIndicator;
    }

    public void setBillIndicator(String billIndicator) {
        this.billIndicator = billIndicator;
    }
}
