/*
 * Builds a RecallBatchTo from collection transactions, with one recall entry per transaction id.
 * The group key and reason given are always set.
 */
package za.co.sb.payments.client.utils;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.recallservice.to.RecallBatchTo;
import za.co.sb.payments.recallservice.to.RecallTransactionTO;

/**
 * Builds the recall request of collection transactions.
 */
public final class RecallUtils {

    private RecallUtils() {
    }

    /**
     * A recall of the transactions of the batch for the reason given: each transaction by its id,
     * under the instruction of the transactions (the last one's).
     */
    public static RecallBatchTo prepareRecallSubmit(List<TransactionCRUDTO> transactions, Long instructionGroupKey,
            String reason) {
        RecallBatchTo recall = new RecallBatchTo();
        List<RecallTransactionTO> recalled = new ArrayList<>();
        // A null or empty list gives an empty recall list and leaves the instruction key unset.
        if (transactions != null) {
            for (TransactionCRUDTO transaction : transactions) {
                RecallTransactionTO recallTransaction = new RecallTransactionTO();
                recallTransaction.setTransactionId(transaction.getTransactionId());
                recalled.add(recallTransaction);
                // Overwritten on every pass, so the last transaction's key is kept; keys 5, 5 and
                // 7 give 7.
                recall.setInstructionKey(transaction.getInstructionKey());
            }
        }
        recall.setRecallTransactionTOList(recalled);
        recall.setInstructionGroupKey(instructionGroupKey);
        recall.setRecallReason(reason);
        return recall;
    }
}
