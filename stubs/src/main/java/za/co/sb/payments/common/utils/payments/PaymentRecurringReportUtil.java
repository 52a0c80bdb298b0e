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
import za.co.sb.payments.to.recurringpayments.RecurringPaymentScheduleAuditListTO;

/**
 * Fills a batch's interim or final audit report (and its export). The screen supplies the server
 * look-ups; recurring schedules are not served by the stand-in and are not put on the report.
 */
public abstract class PaymentRecurringReportUtil {

    public abstract InstructionTO getInstruction(InstructionTO instruction);

    public RecurringPaymentScheduleAuditListTO getRecurringTaskScheduleHistoryList(EntityKeyQueryTO query) {
        return null;
    }

    public RecurringTaskScheduleListTO getRecurringTask(RecurringSheduleQueryTO query) {
        return null;
    }

    /**
     * Puts the batch's details (from the report snapshot when given, else the batch) on the
     * report, and the final authoriser and acceptance date from the audits.
     */
    public void prepareReport(String action, InterimAuditBatchDetailsReportTO report, InstructionGroupDetailsTO reportGroup,
            InstructionGroupDetailsTO group, HashMap<Long, List<Long>> billMap, List<InstructionAuditTO> audits) {
        PaymentAuditReportUtil.fillFromGroup(report, reportGroup != null ? reportGroup : group);
        za.co.sb.payments.common.to.instruction.InstructionAuditTO last = HistoryUtils.getLastAuthorisedUserAuditTO(
                DozerMapper.mapList(audits, za.co.sb.payments.common.to.instruction.InstructionAuditTO.class));
        if (last != null) {
            report.setFinalAuthoriser(last.getAuditEventParameters()[0]);
            report.setAcceptedDate(new java.util.Date(last.getAuditEventTimeStamp()));
        } else {
            report.setFinalAuthoriser("");
        }
    }
}
