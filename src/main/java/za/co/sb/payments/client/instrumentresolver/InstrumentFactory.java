/*
 * Builds instrument resolvers from a payment screen's setup transfer object. Every call constructs
 * a new resolver, and nothing is cached.
 */
package za.co.sb.payments.client.instrumentresolver;

import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;

/**
 * Makes the instrument resolvers of a payment or collection screen from the setup the server sent
 * for it (its accounts and their instruments).
 */
public final class InstrumentFactory {

    private InstrumentFactory() {
    }

    /** The resolver of third-party payments, over the setup's debit accounts. */
    public static InstrumentResolverThirdPartyImpl getInstrumentResolverThirdParty(
            TransferObject setupPaymentScreenTO) {
        return new InstrumentResolverThirdPartyImpl(setupPaymentScreenTO);
    }

    /** The resolver of collections, over the setup's credit accounts. */
    public static InstrumentResolverCollection getInstrumentResolverCollection(TransferObject setupPaymentScreenTO) {
        return new InstrumentResolverCollection(setupPaymentScreenTO);
    }
}
