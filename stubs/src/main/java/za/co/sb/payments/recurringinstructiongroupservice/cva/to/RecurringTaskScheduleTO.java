/*
 * Stand-in for the server's transfer object RecurringTaskScheduleTO: a task of a recurring schedule, the batch it made.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class RecurringTaskScheduleTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long scheduleKey;
    private Long instructionGroupKey;

    public Long getScheduleKey() {
        return scheduleKey;
    }

    public void setScheduleKey(Long scheduleKey) {
        this.scheduleKey = scheduleKey;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }
}
