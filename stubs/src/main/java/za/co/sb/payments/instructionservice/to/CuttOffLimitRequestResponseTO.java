/*
 * Stand-in for the server's transfer object CuttOffLimitRequestResponseTO: a cut-off time check: the request and its answer.
 */
package za.co.sb.payments.instructionservice.to;

public class CuttOffLimitRequestResponseTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.Date correctedValueDate;
    private java.util.List<za.co.sb.payments.instructionservice.to.CounterPartyDetailTO> counterPartyDetails = new java.util.ArrayList<>();
    private za.co.sb.payments.instructionservice.to.InstrumentTO instrumentDetails;
    private java.util.List<za.co.sb.core.common.to.IssueTO> issueLogTo = new java.util.ArrayList<>();
    private String paymentType;
    private boolean spotDateValidationDone;
    private String orderingBic;
    private String orderingCurrencyCode;
    private String transferCurrencyCode;
    private java.util.Date valueDate;

    public java.util.Date getCorrectedValueDate() {
        return correctedValueDate;
    }

    public void setCorrectedValueDate(java.util.Date correctedValueDate) {
        this.correctedValueDate = correctedValueDate;
    }

    public java.util.List<za.co.sb.payments.instructionservice.to.CounterPartyDetailTO> getCounterPartyDetails() {
        return counterPartyDetails;
    }

    public void setCounterPartyDetails(java.util.List<za.co.sb.payments.instructionservice.to.CounterPartyDetailTO> counterPartyDetails) {
        this.counterPartyDetails = counterPartyDetails;
    }

    public za.co.sb.payments.instructionservice.to.InstrumentTO getInstrumentDetails() {
        return instrumentDetails;
    }

    public void setInstrumentDetails(za.co.sb.payments.instructionservice.to.InstrumentTO instrumentDetails) {
        this.instrumentDetails = instrumentDetails;
    }

    public java.util.List<za.co.sb.core.common.to.IssueTO> getIssueLogTo() {
        return issueLogTo;
    }

    public void setIssueLogTo(java.util.List<za.co.sb.core.common.to.IssueTO> issueLogTo) {
        this.issueLogTo = issueLogTo;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isSpotDateValidationDone() {
        return spotDateValidationDone;
    }

    public void setSpotDateValidationDone(boolean spotDateValidationDone) {
        this.spotDateValidationDone = spotDateValidationDone;
    }

    public String getOrderingBic() {
        return orderingBic;
    }

    public void setOrderingBic(String orderingBic) {
        this.orderingBic = orderingBic;
    }

    public String getOrderingCurrencyCode() {
        return orderingCurrencyCode;
    }

    public void setOrderingCurrencyCode(String orderingCurrencyCode) {
        this.orderingCurrencyCode = orderingCurrencyCode;
    }

    public String getTransferCurrencyCode() {
        return transferCurrencyCode;
    }

    public void setTransferCurrencyCode(String transferCurrencyCode) {
        this.transferCurrencyCode = transferCurrencyCode;
    }

    public java.util.Date getValueDate() {
        return valueDate;
    }

    public void setValueDate(java.util.Date valueDate) {
        this.valueDate = valueDate;
    }
}
