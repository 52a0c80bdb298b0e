/*
 * Stand-in for the server's transfer object BeneficiaryCRUDTO: a beneficiary as the instruction service sees it.
 */
package za.co.sb.payments.instructionservice.to;

public class BeneficiaryCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;
    private String accountCurrency;
    private String accountNumber;
    private String accountType;
    private AlertDetailsListTO alertDetailsListTO;
    private String allowDirectAccountFlag;
    private AddressTO bankBranchAddress;
    private BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO;
    private String billerBic;
    private String branchSortCode;
    private String cdiNumber;
    private String classification;
    private AddressTO counterPartyAddress;
    private String counterPartyName;
    private String counterPartyReference;
    private String entityCategory;
    private String iban;
    private String intermediaryBankBicCode;
    private String internationalBankBicCode;
    private String nationality;
    private String referenceIDX;
    private java.math.BigDecimal transactionLimit;
    private String transactionLimitCurrency;

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public AlertDetailsListTO getAlertDetailsListTO() {
        return alertDetailsListTO;
    }

    public void setAlertDetailsListTO(AlertDetailsListTO alertDetailsListTO) {
        this.alertDetailsListTO = alertDetailsListTO;
    }

    public String getAllowDirectAccountFlag() {
        return allowDirectAccountFlag;
    }

    public void setAllowDirectAccountFlag(String allowDirectAccountFlag) {
        this.allowDirectAccountFlag = allowDirectAccountFlag;
    }

    public AddressTO getBankBranchAddress() {
        return bankBranchAddress;
    }

    public void setBankBranchAddress(AddressTO bankBranchAddress) {
        this.bankBranchAddress = bankBranchAddress;
    }

    public BeneficiaryAdditionalReferenceListTO getBeneficiaryAdditionalReferenceListTO() {
        return beneficiaryAdditionalReferenceListTO;
    }

    public void setBeneficiaryAdditionalReferenceListTO(BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO) {
        this.beneficiaryAdditionalReferenceListTO = beneficiaryAdditionalReferenceListTO;
    }

    public String getBillerBic() {
        return billerBic;
    }

    public void setBillerBic(String billerBic) {
        this.billerBic = billerBic;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public AddressTO getCounterPartyAddress() {
        return counterPartyAddress;
    }

    public void setCounterPartyAddress(AddressTO counterPartyAddress) {
        this.counterPartyAddress = counterPartyAddress;
    }

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getCounterPartyReference() {
        return counterPartyReference;
    }

    public void setCounterPartyReference(String counterPartyReference) {
        this.counterPartyReference = counterPartyReference;
    }

    public String getEntityCategory() {
        return entityCategory;
    }

    public void setEntityCategory(String entityCategory) {
        this.entityCategory = entityCategory;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getIntermediaryBankBicCode() {
        return intermediaryBankBicCode;
    }

    public void setIntermediaryBankBicCode(String intermediaryBankBicCode) {
        this.intermediaryBankBicCode = intermediaryBankBicCode;
    }

    public String getInternationalBankBicCode() {
        return internationalBankBicCode;
    }

    public void setInternationalBankBicCode(String internationalBankBicCode) {
        this.internationalBankBicCode = internationalBankBicCode;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getReferenceIDX() {
        return referenceIDX;
    }

    public void setReferenceIDX(String referenceIDX) {
        this.referenceIDX = referenceIDX;
    }

    public java.math.BigDecimal getTransactionLimit() {
        return transactionLimit;
    }

    public void setTransactionLimit(java.math.BigDecimal transactionLimit) {
        this.transactionLimit = transactionLimit;
    }

    public String getTransactionLimitCurrency() {
        return transactionLimitCurrency;
    }

    public void setTransactionLimitCurrency(String transactionLimitCurrency) {
        this.transactionLimitCurrency = transactionLimitCurrency;
    }
}
