/*
 * Stand-in for the framework's base of the transfer objects that the server creates, reads,
 * updates and deletes: their key and status.
 */
package za.co.sb.core.to;

public abstract class AbstractCRUDTO implements TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;
    private String entityStatus;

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
}
