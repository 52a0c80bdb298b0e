/*
 * Stand-in for the server's transfer object AVSBatchDetailTO: an account verification batch with
 * its requests.
 */
package za.co.sb.payments.accountverificationservice.to;

public class AVSBatchDetailTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long batchID;
    private Long customerKey;
    private Long interchangeKey;
    private String interchangeName;
    private String description;
    private java.sql.Timestamp createdDate;
    private java.sql.Timestamp responseDate;
    private String serviceType;
    private String submissionMechanism;
    private String batchStatus;
    private Long accountCount;
    private String countryName;
    private java.util.List<AVSRequestResponseTO> requestlistTO = new java.util.ArrayList<>();

    public Long getBatchID() {
        return batchID;
    }

    public void setBatchID(Long batchID) {
        this.batchID = batchID;
    }

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public Long getInterchangeKey() {
        return interchangeKey;
    }

    public void setInterchangeKey(Long interchangeKey) {
        this.interchangeKey = interchangeKey;
    }

    public String getInterchangeName() {
        return interchangeName;
    }

    public void setInterchangeName(String interchangeName) {
        this.interchangeName = interchangeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public java.sql.Timestamp getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(java.sql.Timestamp createdDate) {
        this.createdDate = createdDate;
    }

    public java.sql.Timestamp getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(java.sql.Timestamp responseDate) {
        this.responseDate = responseDate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public Long getAccountCount() {
        return accountCount;
    }

    public void setAccountCount(Long accountCount) {
        this.accountCount = accountCount;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public java.util.List<AVSRequestResponseTO> getRequestlistTO() {
        return requestlistTO;
    }

    public void setRequestlistTO(java.util.List<AVSRequestResponseTO> requestlistTO) {
        this.requestlistTO = requestlistTO;
    }
}
