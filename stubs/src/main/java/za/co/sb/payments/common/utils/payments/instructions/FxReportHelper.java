/*
 * Stand-in for the payments' FX report helper.
 */
package za.co.sb.payments.common.utils.payments.instructions;

import za.co.sb.payments.instructionservice.to.InstructionDetailReportTO;
import za.co.sb.payments.instructionservice.to.TPPCreditTransactionDetailReportTO;

/** Puts the instruction's FX (currency) details on the report's transaction details. */
public final class FxReportHelper {

    private FxReportHelper() {
    }

    /**
     * The report's transaction details (the first credit transaction's, else new ones) with the
     * instruction's exchange rate information.
     */
    public static TPPCreditTransactionDetailReportTO prepareCurrencyDetailsForReport(InstructionDetailReportTO report) {
        TPPCreditTransactionDetailReportTO details = report.getTransactionDetailReportTO();
        if (details == null) {
            details = report.getCreditTransactions().isEmpty() ? new TPPCreditTransactionDetailReportTO()
                    : report.getCreditTransactions().get(0);
        }
        if (details.getExchangeRateInformation() == null) {
            details.setExchangeRateInformation(report.getExchangeRateInformation());
        }
        return details;
    }
}
