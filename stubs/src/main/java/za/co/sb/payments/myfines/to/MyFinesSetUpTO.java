/*
 * Stand-in for the server's transfer object MyFinesSetUpTO: a customer's My Fines setup: whose fines (by ID or registration number), how they are submitted, its payment profiles and audit trail.
 */
package za.co.sb.payments.myfines.to;

public class MyFinesSetUpTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String type;
    private String number;
    private String name;
    private String submissionMechanism;
    private String status;
    private String paymentProfiles;
    private java.util.List<MyFinesSetUpAuditTrailTO> auditTrails = new java.util.ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaymentProfiles() {
        return paymentProfiles;
    }

    public void setPaymentProfiles(String paymentProfiles) {
        this.paymentProfiles = paymentProfiles;
    }

    public java.util.List<MyFinesSetUpAuditTrailTO> getAuditTrails() {
        return auditTrails;
    }

    public void setAuditTrails(java.util.List<MyFinesSetUpAuditTrailTO> auditTrails) {
        this.auditTrails = auditTrails;
    }
}
