/*
 * Stand-in for the server's transfer object InstrumentTO: an instrument of an account: the service level and currency it pays in.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrumentTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String serviceLevel;
    private String transferCurrency;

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
}
