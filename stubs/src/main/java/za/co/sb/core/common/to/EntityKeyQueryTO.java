/*
 * Stand-in for the server's transfer object EntityKeyQueryTO: a query by an entity's key.
 */
package za.co.sb.core.common.to;

public class EntityKeyQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long entityKey;

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }
}
