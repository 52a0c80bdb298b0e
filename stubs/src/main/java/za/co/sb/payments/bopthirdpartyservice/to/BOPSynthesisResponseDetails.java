/*
 * Stand-in for the server's transfer object BOPSynthesisResponseDetails: the answers of the balance of payments reporting service.
 */
package za.co.sb.payments.bopthirdpartyservice.to;

public class BOPSynthesisResponseDetails implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String balanceOfPaymentLimitVal;
    private java.util.Map<String, String> bopReportableMap = new java.util.HashMap<>();
    private java.util.Map<String, za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO> bopReportingDecisionMap = new java.util.HashMap<>();
    private String debitLegalAcctCustomerNumber;
    private boolean directDealer;
    private boolean fxRequired;
    private boolean illegalOrUnKnownAccount;
    private boolean legalAccountAvilable;
    private boolean showBopColumn;

    public String getBalanceOfPaymentLimitVal() {
        return balanceOfPaymentLimitVal;
    }

    public void setBalanceOfPaymentLimitVal(String balanceOfPaymentLimitVal) {
        this.balanceOfPaymentLimitVal = balanceOfPaymentLimitVal;
    }

    public java.util.Map<String, String> getBopReportableMap() {
        return bopReportableMap;
    }

    public void setBopReportableMap(java.util.Map<String, String> bopReportableMap) {
        this.bopReportableMap = bopReportableMap;
    }

    public java.util.Map<String, za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO> getBopReportingDecisionMap() {
        return bopReportingDecisionMap;
    }

    public void setBopReportingDecisionMap(java.util.Map<String, za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO> bopReportingDecisionMap) {
        this.bopReportingDecisionMap = bopReportingDecisionMap;
    }

    public String getDebitLegalAcctCustomerNumber() {
        return debitLegalAcctCustomerNumber;
    }

    public void setDebitLegalAcctCustomerNumber(String debitLegalAcctCustomerNumber) {
        this.debitLegalAcctCustomerNumber = debitLegalAcctCustomerNumber;
    }

    public boolean isDirectDealer() {
        return directDealer;
    }

    public void setDirectDealer(boolean directDealer) {
        this.directDealer = directDealer;
    }

    public boolean isFxRequired() {
        return fxRequired;
    }

    public void setFxRequired(boolean fxRequired) {
        this.fxRequired = fxRequired;
    }

    public boolean isIllegalOrUnKnownAccount() {
        return illegalOrUnKnownAccount;
    }

    public void setIllegalOrUnKnownAccount(boolean illegalOrUnKnownAccount) {
        this.illegalOrUnKnownAccount = illegalOrUnKnownAccount;
    }

    public boolean isLegalAccountAvilable() {
        return legalAccountAvilable;
    }

    public void setLegalAccountAvilable(boolean legalAccountAvilable) {
        this.legalAccountAvilable = legalAccountAvilable;
    }

    public boolean isShowBopColumn() {
        return showBopColumn;
    }

    public void setShowBopColumn(boolean showBopColumn) {
        this.showBopColumn = showBopColumn;
    }
}
