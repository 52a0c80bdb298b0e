/*
 * Stand-in for the cva utils' collection instrument resolver: what the instruments of the
 * customer's credit accounts allow a collection, by account, currency, service level and debtor
 * country.
 */
package za.co.sb.payments.cva.utils.instrumentresolver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.InstrumentTO;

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

    /**
     * The countries of the debtor banks that the account's instruments for the currency and service
     * level may collect from (of those that take the debtor's country, where one is given); empty
     * when one of them takes any country.
     */
    public Set<String> getDebtorBankCountries(Long accountId, String transferCurrency, String serviceLevel,
            String debtorCountryCode) {
        if (setup.allowsAnyCountry(accountId, transferCurrency, serviceLevel)) {
            return new LinkedHashSet<String>();
        }
        return new LinkedHashSet<String>(setup.getAllowedCountries(accountId, transferCurrency, serviceLevel,
                debtorCountryCode));
    }

    /** The countries no instrument of the account may collect from in the currency. */
    public List<String> getRestrictedCountryCodeList(Long accountId, String transferCurrency,
            Long instrumentTransactionTypeKey) {
        return setup.getRestrictedCountries(accountId, transferCurrency);
    }

    /**
     * The instrument that collects into the account in the currency at the service level from a
     * debtor bank in the country.
     *
     * @throws za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException none does
     * @throws za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException more do
     */
    public InstrumentTO getCollectionInstrument(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return DozerMapper.map(setup.resolve(accountId, transferCurrency, serviceLevel, countryCode), InstrumentTO.class);
    }

    /** The instruments that collect into the account in the currency at the service level from the country. */
    public List<InstrumentTO> getCollectionCurrentInstrument(Long accountId, String transferCurrency,
            String serviceLevel, String countryCode) {
        List<InstrumentTO> instruments = new ArrayList<InstrumentTO>();
        for (Object instrument : setup.getInstruments(accountId, transferCurrency, serviceLevel, countryCode, false)) {
            instruments.add(DozerMapper.map(instrument, InstrumentTO.class));
        }
        return instruments;
    }

    /**
     * The most debits one collection may hold under the instrument resolved for these values.
     *
     * @throws za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException none is
     */
    public Long getMaximumDebitTransactionsAllowed(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        Object max = InstrumentSetup.read(setup.resolve(accountId, transferCurrency, serviceLevel, countryCode),
                "maxDebitTransactionsAllowed");
        return max == null ? null : Long.valueOf(max.toString());
    }
}
