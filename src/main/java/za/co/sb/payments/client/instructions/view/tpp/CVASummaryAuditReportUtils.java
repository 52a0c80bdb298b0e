/*
 * Holds static checks for whether a batch's summary audit report may be offered and whether it is
 * enabled, and copies an instruction's totals onto its first transaction for printing.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.util.List;

import za.co.sb.payments.instructionservice.to.IARBatchInstrTxnDetailsTO;
import za.co.sb.payments.instructionservice.to.IARBatchInstructionDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;

/**
 * The summary audit report of a payment batch: offered for a batch of more than one payment,
 * once the batch has been submitted (it is no longer awaiting approval or authorisation).
 */
final class CVASummaryAuditReportUtils {

    private CVASummaryAuditReportUtils() {
    }

    static boolean isPrintAllowed(InstructionGroupDetailsTO batch) {
        // A batch with null instructions or only one instruction is not offered the report.
        return batch.getInstructions() != null && batch.getInstructions().size() > 1;
    }

    static boolean isPrintEnabled(InstructionGroupDetailsTO batch) {
        String status = batch.getStatus();
        // A null status, or any of the three listed codes, keeps printing disabled.
        return status != null && !"CA".equals(status) && !"AA".equals(status) && !"PA".equals(status);
    }

    /** The summary of the instruction goes on its first transaction, which the report prints it with. */
    static void fillSummaryIntoFirstTransaction(IARBatchInstructionDetailsTO instruction) {
        List<IARBatchInstrTxnDetailsTO> transactions = instruction.getBatchInstrTxnDetailsTO();
        // With no transactions there is nowhere to put the summary, so nothing changes.
        if (transactions == null || transactions.isEmpty()) {
            return;
        }
        IARBatchInstrTxnDetailsTO first = transactions.get(0);
        first.setTotalOfErrorFreeRecords(instruction.getTotalOfErrorFreeRecords());
        first.setTotalOfErrorDetailRecords(instruction.getTotalOfErrorDetailRecords());
        // The instruction total is taken from the instruction's transfer amount.
        first.setInstructionTotal(instruction.getTransferAmount());
    }
}
