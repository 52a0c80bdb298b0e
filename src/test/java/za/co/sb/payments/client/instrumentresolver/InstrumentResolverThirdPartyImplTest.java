/*
 * Checks the third-party instrument resolver against one fixed setup: account 7 holding three
 * instruments. The nested classes supply the getters the resolver reads: Setup holds the account
 * list, AccountList the debit accounts, Account its ID and instruments, and Instrument its service
 * level, currency, allowed and restricted countries, credit transaction limit and CDI flag. The
 * assertions lay down how an empty allowed list, a restricted country, a null service level and
 * the CDI flag narrow the matching instruments.
 */
package za.co.sb.payments.client.instrumentresolver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;

/** The rules the beneficiary and bill pickers rest on: which instrument pays, where and how many. */
public class InstrumentResolverThirdPartyImplTest {

    /**
     * An empty allowed list with ZW restricted: the assertions below expect this instrument to
     * match any country except ZW.
     */
    private static final Instrument NORMAL_ZAR = new Instrument("Normal", "ZAR", List.of(), List.of("ZW"), 100L, true);
    private static final Instrument URGENT_ZAR = new Instrument("Urgent", "ZAR", List.of("ZA"), List.of(), 10L, false);
    private static final Instrument NORMAL_USD = new Instrument("Normal", "USD", List.of("GB", "US"), List.of(), 5L,
            false);

    private final InstrumentResolverThirdPartyImpl resolver = InstrumentFactory.getInstrumentResolverThirdParty(
            new Setup(new Account(7L, List.of(NORMAL_ZAR, URGENT_ZAR, NORMAL_USD))));

    @Test
    void resolvesTheOneInstrumentForAccountCurrencyServiceLevelAndCountry() {
        assertEquals("7", resolver.getOrderingAccountsList().get(0).getValue("AccountID"));
        // With the Urgent level only one ZAR instrument fits ZA, so the exact instrument object is
        // returned.
        assertSame(URGENT_ZAR, resolver.getThirdPartyTransferInstrument(7L, "ZAR", "Urgent", "ZA"));
        assertEquals(10L, resolver.getMaximumCreditTransactionsAllowed(7L, "ZAR", "Urgent", "ZA"));
        // A null service level lets both ZAR instruments match ZA, which must raise the
        // multiple-instrument exception.
        assertThrows(MultipleInstrumentFoundException.class,
                () -> resolver.getThirdPartyTransferInstrument(7L, "ZAR", null, "ZA"));
        // ZW is restricted for the Normal ZAR instrument, so no instrument is found.
        assertThrows(NoInstrumentFoundException.class,
                () -> resolver.getMaximumCreditTransactionsAllowed(7L, "ZAR", "Normal", "ZW"));
        assertEquals(Set.of("Normal", "Urgent"), resolver.getServiceLevelList(7L, "ZAR", "ZA", false));
        // Passing true leaves only the level of the instrument whose CDI flag is set.
        assertEquals(Set.of("Normal"), resolver.getServiceLevelList(7L, "ZAR", "ZA", true));
        // NA is not on the Urgent instrument's allowed list, so only Normal remains.
        assertEquals(Set.of("Normal"), resolver.getServiceLevelList(7L, "ZAR", "NA", false));
    }

    @Test
    void tellsWhichBankCountriesBeneficiariesMayBeIn() {
        assertEquals(List.of("ZW"), resolver.getRestrictedCountryCodeList(7L, "ZAR", null));
        assertEquals(List.of("GB", "US"), resolver.getAllowedCountries(7L, "USD", "Normal", "US", null));
        // ZA is not among the USD instrument's allowed countries, so the list is empty.
        assertEquals(List.of(), resolver.getAllowedCountries(7L, "USD", "Normal", "ZA", null));

        // With nothing selected, the filter gets the USD instrument's allowed countries; for ZAR
        // it stays null, and a selected beneficiary whose bank is in ZW gives an empty list.
        assertEquals(List.of("GB", "US"), filter("USD", List.of()));
        assertNull(filter("ZAR", List.of()));
        DataImpl selected = new DataImpl();
        selected.addValue("BankCountryCode", "ZW");
        assertEquals(List.of(), filter("ZAR", List.of(selected)));
    }

    private List<String> filter(String currency, List<Data> selected) {
        // Always account 7, the Normal level, a null fourth argument and a fresh Query.
        return resolver.getInstrumentfilters(7L, currency, "Normal", null, selected, new Query()).getBankCountryCodes();
    }

    public static class Setup implements TransferObject {
        private final AccountList list;
        Setup(Account account) { list = new AccountList(List.of(account)); }
        public AccountList getPaymentAccountListTO() { return list; }
    }

    public static class AccountList implements TransferObject {
        private final List<Account> debit;
        AccountList(List<Account> debit) { this.debit = debit; }
        public List<Account> getDebitAccountList() { return debit; }
    }

    public static class Account implements TransferObject {
        private final Long id;
        private final List<Instrument> instruments;
        Account(Long id, List<Instrument> instruments) { this.id = id; this.instruments = instruments; }
        public Long getAccountID() { return id; }
        public List<Instrument> getInstrumentList() { return instruments; }
    }

    public static class Instrument implements TransferObject {
        private final String level, currency;
        private final List<String> allowed, restricted;
        private final Long max;
        private final boolean cdi;
        Instrument(String level, String currency, List<String> allowed, List<String> restricted, Long max,
                boolean cdi) {
            this.level = level;
            this.currency = currency;
            this.allowed = allowed;
            this.restricted = restricted;
            this.max = max;
            this.cdi = cdi;
        }
        public String getServiceLevel() { return level; }
        public String getTransferCurrency() { return currency; }
        public List<String> getAllowedCountries() { return allowed; }
        public List<String> getRestrictedCountries() { return restricted; }
        public Long getMaxCreditTransactionsAllowed() { return max; }
        public boolean isCdiAllowed() { return cdi; }
    }

    public static class Query {
        /**
         * The initial value is a one-item list, not null or empty, so the null and empty results
         * expected above can only come from a value the resolver set.
         */
        private List<String> bankCountryCodes = List.of("unset");
        public List<String> getBankCountryCodes() { return bankCountryCodes; }
        public void setBankCountryCodes(List<String> bankCountryCodes) { this.bankCountryCodes = bankCountryCodes; }
    }
}
