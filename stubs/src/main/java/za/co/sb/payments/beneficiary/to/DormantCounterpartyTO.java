/*
 * Stand-in for the server's transfer object DormantCounterpartyTO: a dormant beneficiary with its last payment.
 */
package za.co.sb.payments.beneficiary.to;

public class DormantCounterpartyTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;
    private String code;
    private String name;
    private String surname;
    private String entityType;
    private String reference;
    private String secondReference;
    private Long transactionId;
    private String paymentType;
    private java.math.BigDecimal transactionAmount;
    private String transferCurrency;
    private java.util.Date lastPaymentDate;
    private boolean hidebeneficiaryenabled;

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSecondReference() {
        return secondReference;
    }

    public void setSecondReference(String secondReference) {
        this.secondReference = secondReference;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public java.math.BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(java.math.BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public java.util.Date getLastPaymentDate() {
        return lastPaymentDate;
    }

    public void setLastPaymentDate(java.util.Date lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public boolean isHidebeneficiaryenabled() {
        return hidebeneficiaryenabled;
    }

    public void setHidebeneficiaryenabled(boolean hidebeneficiaryenabled) {
        this.hidebeneficiaryenabled = hidebeneficiaryenabled;
    }
}
