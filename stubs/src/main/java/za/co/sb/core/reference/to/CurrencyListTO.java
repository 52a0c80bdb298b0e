/*
 * Stand-in for the server's transfer object CurrencyListTO: the currency codes known to the server.
 */
package za.co.sb.core.reference.to;

public class CurrencyListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<String> currencies = new java.util.ArrayList<>();

    public java.util.List<String> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(java.util.List<String> currencies) {
        this.currencies = currencies;
    }
}
