/*
 * Stand-in for the server's transfer object InstrumentCurrencyGroupTO: a currency group of an instrument.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrumentCurrencyGroupTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String[] transferCurrenciesArray;

    public String[] getTransferCurrenciesArray() {
        return transferCurrenciesArray;
    }

    public void setTransferCurrenciesArray(String[] transferCurrenciesArray) {
        this.transferCurrenciesArray = transferCurrenciesArray;
    }
}
