/*
 * Stand-in for the server's transfer object RecurringTaskScheduleListTO: the tasks of a recurring schedule.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class RecurringTaskScheduleListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<RecurringTaskScheduleTO> recurringTaskScheduleTOs = new java.util.ArrayList<>();

    public java.util.List<RecurringTaskScheduleTO> getRecurringTaskScheduleTOs() {
        return recurringTaskScheduleTOs;
    }

    public void setRecurringTaskScheduleTOs(java.util.List<RecurringTaskScheduleTO> recurringTaskScheduleTOs) {
        this.recurringTaskScheduleTOs = recurringTaskScheduleTOs;
    }
}
