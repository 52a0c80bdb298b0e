/*
 * Stand-in for the server's transfer object InstrumentTransactionTypeTO: a transaction type an instrument offers
 * (the shared transaction type, with its limits, classes of entry, pay codes and currency groups).
 */
package za.co.sb.payments.instructionservice.to;

public class InstrumentTransactionTypeTO extends za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO {

    private static final long serialVersionUID = 1L;
    private java.math.BigDecimal achLimit;
    private String achLimitCurrency;
    private java.util.List<ClassOfEntryTypeTO> entryClassTypeList = new java.util.ArrayList<>();
    private Long forcedRTGS;
    private java.util.List<InstrTransTypeCustPayCodevaluesTO> instrTransTypeCustPayCodeTOs = new java.util.ArrayList<>();
    private Long nonCMAParticipantAction;
    private String transactionType;
    private String cdiAllowed;
    private java.util.List<InstrumentCurrencyGroupTO> instrumentCurrencyGroupTOs = new java.util.ArrayList<>();

    public java.math.BigDecimal getAchLimit() {
        return achLimit;
    }

    public void setAchLimit(java.math.BigDecimal achLimit) {
        this.achLimit = achLimit;
    }

    public String getAchLimitCurrency() {
        return achLimitCurrency;
    }

    public void setAchLimitCurrency(String achLimitCurrency) {
        this.achLimitCurrency = achLimitCurrency;
    }

    public java.util.List<ClassOfEntryTypeTO> getEntryClassTypeList() {
        return entryClassTypeList;
    }

    public void setEntryClassTypeList(java.util.List<ClassOfEntryTypeTO> entryClassTypeList) {
        this.entryClassTypeList = entryClassTypeList;
    }

    public Long getForcedRTGS() {
        return forcedRTGS;
    }

    public void setForcedRTGS(Long forcedRTGS) {
        this.forcedRTGS = forcedRTGS;
    }

    public java.util.List<InstrTransTypeCustPayCodevaluesTO> getInstrTransTypeCustPayCodeTOs() {
        return instrTransTypeCustPayCodeTOs;
    }

    public void setInstrTransTypeCustPayCodeTOs(java.util.List<InstrTransTypeCustPayCodevaluesTO> instrTransTypeCustPayCodeTOs) {
        this.instrTransTypeCustPayCodeTOs = instrTransTypeCustPayCodeTOs;
    }

    public Long getNonCMAParticipantAction() {
        return nonCMAParticipantAction;
    }

    public void setNonCMAParticipantAction(Long nonCMAParticipantAction) {
        this.nonCMAParticipantAction = nonCMAParticipantAction;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getCdiAllowed() {
        return cdiAllowed;
    }

    public void setCdiAllowed(String cdiAllowed) {
        this.cdiAllowed = cdiAllowed;
    }

    public java.util.List<InstrumentCurrencyGroupTO> getInstrumentCurrencyGroupTOs() {
        return instrumentCurrencyGroupTOs;
    }

    public void setInstrumentCurrencyGroupTOs(java.util.List<InstrumentCurrencyGroupTO> instrumentCurrencyGroupTOs) {
        this.instrumentCurrencyGroupTOs = instrumentCurrencyGroupTOs;
    }

}
