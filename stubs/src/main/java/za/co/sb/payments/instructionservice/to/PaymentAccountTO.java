/*
 * Stand-in for the server's transfer object PaymentAccountTO: an account of a payment type with its instruments.
 */
package za.co.sb.payments.instructionservice.to;

public class PaymentAccountTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long accountID;
    private String accountNumber;
    private String accountName;
    private String currencyCode;
    private String countryCode;
    private java.util.List<InstrumentTO> instrumentList = new java.util.ArrayList<>();
    private String baseCurrencyCode;
    private String domesticAccountNumber;
    private CustomerPaymentTypeShortNameListTO shortNameList = new CustomerPaymentTypeShortNameListTO();

    public Long getAccountID() {
        return accountID;
    }

    public void setAccountID(Long accountID) {
        this.accountID = accountID;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public java.util.List<InstrumentTO> getInstrumentList() {
        return instrumentList;
    }

    public void setInstrumentList(java.util.List<InstrumentTO> instrumentList) {
        this.instrumentList = instrumentList;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public void setBaseCurrencyCode(String baseCurrencyCode) {
        this.baseCurrencyCode = baseCurrencyCode;
    }

    public String getDomesticAccountNumber() {
        return domesticAccountNumber;
    }

    public void setDomesticAccountNumber(String domesticAccountNumber) {
        this.domesticAccountNumber = domesticAccountNumber;
    }

    public CustomerPaymentTypeShortNameListTO getShortNameList() {
        return shortNameList;
    }

    public void setShortNameList(CustomerPaymentTypeShortNameListTO shortNameList) {
        this.shortNameList = shortNameList;
    }
    private String bicCode;
    private java.util.List<za.co.sb.payments.to.customerpaymenttypes.CollectionModelTO> collectionModelList = new java.util.ArrayList<>();

    public String getBicCode() {
        return bicCode;
    }

    public void setBicCode(String bicCode) {
        this.bicCode = bicCode;
    }

    public java.util.List<za.co.sb.payments.to.customerpaymenttypes.CollectionModelTO> getCollectionModelList() {
        return collectionModelList;
    }

    public void setCollectionModelList(java.util.List<za.co.sb.payments.to.customerpaymenttypes.CollectionModelTO> collectionModelList) {
        this.collectionModelList = collectionModelList;
    }
    private String iban;
    private String accountTypeCode;

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }
}
