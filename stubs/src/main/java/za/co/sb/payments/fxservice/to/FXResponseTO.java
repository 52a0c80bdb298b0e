/*
 * Stand-in for the server's transfer object FXResponseTO: a foreign exchange answer.
 */
package za.co.sb.payments.fxservice.to;

public class FXResponseTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String errorCode;
    private String fxDealId;
    private java.util.List<PreBookedResults> preBookedResults = new java.util.ArrayList<>();
    private boolean validResponse;
    private String rate;
    private String currencyPair;
    private java.util.Date valueDate;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getFxDealId() {
        return fxDealId;
    }

    public void setFxDealId(String fxDealId) {
        this.fxDealId = fxDealId;
    }

    public java.util.List<PreBookedResults> getPreBookedResults() {
        return preBookedResults;
    }

    public void setPreBookedResults(java.util.List<PreBookedResults> preBookedResults) {
        this.preBookedResults = preBookedResults;
    }

    public boolean isValidResponse() {
        return validResponse;
    }

    public void setValidResponse(boolean validResponse) {
        this.validResponse = validResponse;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCurrencyPair() {
        return currencyPair;
    }

    public void setCurrencyPair(String currencyPair) {
        this.currencyPair = currencyPair;
    }

    public java.util.Date getValueDate() {
        return valueDate;
    }

    public void setValueDate(java.util.Date valueDate) {
        this.valueDate = valueDate;
    }
}
