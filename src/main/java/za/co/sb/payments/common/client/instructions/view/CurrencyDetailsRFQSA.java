/*
 * Sums the utilised amounts of the exchange rates on a set of credit payments and shows the total.
 * populateRFQSA must run before compareUtilizationAndTransferAmt, which checks a transfer total
 * against the sum kept in utilisedAmount.
 */
package za.co.sb.payments.common.client.instructions.view;

import java.math.BigDecimal;
import java.util.List;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.payments.common.to.instruction.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO;

/**
 * The request-for-quote part of the South African real-time currency details: where a quote asked
 * of the FX service is shown.
 */
public class CurrencyDetailsRFQSA extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBPanel requestforQuotePanel = new SBPanel();
    private final SBLabel utilisedAmountTxt = new SBLabel();
    /**
     * The total of the last populateRFQSA call. It is zero before the first call, so an earlier
     * comparison only matches a zero total.
     */
    private BigDecimal utilisedAmount = BigDecimal.ZERO;

    public CurrencyDetailsRFQSA() {
        new FluentGridBagHelper(requestforQuotePanel).add(new SBI18NLabel("INIrequestForQuote")).newRow()
            .add(new SBI18NLabel("INIamountUtilised")).add(utilisedAmountTxt);
        new FluentGridBagHelper(this).anchorNW().add(requestforQuotePanel);
    }

    public SBPanel getRequestforQuotePanel() {
        return requestforQuotePanel;
    }

    /** Shows the amount the payments took up of the quotes they were made with. */
    public void populateRFQSA(List<TransactionCRUDTO> credits) {
        // Reset first, so a second call shows the new credits' total instead of adding to the old
        // one.
        utilisedAmount = BigDecimal.ZERO;
        for (TransactionCRUDTO credit : credits) {
            for (TransactionExchangeRateCRUDTO rate : credit.getTransactionExchangeRateList()) {
                // Rates without a utilised amount add nothing: rates of 100.00, null and 50.5 sum
                // to 150.50.
                if (rate.getUtilizedAmount() != null) {
                    utilisedAmount = utilisedAmount.add(rate.getUtilizedAmount());
                }
            }
        }
        // toPlainString keeps the total out of exponent notation.
        utilisedAmountTxt.setText(utilisedAmount.toPlainString());
    }

    /** Whether the payments' total transfer amount is the amount the quotes cover. */
    public boolean compareUtilizationAndTransferAmt(BigDecimal transferAmountTotal) {
        // compareTo ignores scale, so 150.5 matches 150.50 where equals would not; a null total
        // never matches.
        return transferAmountTotal != null && transferAmountTotal.compareTo(utilisedAmount) == 0;
    }
}
