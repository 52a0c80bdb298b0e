/*
 * Stand-in for the payments' instruction summary helper (totals of a batch instruction's transactions).
 */
package za.co.sb.payments.common.utils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import za.co.sb.payments.common.to.instruction.InstructionSummaryTO;
import za.co.sb.payments.to.instruction.reports.IARBatchInstrTxnDetailsTO;

/**
 * Totals of an instruction's transactions for the summary audit report. A transaction's status
 * is its final status when it has one, else its status; a rejected or failed status counts it as
 * an error detail, any other as error free. Urgent (RTGS) transactions are also counted apart:
 * processed unless in error.
 */
public final class InstructionSummaryUtils {

    /** Transaction status codes that mean the transaction was rejected or failed. */
    public static final Set<String> ERROR_STATUSES = new HashSet<>(Arrays.asList("RJ", "RE", "RF", "FL", "FA", "PNF", "UR"));

    private InstructionSummaryUtils() {
    }

    public static InstructionSummaryTO getInstructionSummaryDetailsForBatch(List<IARBatchInstrTxnDetailsTO> transactions,
            String channel) {
        InstructionSummaryTO summary = new InstructionSummaryTO();
        int errorFree = 0;
        int inError = 0;
        int urgentProcessed = 0;
        int urgentRejected = 0;
        BigDecimal urgentProcessedAmount = BigDecimal.ZERO;
        BigDecimal urgentRejectedAmount = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        if (transactions != null) {
            for (IARBatchInstrTxnDetailsTO txn : transactions) {
                String status = txn.getFinalStatus() != null ? txn.getFinalStatus() : txn.getStatus();
                boolean error = status != null && ERROR_STATUSES.contains(status.trim().toUpperCase());
                BigDecimal amount = txn.getAmount() == null ? BigDecimal.ZERO : txn.getAmount();
                total = total.add(amount);
                if (error) {
                    inError++;
                } else {
                    errorFree++;
                }
                if (txn.getServiceLevel() != null && txn.getServiceLevel().toLowerCase().contains("urgent")) {
                    if (error) {
                        urgentRejected++;
                        urgentRejectedAmount = urgentRejectedAmount.add(amount);
                    } else {
                        urgentProcessed++;
                        urgentProcessedAmount = urgentProcessedAmount.add(amount);
                    }
                }
            }
        }
        summary.setTotalsForErrorFreeTransactions(errorFree);
        summary.setTotalsOfErrorDetailTransactions(inError);
        summary.setTotalUrgentProcessedCount(String.valueOf(urgentProcessed));
        summary.setTotalUrgentRejectedCount(String.valueOf(urgentRejected));
        summary.setTotalUrgentProcessedAmount(urgentProcessedAmount);
        summary.setTotalUrgentRejectedAmount(urgentRejectedAmount);
        summary.setInstructionTotal(total);
        return summary;
    }
}
