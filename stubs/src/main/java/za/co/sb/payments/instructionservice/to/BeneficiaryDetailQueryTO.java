/*
 * Stand-in for the server's transfer object BeneficiaryDetailQueryTO: the query of a page of beneficiaries to pay, narrowed to the bank countries the payment's instruments can pay and to those beneficiaries they may pay.
 */
package za.co.sb.payments.instructionservice.to;

public class BeneficiaryDetailQueryTO extends za.co.sb.core.to.ListQueryTransferObject {

    private static final long serialVersionUID = 1L;

    private String counterPartyName;
    private String counterPartySurname;
    private String referenceIDX;
    private String accountNumber;
    private String cdiNumber;
    private String countryCode;
    private String nationality;
    private String paymentType;
    private String paymentCategory;
    private String entityType;
    private String transferCurrency;
    private java.util.List<String> bankCountryCodes;
    private Boolean cdiAllowed;

    /** Whether company (CDI) beneficiaries may be paid; null where not asked. */
    public Boolean getCdiAllowed() {
        return cdiAllowed;
    }

    public void setCdiAllowed(Boolean cdiAllowed) {
        this.cdiAllowed = cdiAllowed;
    }

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getCounterPartySurname() {
        return counterPartySurname;
    }

    public void setCounterPartySurname(String counterPartySurname) {
        this.counterPartySurname = counterPartySurname;
    }

    public String getReferenceIDX() {
        return referenceIDX;
    }

    public void setReferenceIDX(String referenceIDX) {
        this.referenceIDX = referenceIDX;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentCategory() {
        return paymentCategory;
    }

    public void setPaymentCategory(String paymentCategory) {
        this.paymentCategory = paymentCategory;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    /** The bank countries the beneficiaries may be in; null for any. */
    public java.util.List<String> getBankCountryCodes() {
        return bankCountryCodes;
    }

    public void setBankCountryCodes(java.util.List<String> bankCountryCodes) {
        this.bankCountryCodes = bankCountryCodes;
    }
}
