/*
 * Stand-in for the server's transfer object PaymentTypeCRUDTO: a payment type as a create or update request.
 */
package za.co.sb.payments.to.customerpaymenttypes;

public class PaymentTypeCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long agreementKey;
    private boolean allowAdhocCounterParty;
    private boolean canAuthorise;
    private java.util.List<CustomerPaymentTypeUnpaidTO> customerPaymentTypeUnpaidTO = new java.util.ArrayList<>();
    private String[] defaultAdhocLimits;
    private boolean earlyClearingValidation;
    private boolean hideBeneficiaryEnabled;
    private boolean payAlertsEnabled;
    private boolean requiresInterimAudit;


    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }

    public boolean isAllowAdhocCounterParty() {
        return allowAdhocCounterParty;
    }

    public void setAllowAdhocCounterParty(boolean allowAdhocCounterParty) {
        this.allowAdhocCounterParty = allowAdhocCounterParty;
    }

    public String[] getDefaultAdhocLimits() {
        return defaultAdhocLimits;
    }

    public void setDefaultAdhocLimits(String[] defaultAdhocLimits) {
        this.defaultAdhocLimits = defaultAdhocLimits;
    }

    public boolean isCanAuthorise() {
        return canAuthorise;
    }

    public void setCanAuthorise(boolean canAuthorise) {
        this.canAuthorise = canAuthorise;
    }

    public java.util.List<CustomerPaymentTypeUnpaidTO> getCustomerPaymentTypeUnpaidTO() {
        return customerPaymentTypeUnpaidTO;
    }

    public void setCustomerPaymentTypeUnpaidTO(java.util.List<CustomerPaymentTypeUnpaidTO> customerPaymentTypeUnpaidTO) {
        this.customerPaymentTypeUnpaidTO = customerPaymentTypeUnpaidTO;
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

    public boolean isRequiresInterimAudit() {
        return requiresInterimAudit;
    }

    public void setRequiresInterimAudit(boolean requiresInterimAudit) {
        this.requiresInterimAudit = requiresInterimAudit;
    }
}
