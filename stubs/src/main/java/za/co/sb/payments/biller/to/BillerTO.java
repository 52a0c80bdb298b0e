/*
 * Stand-in for the server's transfer object BillerTO: a biller's setup: its details, accounts, validation rules, input parameters and audit trail.
 */
package za.co.sb.payments.biller.to;

public class BillerTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long billerId;
    private Long billerCustomerKey;
    private String billerName;
    private String billerDescription;
    private String billerCategory;
    private String billerPostingOption;
    private String billerNationality;
    private String billerType;
    private String billerStatus;
    private String billerValidationIndicator;
    private String agreementName;
    private java.util.List<Long> billersAccountsList = new java.util.ArrayList<>();
    private Long billerSettlementAccountKey;
    private String billerAccNumber;
    private String billerBankBic;
    private String billerBranchSortCode;
    private String billerCurrency;
    private String billerAccountName;
    private String billerBankCountry;
    private BillerAccountDetailsTO billerAccountDetailsTO;
    private BillerValidationRuleListTO billerValidationRuleListTO;
    private BillerInputParameterRuleListTO billerInputParameterRuleListTO;
    private java.util.List<BillerAuditTrialTO> auditTrails = new java.util.ArrayList<>();

    public Long getBillerId() {
        return billerId;
    }

    public void setBillerId(Long billerId) {
        this.billerId = billerId;
    }

    public Long getBillerCustomerKey() {
        return billerCustomerKey;
    }

    public void setBillerCustomerKey(Long billerCustomerKey) {
        this.billerCustomerKey = billerCustomerKey;
    }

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

    public String getBillerCategory() {
        return billerCategory;
    }

    public void setBillerCategory(String billerCategory) {
        this.billerCategory = billerCategory;
    }

    public String getBillerPostingOption() {
        return billerPostingOption;
    }

    public void setBillerPostingOption(String billerPostingOption) {
        this.billerPostingOption = billerPostingOption;
    }

    public String getBillerNationality() {
        return billerNationality;
    }

    public void setBillerNationality(String billerNationality) {
        this.billerNationality = billerNationality;
    }

    public String getBillerType() {
        return billerType;
    }

    public void setBillerType(String billerType) {
        this.billerType = billerType;
    }

    public String getBillerStatus() {
        return billerStatus;
    }

    public void setBillerStatus(String billerStatus) {
        this.billerStatus = billerStatus;
    }

    public String getBillerValidationIndicator() {
        return billerValidationIndicator;
    }

    public void setBillerValidationIndicator(String billerValidationIndicator) {
        this.billerValidationIndicator = billerValidationIndicator;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public java.util.List<Long> getBillersAccountsList() {
        return billersAccountsList;
    }

    public void setBillersAccountsList(java.util.List<Long> billersAccountsList) {
        this.billersAccountsList = billersAccountsList;
    }

    public Long getBillerSettlementAccountKey() {
        return billerSettlementAccountKey;
    }

    public void setBillerSettlementAccountKey(Long billerSettlementAccountKey) {
        this.billerSettlementAccountKey = billerSettlementAccountKey;
    }

    public String getBillerAccNumber() {
        return billerAccNumber;
    }

    public void setBillerAccNumber(String billerAccNumber) {
        this.billerAccNumber = billerAccNumber;
    }

    public String getBillerBankBic() {
        return billerBankBic;
    }

    public void setBillerBankBic(String billerBankBic) {
        this.billerBankBic = billerBankBic;
    }

    public String getBillerBranchSortCode() {
        return billerBranchSortCode;
    }

    public void setBillerBranchSortCode(String billerBranchSortCode) {
        this.billerBranchSortCode = billerBranchSortCode;
    }

    public String getBillerCurrency() {
        return billerCurrency;
    }

    public void setBillerCurrency(String billerCurrency) {
        this.billerCurrency = billerCurrency;
    }

    public String getBillerAccountName() {
        return billerAccountName;
    }

    public void setBillerAccountName(String billerAccountName) {
        this.billerAccountName = billerAccountName;
    }

    public String getBillerBankCountry() {
        return billerBankCountry;
    }

    public void setBillerBankCountry(String billerBankCountry) {
        this.billerBankCountry = billerBankCountry;
    }

    public BillerAccountDetailsTO getBillerAccountDetailsTO() {
        return billerAccountDetailsTO;
    }

    public void setBillerAccountDetailsTO(BillerAccountDetailsTO billerAccountDetailsTO) {
        this.billerAccountDetailsTO = billerAccountDetailsTO;
    }

    public BillerValidationRuleListTO getBillerValidationRuleListTO() {
        return billerValidationRuleListTO;
    }

    public void setBillerValidationRuleListTO(BillerValidationRuleListTO billerValidationRuleListTO) {
        this.billerValidationRuleListTO = billerValidationRuleListTO;
    }

    public BillerInputParameterRuleListTO getBillerInputParameterRuleListTO() {
        return billerInputParameterRuleListTO;
    }

    public void setBillerInputParameterRuleListTO(BillerInputParameterRuleListTO billerInputParameterRuleListTO) {
        this.billerInputParameterRuleListTO = billerInputParameterRuleListTO;
    }

    public java.util.List<BillerAuditTrialTO> getAuditTrails() {
        return auditTrails;
    }

    public void setAuditTrails(java.util.List<BillerAuditTrialTO> auditTrails) {
        this.auditTrails = auditTrails;
    }
}
