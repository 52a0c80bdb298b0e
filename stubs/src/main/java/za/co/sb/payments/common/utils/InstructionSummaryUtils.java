/*
 * Stand-in for the payments' instruction summary helper (totals of a batch instruction's transactions):
 * how many of an instruction's transactions went through and how many failed, and their totals.
 */
package za.co.sb.payments.common.utils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.to.instruction.InstructionSummaryTO;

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

    public static InstructionSummaryTO getInstructionSummaryDetailsForBatch(
            List<za.co.sb.payments.to.instruction.reports.IARBatchInstrTxnDetailsTO> transactions, String channel) {
        InstructionSummaryTO summary = new InstructionSummaryTO();
        int errorFree = 0;
        int inError = 0;
        int urgentProcessed = 0;
        int urgentRejected = 0;
        BigDecimal urgentProcessedAmount = BigDecimal.ZERO;
        BigDecimal urgentRejectedAmount = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        if (transactions != null) {
            for (za.co.sb.payments.to.instruction.reports.IARBatchInstrTxnDetailsTO txn : transactions) {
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
        summary.setTotalsForErrorFreeTransactions(BigDecimal.valueOf(errorFree));
        summary.setTotalsOfErrorDetailTransactions(BigDecimal.valueOf(inError));
        summary.setTotalUrgentProcessedCount(String.valueOf(urgentProcessed));
        summary.setTotalUrgentRejectedCount(String.valueOf(urgentRejected));
        summary.setTotalUrgentProcessedAmount(urgentProcessedAmount);
        summary.setTotalUrgentRejectedAmount(urgentRejectedAmount);
        summary.setInstructionTotal(total);
        return summary;
    }

    private static final String FAILED = "F";

    /** The summary of the transactions of an instruction in a batch report. */
    public static InstructionSummaryTO getInstructionSummaryDetailsForBatchCVA(List<IARBatchInstrTxnDetailsTO> transactions) {
        Summary summary = new Summary();
        for (IARBatchInstrTxnDetailsTO transaction : transactions) {
            summary.add(transaction.getStatus(), transaction.getAmount());
        }
        return summary.to();
    }

    /** The summary of an instruction's transactions. */
    public static InstructionSummaryTO getInstructionSummaryDetailsForCVA(List<TransactionCRUDTO> transactions) {
        Summary summary = new Summary();
        for (TransactionCRUDTO transaction : transactions) {
            summary.add(transaction.getStatusCode(), transaction.getAmount());
        }
        return summary.to();
    }

    private static final class Summary {

        private long errorFree;
        private long inError;
        private BigDecimal total = BigDecimal.ZERO;

        void add(String status, BigDecimal amount) {
            if (FAILED.equals(status)) {
                inError++;
            } else {
                errorFree++;
                if (amount != null) {
                    total = total.add(amount);
                }
            }
        }

        InstructionSummaryTO to() {
            InstructionSummaryTO summary = new InstructionSummaryTO();
            summary.setTotalsForErrorFreeTransactions(BigDecimal.valueOf(errorFree));
            summary.setTotalsOfErrorDetailTransactions(BigDecimal.valueOf(inError));
            summary.setInstructionTotal(total);
            return summary;
        }
    }
}
