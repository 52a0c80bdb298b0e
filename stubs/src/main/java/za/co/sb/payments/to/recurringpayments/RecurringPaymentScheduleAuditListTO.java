/*
 * Stand-in for the server's transfer object RecurringPaymentScheduleAuditListTO: the audit trail of a recurring schedule.
 */
package za.co.sb.payments.to.recurringpayments;

public class RecurringPaymentScheduleAuditListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<RecurringPaymentScheduleAuditTO> recurringPaymentScheduleAuditTOs = new java.util.ArrayList<>();

    public java.util.List<RecurringPaymentScheduleAuditTO> getRecurringPaymentScheduleAuditTOs() {
        return recurringPaymentScheduleAuditTOs;
    }

    public void setRecurringPaymentScheduleAuditTOs(java.util.List<RecurringPaymentScheduleAuditTO> recurringPaymentScheduleAuditTOs) {
        this.recurringPaymentScheduleAuditTOs = recurringPaymentScheduleAuditTOs;
    }
}
