/*
 * Stand-in for the server's transfer object MandateCollectionHistoryListTO: the collections made under a mandate, with the header its report shows.
 */
package za.co.sb.payments.mandatesservice.to;

public class MandateCollectionHistoryListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<MandateCollectionHistoryTO> mandateCollectionHistory = new java.util.ArrayList<>();
    private String mandateReferenceNumber;
    private String contractReferenceNumber;
    private String status;

    public java.util.List<MandateCollectionHistoryTO> getMandateCollectionHistory() {
        return mandateCollectionHistory;
    }

    public void setMandateCollectionHistory(java.util.List<MandateCollectionHistoryTO> mandateCollectionHistory) {
        this.mandateCollectionHistory = mandateCollectionHistory;
    }

    public String getMandateReferenceNumber() {
        return mandateReferenceNumber;
    }

    public void setMandateReferenceNumber(String mandateReferenceNumber) {
        this.mandateReferenceNumber = mandateReferenceNumber;
    }

    public String getContractReferenceNumber() {
        return contractReferenceNumber;
    }

    public void setContractReferenceNumber(String contractReferenceNumber) {
        this.contractReferenceNumber = contractReferenceNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
