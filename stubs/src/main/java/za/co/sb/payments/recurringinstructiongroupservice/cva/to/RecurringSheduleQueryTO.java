/*
 * Stand-in for the server's transfer object RecurringSheduleQueryTO: a query for a recurring schedule.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class RecurringSheduleQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long instructionGroupKey;

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }
}
