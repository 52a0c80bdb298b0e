/*
 * Stand-in for the server's transfer object CollectionTypeCRUDTO: a collection type's statement reference and unpaid processing options.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CollectionTypeCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String statementReferenceType;
    private String postingOption;
    private String statementReference;
    private java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO> unpaidOptions = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO> statementReferenceListTO = new java.util.ArrayList<>();
    private boolean allowAdHocDebtors;
    private String adHocDebtorLimit;
    private String adHocDebtorLimitCurrency;
    private java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CustPaymentTypeShortNameDefaultsTO> custPaymentTypeShortNameDefaultsTOs = new java.util.ArrayList<>();
    private String authProfileKey;
    private boolean earlyClearingValidation;
    private java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeUnpaidTO> custPaymentTypeUnapids = new java.util.ArrayList<>();

    public String getStatementReferenceType() {
        return statementReferenceType;
    }

    public void setStatementReferenceType(String statementReferenceType) {
        this.statementReferenceType = statementReferenceType;
    }

    public String getPostingOption() {
        return postingOption;
    }

    public void setPostingOption(String postingOption) {
        this.postingOption = postingOption;
    }

    public String getStatementReference() {
        return statementReference;
    }

    public void setStatementReference(String statementReference) {
        this.statementReference = statementReference;
    }

    public java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO> getUnpaidOptions() {
        return unpaidOptions;
    }

    public void setUnpaidOptions(java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO> unpaidOptions) {
        this.unpaidOptions = unpaidOptions;
    }

    public java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO> getStatementReferenceListTO() {
        return statementReferenceListTO;
    }

    public void setStatementReferenceListTO(java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO> statementReferenceListTO) {
        this.statementReferenceListTO = statementReferenceListTO;
    }

    public boolean isAllowAdHocDebtors() {
        return allowAdHocDebtors;
    }

    public void setAllowAdHocDebtors(boolean allowAdHocDebtors) {
        this.allowAdHocDebtors = allowAdHocDebtors;
    }

    public String getAdHocDebtorLimit() {
        return adHocDebtorLimit;
    }

    public void setAdHocDebtorLimit(String adHocDebtorLimit) {
        this.adHocDebtorLimit = adHocDebtorLimit;
    }

    public String getAdHocDebtorLimitCurrency() {
        return adHocDebtorLimitCurrency;
    }

    public void setAdHocDebtorLimitCurrency(String adHocDebtorLimitCurrency) {
        this.adHocDebtorLimitCurrency = adHocDebtorLimitCurrency;
    }

    public java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CustPaymentTypeShortNameDefaultsTO> getCustPaymentTypeShortNameDefaultsTOs() {
        return custPaymentTypeShortNameDefaultsTOs;
    }

    public void setCustPaymentTypeShortNameDefaultsTOs(java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CustPaymentTypeShortNameDefaultsTO> custPaymentTypeShortNameDefaultsTOs) {
        this.custPaymentTypeShortNameDefaultsTOs = custPaymentTypeShortNameDefaultsTOs;
    }

    public String getAuthProfileKey() {
        return authProfileKey;
    }

    public void setAuthProfileKey(String authProfileKey) {
        this.authProfileKey = authProfileKey;
    }

    public boolean isEarlyClearingValidation() {
        return earlyClearingValidation;
    }

    public void setEarlyClearingValidation(boolean earlyClearingValidation) {
        this.earlyClearingValidation = earlyClearingValidation;
    }

    public java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeUnpaidTO> getCustPaymentTypeUnapids() {
        return custPaymentTypeUnapids;
    }

    public void setCustPaymentTypeUnapids(java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeUnpaidTO> custPaymentTypeUnapids) {
        this.custPaymentTypeUnapids = custPaymentTypeUnapids;
    }
}
