/*
 * Stand-in for the server's transfer object MandateFileCRUDTO: a mandate file uploaded by the customer and the issues found in it.
 */
package za.co.sb.payments.mandatesservice.to;

public class MandateFileCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String action;
    private String fileName;
    private byte[] fileData;
    private za.co.sb.core.common.to.IssueLogTO issues;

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

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    public za.co.sb.core.common.to.IssueLogTO getIssues() {
        return issues;
    }

    public void setIssues(za.co.sb.core.common.to.IssueLogTO issues) {
        this.issues = issues;
    }
}
