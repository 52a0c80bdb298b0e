/*
 * Stand-in for the server's transfer object BatchUploadErrorReportDetailsTO: the error report of an uploaded payment batch.
 */
package za.co.sb.payments.instructionservice.to;

public class BatchUploadErrorReportDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String customerBatchReference;
    private String fileName;
    private String paymentType;
    private String status;
    private Long instructionGroupKey;
    private java.util.List<za.co.sb.core.common.to.IssueTO> uploadErrors = new java.util.ArrayList<>();

    public String getCustomerBatchReference() {
        return customerBatchReference;
    }

    public void setCustomerBatchReference(String customerBatchReference) {
        this.customerBatchReference = customerBatchReference;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public java.util.List<za.co.sb.core.common.to.IssueTO> getUploadErrors() {
        return uploadErrors;
    }

    public void setUploadErrors(java.util.List<za.co.sb.core.common.to.IssueTO> uploadErrors) {
        this.uploadErrors = uploadErrors;
    }
}
