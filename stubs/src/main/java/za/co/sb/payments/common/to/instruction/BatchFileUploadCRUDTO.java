/*
 * Stand-in for the server's transfer object BatchFileUploadCRUDTO: a payments file uploaded as a batch, with how it is to be processed and the issues found in it.
 */
package za.co.sb.payments.common.to.instruction;

public class BatchFileUploadCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String action;
    private String fileName;
    private String absolutePathName;
    private byte[] fileData;
    private String batchType;
    private Long customerPaymentTypeKey;
    private String fundingOptions;
    private Long fileMapperTemplateKey;
    private String classOfEntry;
    private boolean recalled;
    private String serviceLevel;
    private String transferCurrency;
    private String orderingAccount;
    private String valueDate;
    private za.co.sb.core.common.to.IssueLogTO issues;
    private za.co.sb.core.filemapper.to.FileMapperResultTO fileMapperResultTO;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAbsolutePathName() {
        return absolutePathName;
    }

    public void setAbsolutePathName(String absolutePathName) {
        this.absolutePathName = absolutePathName;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    public String getBatchType() {
        return batchType;
    }

    public void setBatchType(String batchType) {
        this.batchType = batchType;
    }

    public Long getCustomerPaymentTypeKey() {
        return customerPaymentTypeKey;
    }

    public void setCustomerPaymentTypeKey(Long customerPaymentTypeKey) {
        this.customerPaymentTypeKey = customerPaymentTypeKey;
    }

    public String getFundingOptions() {
        return fundingOptions;
    }

    public void setFundingOptions(String fundingOptions) {
        this.fundingOptions = fundingOptions;
    }

    public Long getFileMapperTemplateKey() {
        return fileMapperTemplateKey;
    }

    public void setFileMapperTemplateKey(Long fileMapperTemplateKey) {
        this.fileMapperTemplateKey = fileMapperTemplateKey;
    }

    public String getClassOfEntry() {
        return classOfEntry;
    }

    public void setClassOfEntry(String classOfEntry) {
        this.classOfEntry = classOfEntry;
    }

    public boolean isRecalled() {
        return recalled;
    }

    public void setRecalled(boolean recalled) {
        this.recalled = recalled;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public String getOrderingAccount() {
        return orderingAccount;
    }

    public void setOrderingAccount(String orderingAccount) {
        this.orderingAccount = orderingAccount;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public za.co.sb.core.common.to.IssueLogTO getIssues() {
        return issues;
    }

    public void setIssues(za.co.sb.core.common.to.IssueLogTO issues) {
        this.issues = issues;
    }

    public za.co.sb.core.filemapper.to.FileMapperResultTO getFileMapperResultTO() {
        return fileMapperResultTO;
    }

    public void setFileMapperResultTO(za.co.sb.core.filemapper.to.FileMapperResultTO fileMapperResultTO) {
        this.fileMapperResultTO = fileMapperResultTO;
    }
}
