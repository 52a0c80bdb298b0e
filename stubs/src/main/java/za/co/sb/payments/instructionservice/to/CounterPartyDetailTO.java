/*
 * Stand-in for the server's transfer object CounterPartyDetailTO: a beneficiary's details on a payment.
 */
package za.co.sb.payments.instructionservice.to;

public class CounterPartyDetailTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String bicSwiftCode;
    private String counterPartyName;
    private String countryCode;
    private String currency;
    private long entityKey;

    public String getBicSwiftCode() {
        return bicSwiftCode;
    }

    public void setBicSwiftCode(String bicSwiftCode) {
        this.bicSwiftCode = bicSwiftCode;
    }

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(long entityKey) {
        this.entityKey = entityKey;
    }
}
