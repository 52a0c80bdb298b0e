/*
 * Stand-in for the cva utils' collection instrument resolver: what the instruments of the
 * customer's credit accounts allow a collection, by account, currency, service level and debtor
 * country. An account whose collection model is chosen (its attributeValue) is collected into only
 * by the instruments of that model. The setup's instruments are read as InstrumentSetup reads
 * them, and also: instrumentID, postingOptions (comma-separated), maxDebitTransactionsAllowed,
 * allowedInBatch, instructionReleaseOption (S: split allowed), submissionCodeAllowed,
 * debitReferenceMandatory, creditReferenceMandatory and adhocCounterpartyAllowed (Y or N), and
 * instrumentTransactionTypeTOs; the setup may name a thresholdDate (the latest value date).
 */
package za.co.sb.payments.cva.utils.instrumentresolver;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountListTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;

public class InstrumentResolverCollection {

    private final Object setupPaymentScreenTO;
    private final InstrumentSetup setup;
    private PaymentAccountListTO accounts;

    /** A resolver over the credit accounts of the payment screen's setup. */
    public InstrumentResolverCollection(Object setupPaymentScreenTO) {
        this.setupPaymentScreenTO = setupPaymentScreenTO;
        this.setup = new InstrumentSetup(setupPaymentScreenTO, false);
    }

    /** The accounts a collection may be made into, as rows of the account table. */
    public List<Data> getOrderingAccountsList() {
        return setup.getAccountRows();
    }

    /** The service levels of the account's instruments for the currency and the debtor's country. */
    public SortedSet<String> getServiceLevelList(Long accountId, String transferCurrency, String countryCode) {
        SortedSet<String> levels = new TreeSet<>();
        for (InstrumentTO instrument : getListOfCollectionInstruments(accountId, transferCurrency, null, countryCode)) {
            if (instrument.getServiceLevel() != null) {
                levels.add(instrument.getServiceLevel());
            }
        }
        return levels;
    }

    /** The setup's credit accounts, the same objects each time (what is set on them stays). */
    public PaymentAccountListTO getPaymentAccountListTO() {
        if (accounts == null) {
            accounts = new PaymentAccountListTO();
            Object accountList = InstrumentSetup.read(setupPaymentScreenTO, "paymentAccountListTO");
            Object credit = InstrumentSetup.read(accountList, "creditAccountList");
            if (credit instanceof List) {
                for (Object account : (List<?>) credit) {
                    accounts.getCreditAccountList().add(DozerMapper.map(account, PaymentAccountTO.class));
                }
            }
        }
        return accounts;
    }

    /** The credit account of the key, or null. */
    public PaymentAccountTO getOrderingAccount(Long accountId) {
        for (PaymentAccountTO account : getPaymentAccountListTO().getCreditAccountList()) {
            if (accountId != null && accountId.equals(account.getAccountID())) {
                return account;
            }
        }
        return null;
    }

    /** The account's instruments that take the currency (any where null), of its collection model. */
    public List<InstrumentTO> getListOfCollectionInstruments(Long accountId, String transferCurrency) {
        return getListOfCollectionInstruments(accountId, transferCurrency, null, null);
    }

    /** The account's instruments for the values given (a null one is not asked about), of its collection model. */
    public List<InstrumentTO> getListOfCollectionInstruments(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        PaymentAccountTO account = getOrderingAccount(accountId);
        String model = account == null ? null : account.getAttributeValue();
        List<InstrumentTO> instruments = new ArrayList<>();
        for (Object found : setup.getInstruments(accountId, transferCurrency, serviceLevel, countryCode, false)) {
            InstrumentTO instrument = DozerMapper.map(found, InstrumentTO.class);
            if (model == null || instrument.getCollectionModel() == null || model.equals(instrument.getCollectionModel())) {
                instruments.add(instrument);
            }
        }
        return instruments;
    }

    /**
     * The one instrument for these values.
     *
     * @throws NoInstrumentFoundException none is
     * @throws MultipleInstrumentFoundException more are
     */
    public InstrumentTO getCollectionInstrument(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        List<InstrumentTO> found = getListOfCollectionInstruments(accountId, transferCurrency, serviceLevel, countryCode);
        if (found.isEmpty()) {
            throw new NoInstrumentFoundException(accountId, transferCurrency, serviceLevel, countryCode);
        }
        if (found.size() > 1) {
            throw new MultipleInstrumentFoundException(accountId, transferCurrency, serviceLevel, countryCode);
        }
        return found.get(0);
    }

    /** Every instrument for these values (a null one is not asked about); empty where none is. */
    public List<InstrumentTO> getCollectionCurrentInstrument(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return getListOfCollectionInstruments(accountId, transferCurrency, serviceLevel, countryCode);
    }

    /** The transfer currencies of the account's instruments; an instrument without one takes the account's. */
    public Set<String> getTransferCurrenciesForOrderingAccount(Long accountId) {
        PaymentAccountTO account = getOrderingAccount(accountId);
        Set<String> currencies = new TreeSet<>();
        for (InstrumentTO instrument : getListOfCollectionInstruments(accountId, null)) {
            String currency = instrument.getTransferCurrency();
            currencies.add(currency == null || currency.trim().isEmpty() ? account.getCurrencyCode() : currency);
        }
        return currencies;
    }

    /** The posting options of the instruments for these values. */
    public SortedSet<String> getPostingOptions(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        SortedSet<String> options = new TreeSet<>();
        for (InstrumentTO instrument : getListOfCollectionInstruments(accountId, transferCurrency, serviceLevel, countryCode)) {
            if (instrument.getPostingOptions() != null) {
                for (String option : instrument.getPostingOptions().split(",")) {
                    if (!option.trim().isEmpty()) {
                        options.add(option.trim());
                    }
                }
            }
        }
        return options;
    }

    /** Whether there is a service level to choose: more than one is offered. */
    public boolean showServiceLevelComponent(Long accountId, String transferCurrency, String countryCode) {
        return getServiceLevelList(accountId, transferCurrency, countryCode).size() > 1;
    }

    /** Whether there is a posting option to choose: more than one is offered. */
    public boolean showPostingOptionComponent(Long accountId, String transferCurrency, String countryCode) {
        return getPostingOptions(accountId, transferCurrency, null, countryCode).size() > 1;
    }

    /** The most debit transactions one collection may hold under the instrument for these values. */
    public Long getMaximumDebitTransactionsAllowed(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return getCollectionInstrument(accountId, transferCurrency, serviceLevel, countryCode).getMaxDebitTransactionsAllowed();
    }

    /** Whether the instrument for these values asks for a debit reference; false where no one instrument is found. */
    public boolean isDebitReferenceMandatory(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        InstrumentTO instrument = single(accountId, transferCurrency, serviceLevel, countryCode);
        return instrument != null && "Y".equalsIgnoreCase(instrument.getDebitReferenceMandatory());
    }

    /** Whether the instrument for these values asks for a credit reference; false where no one instrument is found. */
    public boolean isCreditReferenceMandatory(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        InstrumentTO instrument = single(accountId, transferCurrency, serviceLevel, countryCode);
        return instrument != null && "Y".equalsIgnoreCase(instrument.getCreditReferenceMandatory());
    }

    private InstrumentTO single(Long accountId, String transferCurrency, String serviceLevel, String countryCode) {
        List<InstrumentTO> found = getListOfCollectionInstruments(accountId, transferCurrency, serviceLevel, countryCode);
        return found.size() == 1 ? found.get(0) : null;
    }

    /** Whether any instrument of the credit accounts allows debtors captured ad hoc. */
    public boolean isAdhocCounterpartyAllowed() {
        for (PaymentAccountTO account : getPaymentAccountListTO().getCreditAccountList()) {
            for (InstrumentTO instrument : getListOfCollectionInstruments(account.getAccountID(), null)) {
                if ("Y".equalsIgnoreCase(instrument.getAdhocCounterpartyAllowed())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a collection under the instrument may go into a batch with others. */
    public boolean isAllowedInBatch(InstrumentTO instrument) {
        return "Y".equalsIgnoreCase(instrument.getAllowedInBatch());
    }

    /** Whether the instrument's release option lets a collection be split (S) at its cut-off. */
    public boolean isInstructionSplitAllowed(InstrumentTO instrument) {
        return instrument.getInstructionReleaseOption() != null && instrument.getInstructionReleaseOption().contains("S");
    }

    public boolean isSubmissionCodeAllowed(InstrumentTO instrument) {
        return "Y".equalsIgnoreCase(instrument.getSubmissionCodeAllowed());
    }

    /** The transaction types of the instrument for these values. */
    public List<za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO> getInstrumentTransactionTypes(Long accountId,
            String transferCurrency, String serviceLevel, String countryCode) {
        return new ArrayList<>(getCollectionInstrument(accountId, transferCurrency, serviceLevel, countryCode)
                .getInstrumentTransactionTypeTOs());
    }

    /** The countries that the account's instruments in the currency may not collect from. */
    public List<String> getRestrictedCountryCodeList(Long accountId, String transferCurrency,
            Long instrumentTransactionTypeKey) {
        return setup.getRestrictedCountries(accountId, transferCurrency);
    }

    /** The latest value date a collection may have, where the setup names one. */
    public Date getThresholdDate() {
        Object threshold = InstrumentSetup.read(setupPaymentScreenTO, "thresholdDate");
        return threshold instanceof Date ? (Date) threshold : null;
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
}
