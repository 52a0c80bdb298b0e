/*
 * Stand-in for the server's transfer object MandateBatchTO: a batch of mandate instructions submitted together.
 */
package za.co.sb.payments.mandatesservice.to;

public class MandateBatchTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private java.util.List<MandateInstructionTO> mandateInstructionTOList = new java.util.ArrayList<>();
    private Long customerID;
    private java.util.Date creationDateAndTime;
    private String status;
    private String authoriseStatus;
    private String action;
    private Boolean isDraft;
    private MandateCutOffTimeTO mandateCutOffTimeTO;

    public java.util.List<MandateInstructionTO> getMandateInstructionTOList() {
        return mandateInstructionTOList;
    }

    public void setMandateInstructionTOList(java.util.List<MandateInstructionTO> mandateInstructionTOList) {
        this.mandateInstructionTOList = mandateInstructionTOList;
    }

    public Long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }

    public java.util.Date getCreationDateAndTime() {
        return creationDateAndTime;
    }

    public void setCreationDateAndTime(java.util.Date creationDateAndTime) {
        this.creationDateAndTime = creationDateAndTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthoriseStatus() {
        return authoriseStatus;
    }

    public void setAuthoriseStatus(String authoriseStatus) {
        this.authoriseStatus = authoriseStatus;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Boolean getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(Boolean isDraft) {
        this.isDraft = isDraft;
    }

    public MandateCutOffTimeTO getMandateCutOffTimeTO() {
        return mandateCutOffTimeTO;
    }

    public void setMandateCutOffTimeTO(MandateCutOffTimeTO mandateCutOffTimeTO) {
        this.mandateCutOffTimeTO = mandateCutOffTimeTO;
    }
}
