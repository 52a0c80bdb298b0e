/*
 * Stand-in for the payments' batch audit report helper.
 */
package za.co.sb.payments.common.utils.payments;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import za.co.sb.payments.instructionservice.to.IARBatchInstructionDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO;

/**
 * Fills a batch audit report from the batch. The screen supplies the server look-up of an
 * instruction's details and the pay alert permission.
 */
public abstract class PaymentAuditReportUtil {

    public abstract InstructionTO getInstruction(InstructionTO instruction);

    public abstract boolean checkPermission();

    /**
     * Puts the batch's dates, status, submission mechanism and instruction count on the report;
     * adds one report instruction per batch instruction when the report has none, and gives each
     * the instrument transaction type of its payments (the screen's server look-up). Bills (the
     * bill map's transactions) are left as the server gave them.
     */
    public void prepareReportForAudit(InterimAuditBatchDetailsReportTO report, InstructionGroupDetailsTO group,
            HashMap<Long, List<Long>> billMap) {
        fillFromGroup(report, group);
        fillTransactionTypes(report, this::getInstruction);
        if (!checkPermission()) {
            for (IARBatchInstructionDetailsTO instruction : report.getBatchInstructionDetails()) {
                instruction.setPayAlert(null);
            }
        }
    }

    static void fillFromGroup(InterimAuditBatchDetailsReportTO report, InstructionGroupDetailsTO group) {
        if (report == null || group == null) {
            return;
        }
        report.setDateCreated(group.getDateCreated());
        if (group.getDateCreated() != null) {
            report.setDateTimeCreated(group.getDateCreated().getTime());
        }
        report.setModifiedDate(group.getWhenModified());
        if (report.getStatus() == null || report.getStatus().isEmpty()) {
            report.setStatus(group.getStatus());
        }
        if (report.getSubmissionMachanism() == null || report.getSubmissionMachanism().isEmpty()) {
            report.setSubmissionMachanism(PaymentReportUtil.getI18NSubmissionMechanism(group.getSubmissionMechanism()));
        }
        report.setCustomerBatchRef(group.getCustomerBatchReference());
        report.setTotalInstructions(new BigDecimal(group.getInstructions().size()));
        if (report.getBatchInstructionDetails().isEmpty()) {
            for (InstructionTO instruction : group.getInstructions()) {
                IARBatchInstructionDetailsTO details = new IARBatchInstructionDetailsTO();
                details.setInstructionKey(instruction.getInstructionKey());
                details.setInstructionStatus(instruction.getStatusCode());
                details.setTransferAmount(instruction.getInstructionAmount());
                details.setDebitAccountNumber(instruction.getFromAccount());
                report.getBatchInstructionDetails().add(details);
            }
        }
        long transactions = 0;
        for (IARBatchInstructionDetailsTO details : report.getBatchInstructionDetails()) {
            transactions += details.getBatchInstrTxnDetailsTO().size();
        }
        report.setTotalNumOfTransaction(transactions);
    }

    /** Gives each report instruction the instrument transaction type the look-up finds for it. */
    static void fillTransactionTypes(InterimAuditBatchDetailsReportTO report, Function<InstructionTO, InstructionTO> lookUp) {
        for (IARBatchInstructionDetailsTO details : report.getBatchInstructionDetails()) {
            InstructionTO query = new InstructionTO();
            query.setInstructionKey(details.getInstructionKey());
            InstructionTO found = lookUp.apply(query);
            details.setInstrumentTransactionType(found == null ? null : found.getInstrumentTransactionType());
        }
    }
}
