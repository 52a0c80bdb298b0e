/*
 * Stand-in for the server's transfer object BatchFileUploadCRUDTO: an account verification file
 * upload and the issues found in it.
 */
package za.co.sb.payments.accountverificationservice.to;

public class BatchFileUploadCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String action;
    private String fileName;
    private String absolutePathName;
    private byte[] fileData;
    private String batchType;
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
