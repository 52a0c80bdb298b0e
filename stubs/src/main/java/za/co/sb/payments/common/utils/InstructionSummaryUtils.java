/*
 * Stand-in for the payments' instruction summaries: how many of an instruction's transactions
 * went through and how many failed (status F), and the total of those that went through.
 */
package za.co.sb.payments.common.utils;

import java.math.BigDecimal;
import java.util.List;

import za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.to.instruction.InstructionSummaryTO;

public final class InstructionSummaryUtils {

    private static final String FAILED = "F";

    private InstructionSummaryUtils() {
    }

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
