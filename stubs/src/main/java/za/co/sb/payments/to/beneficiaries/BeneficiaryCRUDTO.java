/*
 * Stand-in for the server's transfer object BeneficiaryCRUDTO: an imported beneficiary with its status in the file and its issues.
 */
package za.co.sb.payments.to.beneficiaries;

public class BeneficiaryCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String referenceIDX;
    private String counterPartyName;
    private String classification;
    private String accountNumber;
    private String financialInstitutionName;
    private String internationalBankBicCode;
    private String counterPartyReference;
    private String secondReference;
    private String paymentTypeNames;
    private String inFileStatus;
    private java.util.List<za.co.sb.payments.common.to.CustomerPaymentProfileTO> linkedPaymentProfiles = new java.util.ArrayList<>();
    private za.co.sb.payments.beneficiary.to.AlertDetailsListTO alertDetailsListTO;
    private za.co.sb.core.common.to.IssueLogTO issueLogTO;

    public String getReferenceIDX() {
        return referenceIDX;
    }

    public void setReferenceIDX(String referenceIDX) {
        this.referenceIDX = referenceIDX;
    }

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getFinancialInstitutionName() {
        return financialInstitutionName;
    }

    public void setFinancialInstitutionName(String financialInstitutionName) {
        this.financialInstitutionName = financialInstitutionName;
    }

    public String getInternationalBankBicCode() {
        return internationalBankBicCode;
    }

    public void setInternationalBankBicCode(String internationalBankBicCode) {
        this.internationalBankBicCode = internationalBankBicCode;
    }

    public String getCounterPartyReference() {
        return counterPartyReference;
    }

    public void setCounterPartyReference(String counterPartyReference) {
        this.counterPartyReference = counterPartyReference;
    }

    public String getSecondReference() {
        return secondReference;
    }

    public void setSecondReference(String secondReference) {
        this.secondReference = secondReference;
    }

    public String getPaymentTypeNames() {
        return paymentTypeNames;
    }

    public void setPaymentTypeNames(String paymentTypeNames) {
        this.paymentTypeNames = paymentTypeNames;
    }

    public String getInFileStatus() {
        return inFileStatus;
    }

    public void setInFileStatus(String inFileStatus) {
        this.inFileStatus = inFileStatus;
    }

    public java.util.List<za.co.sb.payments.common.to.CustomerPaymentProfileTO> getLinkedPaymentProfiles() {
        return linkedPaymentProfiles;
    }

    public void setLinkedPaymentProfiles(java.util.List<za.co.sb.payments.common.to.CustomerPaymentProfileTO> linkedPaymentProfiles) {
        this.linkedPaymentProfiles = linkedPaymentProfiles;
    }

    public za.co.sb.payments.beneficiary.to.AlertDetailsListTO getAlertDetailsListTO() {
        return alertDetailsListTO;
    }

    public void setAlertDetailsListTO(za.co.sb.payments.beneficiary.to.AlertDetailsListTO alertDetailsListTO) {
        this.alertDetailsListTO = alertDetailsListTO;
    }

    public za.co.sb.core.common.to.IssueLogTO getIssueLogTO() {
        return issueLogTO;
    }

    public void setIssueLogTO(za.co.sb.core.common.to.IssueLogTO issueLogTO) {
        this.issueLogTO = issueLogTO;
    }
}
