/*
 * Stand-in for the server's transfer object FxProcessorTO: a foreign exchange deal in progress.
 */
package za.co.sb.payments.to.fx;

public class FxProcessorTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private boolean alreadyFxCaptured;
    private String currencyPair;
    private String exchangeRateInformation;
    private za.co.sb.payments.to.fx.FXResponseTO fxResponseTO;
    private String fxTypeIdentifier;
    private boolean instructionLevelPayment;
    private za.co.sb.payments.to.fx.FXRequestTO rfqReuestTO;
    private String rowAccountId;
    private java.math.BigDecimal totalBaseCurrencyAmount;
    private java.math.BigDecimal totalForeignExchangeAmount;
    private java.util.List<za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO> transactionExchangeRateCRUDTO = new java.util.ArrayList<>();
    private boolean validRFQTransaction;
    private boolean validRateRequestTypeIdentifier;

    public boolean isAlreadyFxCaptured() {
        return alreadyFxCaptured;
    }

    public void setAlreadyFxCaptured(boolean alreadyFxCaptured) {
        this.alreadyFxCaptured = alreadyFxCaptured;
    }

    public String getCurrencyPair() {
        return currencyPair;
    }

    public void setCurrencyPair(String currencyPair) {
        this.currencyPair = currencyPair;
    }

    public String getExchangeRateInformation() {
        return exchangeRateInformation;
    }

    public void setExchangeRateInformation(String exchangeRateInformation) {
        this.exchangeRateInformation = exchangeRateInformation;
    }

    public za.co.sb.payments.to.fx.FXResponseTO getFxResponseTO() {
        return fxResponseTO;
    }

    public void setFxResponseTO(za.co.sb.payments.to.fx.FXResponseTO fxResponseTO) {
        this.fxResponseTO = fxResponseTO;
    }

    public String getFxTypeIdentifier() {
        return fxTypeIdentifier;
    }

    public void setFxTypeIdentifier(String fxTypeIdentifier) {
        this.fxTypeIdentifier = fxTypeIdentifier;
    }

    public boolean isInstructionLevelPayment() {
        return instructionLevelPayment;
    }

    public void setInstructionLevelPayment(boolean instructionLevelPayment) {
        this.instructionLevelPayment = instructionLevelPayment;
    }

    public za.co.sb.payments.to.fx.FXRequestTO getRfqReuestTO() {
        return rfqReuestTO;
    }

    public void setRfqReuestTO(za.co.sb.payments.to.fx.FXRequestTO rfqReuestTO) {
        this.rfqReuestTO = rfqReuestTO;
    }

    public String getRowAccountId() {
        return rowAccountId;
    }

    public void setRowAccountId(String rowAccountId) {
        this.rowAccountId = rowAccountId;
    }

    public java.math.BigDecimal getTotalBaseCurrencyAmount() {
        return totalBaseCurrencyAmount;
    }

    public void setTotalBaseCurrencyAmount(java.math.BigDecimal totalBaseCurrencyAmount) {
        this.totalBaseCurrencyAmount = totalBaseCurrencyAmount;
    }

    public java.math.BigDecimal getTotalForeignExchangeAmount() {
        return totalForeignExchangeAmount;
    }

    public void setTotalForeignExchangeAmount(java.math.BigDecimal totalForeignExchangeAmount) {
        this.totalForeignExchangeAmount = totalForeignExchangeAmount;
    }

    public java.util.List<za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO> getTransactionExchangeRateCRUDTO() {
        return transactionExchangeRateCRUDTO;
    }

    public void setTransactionExchangeRateCRUDTO(java.util.List<za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO> transactionExchangeRateCRUDTO) {
        this.transactionExchangeRateCRUDTO = transactionExchangeRateCRUDTO;
    }

    public boolean isValidRFQTransaction() {
        return validRFQTransaction;
    }

    public void setValidRFQTransaction(boolean validRFQTransaction) {
        this.validRFQTransaction = validRFQTransaction;
    }

    public boolean isValidRateRequestTypeIdentifier() {
        return validRateRequestTypeIdentifier;
    }

    public void setValidRateRequestTypeIdentifier(boolean validRateRequestTypeIdentifier) {
        this.validRateRequestTypeIdentifier = validRateRequestTypeIdentifier;
    }
}
