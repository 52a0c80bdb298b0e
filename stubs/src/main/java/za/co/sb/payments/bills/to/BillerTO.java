/*
 * Stand-in for the server's transfer object BillerTO: a biller's details as a bill's payee.
 */
package za.co.sb.payments.bills.to;

public class BillerTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String billerName;
    private String billerDescription;
    private String billerNationality;
    private String billerBankCountry;
    private String billerAccNumber;
    private String billerIBan;
    private String billerBranchSortCode;
    private String billerBankBic;
    private String billerBranchName;
    private String billerCurrency;
    private java.math.BigDecimal billerAccountLimit;
    private String billerAccountLimitCurrency;
    private String cdiNumber;
    private String dueDateValidationRequired;
    private BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO;

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public String getBillerDescription() {
        return billerDescription;
    }

    public void setBillerDescription(String billerDescription) {
        this.billerDescription = billerDescription;
    }

    public String getBillerNationality() {
        return billerNationality;
    }

    public void setBillerNationality(String billerNationality) {
        this.billerNationality = billerNationality;
    }

    public String getBillerBankCountry() {
        return billerBankCountry;
    }

    public void setBillerBankCountry(String billerBankCountry) {
        this.billerBankCountry = billerBankCountry;
    }

    public String getBillerAccNumber() {
        return billerAccNumber;
    }

    public void setBillerAccNumber(String billerAccNumber) {
        this.billerAccNumber = billerAccNumber;
    }

    public String getBillerIBan() {
        return billerIBan;
    }

    public void setBillerIBan(String billerIBan) {
        this.billerIBan = billerIBan;
    }

    public String getBillerBranchSortCode() {
        return billerBranchSortCode;
    }

    public void setBillerBranchSortCode(String billerBranchSortCode) {
        this.billerBranchSortCode = billerBranchSortCode;
    }

    public String getBillerBankBic() {
        return billerBankBic;
    }

    public void setBillerBankBic(String billerBankBic) {
        this.billerBankBic = billerBankBic;
    }

    public String getBillerBranchName() {
        return billerBranchName;
    }

    public void setBillerBranchName(String billerBranchName) {
        this.billerBranchName = billerBranchName;
    }

    public String getBillerCurrency() {
        return billerCurrency;
    }

    public void setBillerCurrency(String billerCurrency) {
        this.billerCurrency = billerCurrency;
    }

    public java.math.BigDecimal getBillerAccountLimit() {
        return billerAccountLimit;
    }

    public void setBillerAccountLimit(java.math.BigDecimal billerAccountLimit) {
        this.billerAccountLimit = billerAccountLimit;
    }

    public String getBillerAccountLimitCurrency() {
        return billerAccountLimitCurrency;
    }

    public void setBillerAccountLimitCurrency(String billerAccountLimitCurrency) {
        this.billerAccountLimitCurrency = billerAccountLimitCurrency;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getDueDateValidationRequired() {
        return dueDateValidationRequired;
    }

    public void setDueDateValidationRequired(String dueDateValidationRequired) {
        this.dueDateValidationRequired = dueDateValidationRequired;
    }

    public BeneficiaryAdditionalReferenceListTO getBeneficiaryAdditionalReferenceListTO() {
        return beneficiaryAdditionalReferenceListTO;
    }

    public void setBeneficiaryAdditionalReferenceListTO(BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO) {
        this.beneficiaryAdditionalReferenceListTO = beneficiaryAdditionalReferenceListTO;
    }
}
