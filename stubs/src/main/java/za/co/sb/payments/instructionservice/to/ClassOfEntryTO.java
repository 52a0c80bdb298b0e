/*
 * Stand-in for the server's transfer object ClassOfEntryTO: a class of entry that a batch's transactions may be made under.
 */
package za.co.sb.payments.instructionservice.to;

public class ClassOfEntryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    private java.util.Date effectiveStartDate;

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

    public java.util.Date getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public void setEffectiveStartDate(java.util.Date effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }
}
