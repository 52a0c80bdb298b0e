/*
 * Stand-in for the server's transfer object InstrumentTransactionTypeTO: a transaction type of an instrument: whether its payments may carry pay alerts (Y).
 */
package za.co.sb.payments.to.instrument;

public class InstrumentTransactionTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String payAlerts;

    public String getPayAlerts() {
        return payAlerts;
    }

    public void setPayAlerts(String payAlerts) {
        this.payAlerts = payAlerts;
    }

    private Long instrumentTransactionTypeKey;
    private String earlyClearingValidation;
    private String shortNameRequired;
    private String classOfEntryMandatory;

    public Long getInstrumentTransactionTypeKey() {
        return instrumentTransactionTypeKey;
    }

    public void setInstrumentTransactionTypeKey(Long instrumentTransactionTypeKey) {
        this.instrumentTransactionTypeKey = instrumentTransactionTypeKey;
    }

    public String getEarlyClearingValidation() {
        return earlyClearingValidation;
    }

    public void setEarlyClearingValidation(String earlyClearingValidation) {
        this.earlyClearingValidation = earlyClearingValidation;
    }

    public String getShortNameRequired() {
        return shortNameRequired;
    }

    public void setShortNameRequired(String shortNameRequired) {
        this.shortNameRequired = shortNameRequired;
    }

    public String getClassOfEntryMandatory() {
        return classOfEntryMandatory;
    }

    public void setClassOfEntryMandatory(String classOfEntryMandatory) {
        this.classOfEntryMandatory = classOfEntryMandatory;
    }
}
