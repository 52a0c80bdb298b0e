/*
 * Stand-in for the server's transfer object InstructionTemplateCRUDTO: an instruction template as the instruction service asks by it: its instrument.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionTemplateCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private Long instrumentKey;

    public Long getInstrumentKey() {
        return instrumentKey;
    }

    public void setInstrumentKey(Long instrumentKey) {
        this.instrumentKey = instrumentKey;
    }
}
