/*
 * Stand-in for the server's transfer object ClassOfEntryTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class ClassOfEntryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.Date effectiveStartDate;
    private String code;
    private String description;

    public java.util.Date getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public void setEffectiveStartDate(java.util.Date effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
