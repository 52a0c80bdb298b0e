/*
 * Stand-in for the server's transfer object DebtorQueryTO: a page of the debtors a collection may collect from: of a status and collection type, with banks in the countries named (comma-separated), narrowed by name, account number and IBAN.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class DebtorQueryTO extends za.co.sb.core.to.ListQueryTransferObject {

    private static final long serialVersionUID = 1L;

    private String action;
    private String status;
    private String instrumentClassification;
    private String collectionType;
    private String bankCountryCode;
    private String counterPartyName;
    private String accountNumber;
    private String iban;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInstrumentClassification() {
        return instrumentClassification;
    }

    public void setInstrumentClassification(String instrumentClassification) {
        this.instrumentClassification = instrumentClassification;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getBankCountryCode() {
        return bankCountryCode;
    }

    public void setBankCountryCode(String bankCountryCode) {
        this.bankCountryCode = bankCountryCode;
    }

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }
}
