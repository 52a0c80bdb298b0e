/*
 * Server stand-in: the flows of the payment batch screens (PAY-3, PAY-4) beside those of
 * PaymentHandlers: a copied batch's amounts in the customer's currency.
 */
package za.co.sb.server.standin;

import za.co.sb.payments.instructionservice.to.FXQueryListTO;
import za.co.sb.payments.instructionservice.to.FXQueryTO;

public class PaymentBatchHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
        server.register("FetchFXAmounts", (request, store) -> fxAmounts((FXQueryListTO) request, store));
    }

    /** Each amount converted to its target currency at the store's rates ([fxrates]); none where a currency has no rate. */
    static FXQueryListTO fxAmounts(FXQueryListTO queries, Store store) {
        for (FXQueryTO query : queries.getList()) {
            query.setTargetCurrencyAmount(FxRates.convert(store, query.getOriginatingCurrencyAmount(),
                    query.getOriginatingCurrencyCode(), query.getTargetCurrencyCode()));
        }
        return queries;
    }
}
