/*
 * Stand-in for the server's transfer object IssueTO: an issue the server found in a transaction.
 */
package za.co.sb.core.common.to;

public class IssueTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String issueReference;
    private String messageCode;

    public String getIssueReference() {
        return issueReference;
    }

    public void setIssueReference(String issueReference) {
        this.issueReference = issueReference;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }
}
