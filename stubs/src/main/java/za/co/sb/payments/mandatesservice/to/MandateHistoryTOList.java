/*
 * Stand-in for the server's transfer object MandateHistoryTOList: the audit trail of a mandate or mandate instruction, with the header its report shows.
 */
package za.co.sb.payments.mandatesservice.to;

public class MandateHistoryTOList implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<MandateHistoryTO> mandateHistoryTOList = new java.util.ArrayList<>();
    private String mandateReferenceNumber;
    private String contractReference;
    private String mandateStatus;
    private String submissionMechanism;
    private String authenticationType;
    private String bic;

    public java.util.List<MandateHistoryTO> getMandateHistoryTOList() {
        return mandateHistoryTOList;
    }

    public void setMandateHistoryTOList(java.util.List<MandateHistoryTO> mandateHistoryTOList) {
        this.mandateHistoryTOList = mandateHistoryTOList;
    }

    public String getMandateReferenceNumber() {
        return mandateReferenceNumber;
    }

    public void setMandateReferenceNumber(String mandateReferenceNumber) {
        this.mandateReferenceNumber = mandateReferenceNumber;
    }

    public String getContractReference() {
        return contractReference;
    }

    public void setContractReference(String contractReference) {
        this.contractReference = contractReference;
    }

    public String getMandateStatus() {
        return mandateStatus;
    }

    public void setMandateStatus(String mandateStatus) {
        this.mandateStatus = mandateStatus;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}
