/*
 * Decides whether a beneficiary payment is within its transaction limit, using only the amounts
 * and currencies in the input object.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.math.BigDecimal;

import za.co.sb.admin.cva.to.transactionlimit.TransactionLimitInputQueryTO;
import za.co.sb.payments.to.fx.BeneficiaryTransactionLimitInputTO;

/** Whether a payment to a beneficiary keeps within the beneficiary's transaction limit. */
public class TransactionLimitBreachHelper {

    /**
     * True when the amount keeps within the limit: no limit, a limit in another currency than the
     * transfer (it is then checked by the server), or an amount not above it.
     */
    public boolean evalauteTransactionLimitBreach(TransactionLimitInputQueryTO query, BeneficiaryTransactionLimitInputTO input) {
        BigDecimal limit = input.getTransactionLimitAmount();
        BigDecimal amount = input.getTransferAmount();
        // A missing limit or a missing amount never counts as a breach.
        if (limit == null || amount == null) {
            return true;
        }
        String limitCurrency = input.getBeneficiayTransactionLimitCurrency();
        // A null limit currency counts as the transfer currency, so the amounts are compared. The
        // currencies are matched ignoring case.
        if (limitCurrency != null && !limitCurrency.equalsIgnoreCase(input.getTransferCurrency())) {
            return true;
        }
        // compareTo ignores scale. With a limit of 5000, an amount of 5000.00 passes and 5000.01
        // does not.
        return amount.compareTo(limit) <= 0;
    }
}
