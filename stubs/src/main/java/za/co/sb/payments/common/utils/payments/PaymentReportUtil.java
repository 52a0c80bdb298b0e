/*
 * Stand-in for the payments' report helpers.
 */
package za.co.sb.payments.common.utils.payments;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.instructionservice.to.BatchUploadErrorReportDetailsTO;
import za.co.sb.payments.instructionservice.to.IARBatchInstructionDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;

/**
 * Helpers for the payment (batch) reports. Code texts come from the texts bundle under
 * "submissionmechanism.CODE", "fundingoptions.CODE" and "payalert.CODE"; a code without a text
 * is shown as it is.
 */
public final class PaymentReportUtil {

    private PaymentReportUtil() {
    }

    /** Puts the batch's reference, file, payment type and status on the upload error report. */
    public static void prepareTOForErrorReport(BatchUploadErrorReportDetailsTO report, InstructionGroupDetailsTO group) {
        if (report == null || group == null) {
            return;
        }
        report.setInstructionGroupKey(group.getInstructionGroupKey());
        report.setCustomerBatchReference(group.getCustomerBatchReference());
        report.setFileName(group.getFileName());
        report.setPaymentType(group.getPaymentType());
        report.setStatus(group.getStatus());
    }

    public static String getI18NSubmissionMechanism(String code) {
        return text("submissionmechanism.", code);
    }

    public static String getI18NFundingOptions(String code) {
        return text("fundingoptions.", code);
    }

    public static String getI18NPayAlert(String code) {
        return text("payalert.", code);
    }

    /** A copy of the batch for the batch audit trail report. */
    public static InstructionGroupDetailsTO createBatchReportTO(InstructionGroupDetailsTO group) {
        return group == null ? null : DozerMapper.map(group, InstructionGroupDetailsTO.class);
    }

    /** Sorts the report's instructions by transfer amount (none counts as zero). */
    public static void sortInstructionList(List<IARBatchInstructionDetailsTO> instructions, Boolean ascending) {
        if (instructions == null) {
            return;
        }
        Comparator<IARBatchInstructionDetailsTO> byAmount = Comparator
                .comparing(i -> i.getTransferAmount() == null ? BigDecimal.ZERO : i.getTransferAmount());
        instructions.sort(Boolean.FALSE.equals(ascending) ? byAmount.reversed() : byAmount);
    }

    /** The first debit account BIC among the instructions, or null. */
    public static String fetchBicFromInstructionList(List<IARBatchInstructionDetailsTO> instructions) {
        if (instructions != null) {
            for (IARBatchInstructionDetailsTO instruction : instructions) {
                if (instruction.getDebitAccountBic() != null && !instruction.getDebitAccountBic().isEmpty()) {
                    return instruction.getDebitAccountBic();
                }
            }
        }
        return null;
    }

    private static String text(String prefix, String code) {
        if (code == null) {
            return null;
        }
        String key = prefix + code.trim();
        String value = Internationalizer.getInstance().retrieveValue(key);
        return value == null || key.equals(value) ? code : value;
    }
}
