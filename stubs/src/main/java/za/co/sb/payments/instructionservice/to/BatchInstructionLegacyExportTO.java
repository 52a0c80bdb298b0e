/*
 * Stand-in for the server's transfer object BatchInstructionLegacyExportTO.
 */
package za.co.sb.payments.instructionservice.to;

public class BatchInstructionLegacyExportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String format;
    private String type;
    private Long instructionGroupKey;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }
}
