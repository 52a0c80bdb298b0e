/*
 * Stand-in for the server's transfer object PaymentAccountTO.
 */
package za.co.sb.payments.common.to.instruction;

public class PaymentAccountTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.to.customerpaymenttypes.CollectionModelTO> collectionModelList = new java.util.ArrayList<>();
    private String countryCode;
    private String attributeName;
    private String attributeValue;
    private String baseCurrencyCode;
    private String bicCode;
    private Long accountID;
    private za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeShortNameListTO shortNameList;
    private String domesticAccountNumber;
    private String currencyCode;
    private String accountNumber;
    private String accountName;

    public java.util.List<za.co.sb.payments.to.customerpaymenttypes.CollectionModelTO> getCollectionModelList() {
        return collectionModelList;
    }

    public void setCollectionModelList(java.util.List<za.co.sb.payments.to.customerpaymenttypes.CollectionModelTO> collectionModelList) {
        this.collectionModelList = collectionModelList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public void setBaseCurrencyCode(String baseCurrencyCode) {
        this.baseCurrencyCode = baseCurrencyCode;
    }

    public String getBicCode() {
        return bicCode;
    }

    public void setBicCode(String bicCode) {
        this.bicCode = bicCode;
    }

    public Long getAccountID() {
        return accountID;
    }

    public void setAccountID(Long accountID) {
        this.accountID = accountID;
    }

    public za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeShortNameListTO getShortNameList() {
        return shortNameList;
    }

    public void setShortNameList(za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeShortNameListTO shortNameList) {
        this.shortNameList = shortNameList;
    }

    public String getDomesticAccountNumber() {
        return domesticAccountNumber;
    }

    public void setDomesticAccountNumber(String domesticAccountNumber) {
        this.domesticAccountNumber = domesticAccountNumber;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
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

    private String accountTypeCode;

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }
}
