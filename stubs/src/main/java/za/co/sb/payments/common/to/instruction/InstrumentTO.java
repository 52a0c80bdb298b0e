/*
 * Stand-in for the server's transfer object InstrumentTO: the shared form of an instrument: whether a collection under it may mix debtor countries, and whether it is domestic, cross-border or both.
 */
package za.co.sb.payments.common.to.instruction;

public class InstrumentTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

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
