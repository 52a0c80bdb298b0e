/*
 * Stand-in for the cva utils' lookup of an ordering (debit) account among a payment type's
 * accounts.
 */
package za.co.sb.payments.cva.utils.instrumentresolver;

import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.PaymentAccountListTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;

public final class OrderingAccountUtil {

    private OrderingAccountUtil() {
    }

    /** The debit account of that id, or null when the list has none. */
    public static PaymentAccountTO getOrderingAccount(Long accountId, PaymentAccountListTO accounts) {
        if (accountId == null || accounts == null) {
            return null;
        }
        for (PaymentAccountTO account : accounts.getDebitAccountList()) {
            if (accountId.equals(account.getAccountID())) {
                return DozerMapper.map(account, PaymentAccountTO.class);
            }
        }
        return null;
    }
}
