/*
 * Stand-in for the server's transfer object PaymentTypeCRUDTO: a customer payment type with its settings.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class PaymentTypeCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long agreementKey;
    private java.util.List<CustPaymentTypeShortNameDefaultsTO> custPaymentTypeShortNameDefaultsTOs = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeUnpaidTO> customerPaymentTypeUnpaidTO = new java.util.ArrayList<>();
    private String[] defaultAdhocLimits;
    private boolean earlyClearingValidation;
    private boolean hideBeneficiaryEnabled;
    private boolean payAlertsEnabled;
    private java.util.List<StatementReferenceTypeTO> statementReferenceListTO = new java.util.ArrayList<>();
    private boolean canAuthorise;
    private boolean requiresInterimAudit;
    private boolean allowAdhocCounterParty;

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }

    public java.util.List<CustPaymentTypeShortNameDefaultsTO> getCustPaymentTypeShortNameDefaultsTOs() {
        return custPaymentTypeShortNameDefaultsTOs;
    }

    public void setCustPaymentTypeShortNameDefaultsTOs(java.util.List<CustPaymentTypeShortNameDefaultsTO> custPaymentTypeShortNameDefaultsTOs) {
        this.custPaymentTypeShortNameDefaultsTOs = custPaymentTypeShortNameDefaultsTOs;
    }

    public java.util.List<za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeUnpaidTO> getCustomerPaymentTypeUnpaidTO() {
        return customerPaymentTypeUnpaidTO;
    }

    public void setCustomerPaymentTypeUnpaidTO(java.util.List<za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeUnpaidTO> customerPaymentTypeUnpaidTO) {
        this.customerPaymentTypeUnpaidTO = customerPaymentTypeUnpaidTO;
    }

    public String[] getDefaultAdhocLimits() {
        return defaultAdhocLimits;
    }

    public void setDefaultAdhocLimits(String[] defaultAdhocLimits) {
        this.defaultAdhocLimits = defaultAdhocLimits;
    }

    public boolean isEarlyClearingValidation() {
        return earlyClearingValidation;
    }

    public void setEarlyClearingValidation(boolean earlyClearingValidation) {
        this.earlyClearingValidation = earlyClearingValidation;
    }

    public boolean isHideBeneficiaryEnabled() {
        return hideBeneficiaryEnabled;
    }

    public void setHideBeneficiaryEnabled(boolean hideBeneficiaryEnabled) {
        this.hideBeneficiaryEnabled = hideBeneficiaryEnabled;
    }

    public boolean isPayAlertsEnabled() {
        return payAlertsEnabled;
    }

    public void setPayAlertsEnabled(boolean payAlertsEnabled) {
        this.payAlertsEnabled = payAlertsEnabled;
    }

    public java.util.List<StatementReferenceTypeTO> getStatementReferenceListTO() {
        return statementReferenceListTO;
    }

    public void setStatementReferenceListTO(java.util.List<StatementReferenceTypeTO> statementReferenceListTO) {
        this.statementReferenceListTO = statementReferenceListTO;
    }

    public boolean isCanAuthorise() {
        return canAuthorise;
    }

    public void setCanAuthorise(boolean canAuthorise) {
        this.canAuthorise = canAuthorise;
    }

    public boolean isRequiresInterimAudit() {
        return requiresInterimAudit;
    }

    public void setRequiresInterimAudit(boolean requiresInterimAudit) {
        this.requiresInterimAudit = requiresInterimAudit;
    }

    public boolean isAllowAdhocCounterParty() {
        return allowAdhocCounterParty;
    }

    public void setAllowAdhocCounterParty(boolean allowAdhocCounterParty) {
        this.allowAdhocCounterParty = allowAdhocCounterParty;
    }
}
