/*
 * Stand-in for the server's transfer object DormantCounterpartyListTO: dormant beneficiaries of a date range, with the BIC of the report's logo.
 */
package za.co.sb.payments.beneficiary.to;

public class DormantCounterpartyListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<DormantCounterpartyTO> dormantCounterparty = new java.util.ArrayList<>();
    private String bic;
    private java.util.Date fromDate;
    private java.util.Date toDate;

    public java.util.List<DormantCounterpartyTO> getDormantCounterparty() {
        return dormantCounterparty;
    }

    public void setDormantCounterparty(java.util.List<DormantCounterpartyTO> dormantCounterparty) {
        this.dormantCounterparty = dormantCounterparty;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public java.util.Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(java.util.Date fromDate) {
        this.fromDate = fromDate;
    }

    public java.util.Date getToDate() {
        return toDate;
    }

    public void setToDate(java.util.Date toDate) {
        this.toDate = toDate;
    }

    /** The dormant beneficiaries, as a list TO gives its items. */
    public java.util.List<DormantCounterpartyTO> getList() {
        return dormantCounterparty;
    }
}
