/*
 * Stand-in for the server's transfer object InstrumentTransactionTypeTO.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrumentTransactionTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String classOfEntryMandatory;

    public String getClassOfEntryMandatory() {
        return classOfEntryMandatory;
    }

    public void setClassOfEntryMandatory(String classOfEntryMandatory) {
        this.classOfEntryMandatory = classOfEntryMandatory;
    }
}
