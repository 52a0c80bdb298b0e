/*
 * Stand-in for the server's transfer object ComplianceQueryTo: a compliance check query.
 */
package za.co.sb.payments.instructionservice.to;

public class ComplianceQueryTo implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String accNumDataKey;
    private String accountTypeDataKey;
    private String baseCurrDataKey;
    private za.co.sb.payments.instructionservice.to.InstrumentTO currentInstrumentTo;
    private String destinationCountry;
    private String paymentClassification;
    private String baseCurrency;
    private String orderingAccountBic;
    private String selectedAccountNumber;
    private String transferCurrency;

    public String getAccNumDataKey() {
        return accNumDataKey;
    }

    public void setAccNumDataKey(String accNumDataKey) {
        this.accNumDataKey = accNumDataKey;
    }

    public String getAccountTypeDataKey() {
        return accountTypeDataKey;
    }

    public void setAccountTypeDataKey(String accountTypeDataKey) {
        this.accountTypeDataKey = accountTypeDataKey;
    }

    public String getBaseCurrDataKey() {
        return baseCurrDataKey;
    }

    public void setBaseCurrDataKey(String baseCurrDataKey) {
        this.baseCurrDataKey = baseCurrDataKey;
    }

    public za.co.sb.payments.instructionservice.to.InstrumentTO getCurrentInstrumentTo() {
        return currentInstrumentTo;
    }

    public void setCurrentInstrumentTo(za.co.sb.payments.instructionservice.to.InstrumentTO currentInstrumentTo) {
        this.currentInstrumentTo = currentInstrumentTo;
    }

    public String getDestinationCountry() {
        return destinationCountry;
    }

    public void setDestinationCountry(String destinationCountry) {
        this.destinationCountry = destinationCountry;
    }

    public String getPaymentClassification() {
        return paymentClassification;
    }

    public void setPaymentClassification(String paymentClassification) {
        this.paymentClassification = paymentClassification;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public String getOrderingAccountBic() {
        return orderingAccountBic;
    }

    public void setOrderingAccountBic(String orderingAccountBic) {
        this.orderingAccountBic = orderingAccountBic;
    }

    public String getSelectedAccountNumber() {
        return selectedAccountNumber;
    }

    public void setSelectedAccountNumber(String selectedAccountNumber) {
        this.selectedAccountNumber = selectedAccountNumber;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }
}
