/*
 * Stand-in for the server's transfer object FXRequestTO: a foreign exchange request.
 */
package za.co.sb.payments.fxservice.to;

public class FXRequestTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.math.BigDecimal amount;
    private String bIC;
    private String beneficaryCurrency;
    private String beneficiaryBIC;
    private Long currentDate;
    private String customerNumber;
    private String instrumentType;
    private String reqType;
    private java.util.Date reqtimestamp;
    private String contactNumber;
    private String country;
    private String initiatinguserid;
    private String orderCurrency;
    private String orderingAccount;
    private String transferCurrency;
    private Long valueDate;

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getBIC() {
        return bIC;
    }

    public void setBIC(String bIC) {
        this.bIC = bIC;
    }

    public String getBeneficaryCurrency() {
        return beneficaryCurrency;
    }

    public void setBeneficaryCurrency(String beneficaryCurrency) {
        this.beneficaryCurrency = beneficaryCurrency;
    }

    public String getBeneficiaryBIC() {
        return beneficiaryBIC;
    }

    public void setBeneficiaryBIC(String beneficiaryBIC) {
        this.beneficiaryBIC = beneficiaryBIC;
    }

    public Long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Long currentDate) {
        this.currentDate = currentDate;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public java.util.Date getReqtimestamp() {
        return reqtimestamp;
    }

    public void setReqtimestamp(java.util.Date reqtimestamp) {
        this.reqtimestamp = reqtimestamp;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getInitiatinguserid() {
        return initiatinguserid;
    }

    public void setInitiatinguserid(String initiatinguserid) {
        this.initiatinguserid = initiatinguserid;
    }

    public String getOrderCurrency() {
        return orderCurrency;
    }

    public void setOrderCurrency(String orderCurrency) {
        this.orderCurrency = orderCurrency;
    }

    public String getOrderingAccount() {
        return orderingAccount;
    }

    public void setOrderingAccount(String orderingAccount) {
        this.orderingAccount = orderingAccount;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public Long getValueDate() {
        return valueDate;
    }

    public void setValueDate(Long valueDate) {
        this.valueDate = valueDate;
    }
}
