/*
 * Stand-in for the server's transfer object InstrumentTO: an instrument that may pay from an account: its service level, currency, beneficiary countries, the most transactions a payment may hold and its transaction types.
 */
package za.co.sb.payments.common.to.instruction;

public class InstrumentTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instrumentKey;
    private String serviceLevel;
    private String transferCurrency;
    private String allowedCountries;
    private Long maxCreditTransactionsAllowed;
    private java.util.List<za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO> instrumentTransactionTypeTOs = new java.util.ArrayList<>();

    public Long getInstrumentKey() {
        return instrumentKey;
    }

    public void setInstrumentKey(Long instrumentKey) {
        this.instrumentKey = instrumentKey;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public String getAllowedCountries() {
        return allowedCountries;
    }

    public void setAllowedCountries(String allowedCountries) {
        this.allowedCountries = allowedCountries;
    }

    public Long getMaxCreditTransactionsAllowed() {
        return maxCreditTransactionsAllowed;
    }

    public void setMaxCreditTransactionsAllowed(Long maxCreditTransactionsAllowed) {
        this.maxCreditTransactionsAllowed = maxCreditTransactionsAllowed;
    }

    public java.util.List<za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO> getInstrumentTransactionTypeTOs() {
        return instrumentTransactionTypeTOs;
    }

    public void setInstrumentTransactionTypeTOs(java.util.List<za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO> instrumentTransactionTypeTOs) {
        this.instrumentTransactionTypeTOs = instrumentTransactionTypeTOs;
    }

    private String mixedCounterPartyCountriesAllowed;
    private String domXborder;

    public String getMixedCounterPartyCountriesAllowed() {
        return mixedCounterPartyCountriesAllowed;
    }

    public void setMixedCounterPartyCountriesAllowed(String mixedCounterPartyCountriesAllowed) {
        this.mixedCounterPartyCountriesAllowed = mixedCounterPartyCountriesAllowed;
    }

    public String getDomXborder() {
        return domXborder;
    }

    public void setDomXborder(String domXborder) {
        this.domXborder = domXborder;
    }
}
