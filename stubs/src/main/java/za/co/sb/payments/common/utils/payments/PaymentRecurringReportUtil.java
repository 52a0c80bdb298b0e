/*
 * Stand-in for the payments' interim/final batch audit report helper.
 */
package za.co.sb.payments.common.utils.payments;

import java.util.HashMap;
import java.util.List;

import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.utils.history.HistoryUtils;
import za.co.sb.payments.instructionservice.to.InstructionAuditTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringSheduleQueryTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringTaskScheduleListTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringTaskScheduleTO;
import za.co.sb.payments.to.recurringpayments.RecurringPaymentScheduleAuditListTO;
import za.co.sb.payments.to.recurringpayments.RecurringPaymentScheduleAuditTO;

/**
 * Fills a batch's interim or final audit report (and its export). The screen supplies the server
 * look-ups: an instruction's instrument transaction type, and for a batch made by a recurring
 * schedule the schedule's tasks and audit trail.
 */
public abstract class PaymentRecurringReportUtil {

    public abstract InstructionTO getInstruction(InstructionTO instruction);

    public abstract RecurringPaymentScheduleAuditListTO getRecurringTaskScheduleHistoryList(EntityKeyQueryTO query);

    public abstract RecurringTaskScheduleListTO getRecurringTask(RecurringSheduleQueryTO query);

    /**
     * Puts the batch's details (from the report snapshot when given, else the batch) and its
     * instructions' transaction types on the report, and the final authoriser and acceptance date
     * from the audits; a batch made by a recurring schedule that no user authorised itself takes
     * them from the schedule's last authorisation.
     */
    public void prepareReport(String action, InterimAuditBatchDetailsReportTO report, InstructionGroupDetailsTO reportGroup,
            InstructionGroupDetailsTO group, HashMap<Long, List<Long>> billMap, List<InstructionAuditTO> audits) {
        PaymentAuditReportUtil.fillFromGroup(report, reportGroup != null ? reportGroup : group);
        PaymentAuditReportUtil.fillTransactionTypes(report, this::getInstruction);
        za.co.sb.payments.common.to.instruction.InstructionAuditTO last = HistoryUtils.getLastAuthorisedUserAuditTO(
                DozerMapper.mapList(audits, za.co.sb.payments.common.to.instruction.InstructionAuditTO.class));
        if (last != null) {
            report.setFinalAuthoriser(last.getAuditEventParameters()[0]);
            report.setAcceptedDate(new java.util.Date(last.getAuditEventTimeStamp()));
        } else {
            report.setFinalAuthoriser("");
            if (group != null && group.getSubmissionMechanism() != null && group.getSubmissionMechanism().startsWith("Online Recurring")) {
                fillScheduleAuthorisation(report, group.getInstructionGroupKey());
            }
        }
    }

    /** The last authorisation of the schedule whose task made the batch. */
    private void fillScheduleAuthorisation(InterimAuditBatchDetailsReportTO report, Long batchKey) {
        RecurringSheduleQueryTO query = new RecurringSheduleQueryTO();
        query.setInstructionGroupKey(batchKey);
        for (RecurringTaskScheduleTO task : getRecurringTask(query).getRecurringTaskScheduleTOs()) {
            if (batchKey.equals(task.getInstructionGroupKey())) {
                EntityKeyQueryTO schedule = new EntityKeyQueryTO();
                schedule.setEntityKey(task.getScheduleKey());
                for (RecurringPaymentScheduleAuditTO audit : getRecurringTaskScheduleHistoryList(schedule).getRecurringPaymentScheduleAuditTOs()) {
                    if (HistoryUtils.isAuthorisationEvent(audit.getAuditEvent())) {
                        report.setFinalAuthoriser(audit.getUserName());
                        report.setAcceptedDate(new java.util.Date(audit.getAuditEventTimeStamp()));
                    }
                }
            }
        }
    }
}
