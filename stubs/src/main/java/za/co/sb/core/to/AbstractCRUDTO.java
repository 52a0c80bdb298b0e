/*
 * Stand-in for the framework's base of the transfer objects that the server creates, reads,
 * updates and deletes: their key and status, and the message key of a submit's outcome.
 */
package za.co.sb.core.to;

public abstract class AbstractCRUDTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;
    private String entityStatus;
    private String issueKey;

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }

    public String getEntityStatus() {
        return entityStatus;
    }

    public void setEntityStatus(String entityStatus) {
        this.entityStatus = entityStatus;
    }

    /** The text key of the message that tells the outcome of the submit that gave this. */
    public String getIssueKey() {
        return issueKey;
    }

    public void setIssueKey(String issueKey) {
        this.issueKey = issueKey;
    }
}
