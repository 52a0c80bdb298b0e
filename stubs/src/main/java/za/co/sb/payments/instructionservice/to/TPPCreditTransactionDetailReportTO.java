/*
 * Stand-in for the server's transfer object TPPCreditTransactionDetailReportTO: a credit transaction of a third party payment on a report.
 */
package za.co.sb.payments.instructionservice.to;

public class TPPCreditTransactionDetailReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private AlertDetailsListTO alertDetailsListTO;
    private String beneficiaryAccountNumber;
    private AddressTO beneficiaryAddr;
    private String beneficiaryAddress;
    private String beneficiaryBankAddress;
    private String beneficiaryBankBIC;
    private String beneficiaryBankBranchName;
    private String beneficiaryBankName;
    private String beneficiaryBankSortCode;
    private String beneficiaryEntityCategory;
    private String beneficiaryGender;
    private String beneficiaryNationality;
    private String beneficiaryType;
    private String bopCodeStr;
    private String cdiNumber;
    private String exchangeRateInformation;
    private String iban;
    private String identificationType;
    private Long instructionKey;
    private String isnNumber;
    private String passportCountry;
    private String paymentReason;
    private String statusProc;
    private Long transactionId;
    private String submissionMechanism;
    private String beneficiaryName;
    private java.math.BigDecimal amount;

    public AlertDetailsListTO getAlertDetailsListTO() {
        return alertDetailsListTO;
    }

    public void setAlertDetailsListTO(AlertDetailsListTO alertDetailsListTO) {
        this.alertDetailsListTO = alertDetailsListTO;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }

    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
        this.beneficiaryAccountNumber = beneficiaryAccountNumber;
    }

    public AddressTO getBeneficiaryAddr() {
        return beneficiaryAddr;
    }

    public void setBeneficiaryAddr(AddressTO beneficiaryAddr) {
        this.beneficiaryAddr = beneficiaryAddr;
    }

    public String getBeneficiaryAddress() {
        return beneficiaryAddress;
    }

    public void setBeneficiaryAddress(String beneficiaryAddress) {
        this.beneficiaryAddress = beneficiaryAddress;
    }

    public String getBeneficiaryBankAddress() {
        return beneficiaryBankAddress;
    }

    public void setBeneficiaryBankAddress(String beneficiaryBankAddress) {
        this.beneficiaryBankAddress = beneficiaryBankAddress;
    }

    public String getBeneficiaryBankBIC() {
        return beneficiaryBankBIC;
    }

    public void setBeneficiaryBankBIC(String beneficiaryBankBIC) {
        this.beneficiaryBankBIC = beneficiaryBankBIC;
    }

    public String getBeneficiaryBankBranchName() {
        return beneficiaryBankBranchName;
    }

    public void setBeneficiaryBankBranchName(String beneficiaryBankBranchName) {
        this.beneficiaryBankBranchName = beneficiaryBankBranchName;
    }

    public String getBeneficiaryBankName() {
        return beneficiaryBankName;
    }

    public void setBeneficiaryBankName(String beneficiaryBankName) {
        this.beneficiaryBankName = beneficiaryBankName;
    }

    public String getBeneficiaryBankSortCode() {
        return beneficiaryBankSortCode;
    }

    public void setBeneficiaryBankSortCode(String beneficiaryBankSortCode) {
        this.beneficiaryBankSortCode = beneficiaryBankSortCode;
    }

    public String getBeneficiaryEntityCategory() {
        return beneficiaryEntityCategory;
    }

    public void setBeneficiaryEntityCategory(String beneficiaryEntityCategory) {
        this.beneficiaryEntityCategory = beneficiaryEntityCategory;
    }

    public String getBeneficiaryGender() {
        return beneficiaryGender;
    }

    public void setBeneficiaryGender(String beneficiaryGender) {
        this.beneficiaryGender = beneficiaryGender;
    }

    public String getBeneficiaryNationality() {
        return beneficiaryNationality;
    }

    public void setBeneficiaryNationality(String beneficiaryNationality) {
        this.beneficiaryNationality = beneficiaryNationality;
    }

    public String getBeneficiaryType() {
        return beneficiaryType;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }

    public String getBopCodeStr() {
        return bopCodeStr;
    }

    public void setBopCodeStr(String bopCodeStr) {
        this.bopCodeStr = bopCodeStr;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getExchangeRateInformation() {
        return exchangeRateInformation;
    }

    public void setExchangeRateInformation(String exchangeRateInformation) {
        this.exchangeRateInformation = exchangeRateInformation;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getIdentificationType() {
        return identificationType;
    }

    public void setIdentificationType(String identificationType) {
        this.identificationType = identificationType;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getIsnNumber() {
        return isnNumber;
    }

    public void setIsnNumber(String isnNumber) {
        this.isnNumber = isnNumber;
    }

    public String getPassportCountry() {
        return passportCountry;
    }

    public void setPassportCountry(String passportCountry) {
        this.passportCountry = passportCountry;
    }

    public String getPaymentReason() {
        return paymentReason;
    }

    public void setPaymentReason(String paymentReason) {
        this.paymentReason = paymentReason;
    }

    public String getStatusProc() {
        return statusProc;
    }

    public void setStatusProc(String statusProc) {
        this.statusProc = statusProc;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }
}
