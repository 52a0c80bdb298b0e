/*
 * Stand-in for the server's transfer object InstrumentTransactionTypeTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstrumentTransactionTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String shortNameRequired;
    private String classOfEntryMandatory;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTypeTO> entryClassTypeList = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTypeTO> trackingPeriodTypeList = new java.util.ArrayList<>();
    private Long instrumentTransactionTypeKey;
    private String earlyClearingValidation;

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

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTypeTO> getEntryClassTypeList() {
        return entryClassTypeList;
    }

    public void setEntryClassTypeList(java.util.List<za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTypeTO> entryClassTypeList) {
        this.entryClassTypeList = entryClassTypeList;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTypeTO> getTrackingPeriodTypeList() {
        return trackingPeriodTypeList;
    }

    public void setTrackingPeriodTypeList(java.util.List<za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTypeTO> trackingPeriodTypeList) {
        this.trackingPeriodTypeList = trackingPeriodTypeList;
    }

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
}
