/*
 * Stand-in for the cva utils' collection instrument resolver: what the instruments of the
 * customer's credit accounts allow a collection, by account, currency and debtor country.
 */
package za.co.sb.payments.cva.utils.instrumentresolver;

import java.util.List;
import java.util.SortedSet;

import za.co.sb.core.datamodel.Data;

public class InstrumentResolverCollection {

    private final InstrumentSetup setup;

    /** A resolver over the credit accounts of the payment screen's setup. */
    public InstrumentResolverCollection(Object setupPaymentScreenTO) {
        this.setup = new InstrumentSetup(setupPaymentScreenTO, false);
    }

    /** The accounts a collection may be made into, as rows of the account table. */
    public List<Data> getOrderingAccountsList() {
        return setup.getAccountRows();
    }

    /** The service levels of the account's instruments for the currency and the debtor's country. */
    public SortedSet<String> getServiceLevelList(Long accountId, String transferCurrency, String countryCode) {
        return setup.getServiceLevels(accountId, transferCurrency, countryCode, false);
    }
}
