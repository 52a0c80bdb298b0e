/*
 * Answers every resolver question from an InstrumentSetup built once from the screen's setup
 * object. The private helpers carry nearly all the queries: instruments filters the account's
 * instruments, with null meaning any value and no account meaning none. anyOn and eachOn test a
 * named Y/N setting, first takes the first match, and options gathers comma-separated lists.
 * Settings are read by property name through InstrumentSetup, and instruments handed out are
 * mapped to the common InstrumentTO with DozerMapper.
 */
package za.co.sb.payments.client.instrumentresolver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.CheckCDITO;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountListTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentSetup;

/**
 * The client's resolver of third-party payment instruments. It answers from the payment screen's
 * setup that the server sent: the customer's debit accounts for the payment type, each with the
 * instruments that may pay from it. An instrument names its service level, the transfer currency
 * it takes, the beneficiary bank countries it allows or refuses and how many beneficiaries one
 * payment may hold under it, and its settings (Y/N) decide what a payment screen offers under it.
 * An instrument is handed out in the shared form (common InstrumentTO).
 */
public class InstrumentResolverThirdPartyImpl implements InstrumentResolverThirdParty {

    /**
     * Built once from the setup object; every lookup goes through it.
     */
    private final InstrumentSetup setup;
    /**
     * Kept because getThresholdDate reads thresholdDate from it directly.
     */
    private final TransferObject setupPaymentScreenTO;

    public InstrumentResolverThirdPartyImpl(TransferObject setupPaymentScreenTO) {
        this.setup = new InstrumentSetup(setupPaymentScreenTO, true);
        this.setupPaymentScreenTO = setupPaymentScreenTO;
    }

    @Override
    public List<Data> getOrderingAccountsList() {
        return setup.getAccountRows();
    }

    @Override
    public Set<String> getServiceLevelList(Long accountId, String transferCurrency, String countryCode, boolean cdi) {
        return setup.getServiceLevels(accountId, transferCurrency, countryCode, cdi);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getThirdPartyTransferInstrument(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        Object instrument = setup.resolve(accountId, transferCurrency, serviceLevel, countryCode);
        // The payment screens read the instruction service's instrument as the common one (its subclass).
        if (instrument instanceof za.co.sb.payments.instructionservice.to.InstrumentTO && !(instrument instanceof InstrumentTO)) {
            return (T) DozerMapper.map(instrument, InstrumentTO.class);
        }
        // Common instances, nulls and other types are returned unchanged.
        return (T) instrument;
    }

    /** The instruments carry no transaction types here, so the transaction type key narrows nothing. */
    @Override
    public List<String> getRestrictedCountryCodeList(Long accountId, String transferCurrency,
            Long instrumentTransactionTypeKey) {
        return setup.getRestrictedCountries(accountId, transferCurrency);
    }

    /** A null service level stands for any; the transaction type key narrows nothing. */
    @Override
    public List<String> getAllowedCountries(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode, Long instrumentTransactionTypeKey) {
        return setup.getAllowedCountries(accountId, transferCurrency, serviceLevel, countryCode);
    }

    @Override
    public Long getMaximumCreditTransactionsAllowed(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        // Resolves with the same arguments getThirdPartyTransferInstrument uses, so the count
        // belongs to the instrument that method would hand out.
        Object instrument = setup.resolve(accountId, transferCurrency, serviceLevel, countryCode);
        return setup.getMaxCreditTransactionsAllowed(instrument);
    }

    /**
     * Sets the query's bankCountryCodes (where it has that property) to the bank countries the
     * beneficiaries may be in. All beneficiaries of one payment share one country: the country
     * given, else that of the first beneficiary already selected; it stays only if an instrument
     * can pay it. Without one, the countries the instruments name; no limit (null) when one of
     * them allows any country. Its cdiAllowed says whether one of these instruments may pay
     * company (CDI) beneficiaries. Without an account nothing is narrowed.
     */
    @Override
    public <Q> Q getInstrumentfilters(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode, List<Data> selectedBeneficiaries, Q beneficiaryQuery) {
        if (accountId == null) {
            return beneficiaryQuery;
        }
        String country = countryCode;
        // hasValueKey guards a first beneficiary with no country, which leaves country null and so
        // falls through to the any-country branches.
        if (country == null && selectedBeneficiaries != null && !selectedBeneficiaries.isEmpty()
                && selectedBeneficiaries.get(0).hasValueKey("BankCountryCode")) {
            country = selectedBeneficiaries.get(0).getValue("BankCountryCode");
        }
        List<String> bankCountries;
        if (country != null) {
            // With country ZA and an instrument that pays ZA, the list is [ZA]. With no such
            // instrument it is an empty list, which is not the unlimited null case.
            bankCountries = setup.getInstruments(accountId, transferCurrency, serviceLevel, country, false).isEmpty()
                    ? new ArrayList<String>() : new ArrayList<String>(Collections.singletonList(country));
        } else if (setup.allowsAnyCountry(accountId, transferCurrency, serviceLevel)) {
            bankCountries = null;
        } else {
            bankCountries = setup.getAllowedCountries(accountId, transferCurrency, serviceLevel, null);
        }
        InstrumentSetup.write(beneficiaryQuery, "bankCountryCodes", bankCountries);
        // Uses the same, possibly null, country with the CDI flag set. It is true when at least
        // one instrument fits.
        InstrumentSetup.write(beneficiaryQuery, "cdiAllowed",
                !setup.getInstruments(accountId, transferCurrency, serviceLevel, country, true).isEmpty());
        return beneficiaryQuery;
    }

    /** The account's instruments for the values given (null: any); none without an account. */
    private List<Object> instruments(Long accountId, String transferCurrency, String serviceLevel, String countryCode) {
        // Without an account the list is empty, so anyOn gives false, first gives null and options
        // gives an empty set.
        return accountId == null ? new ArrayList<Object>()
                : setup.getInstruments(accountId, transferCurrency, serviceLevel, countryCode, false);
    }

    /** Whether an instrument for the values given has the setting on. */
    private boolean anyOn(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            String setting) {
        for (Object instrument : instruments(accountId, transferCurrency, serviceLevel, countryCode)) {
            // Stops at the first instrument with the setting on; an empty list gives false.
            if (InstrumentSetup.isOn(instrument, setting)) {
                return true;
            }
        }
        return false;
    }

    /** The first instrument for the values given, or null. */
    private Object first(Long accountId, String transferCurrency, String serviceLevel, String countryCode) {
        List<Object> found = instruments(accountId, transferCurrency, serviceLevel, countryCode);
        // First in the order the setup lists the instruments.
        return found.isEmpty() ? null : found.get(0);
    }

    private String accountCurrency(Long accountId) {
        Object currency = InstrumentSetup.read(setup.getAccount(accountId), "currencyCode");
        return currency == null ? null : currency.toString();
    }

    @Override
    public Set<String> getTransferCurrenciesForOrderingAccount(Long accountId) {
        Set<String> currencies = new TreeSet<String>();
        // Takes every instrument of the account with no filters. A blank transfer currency falls
        // back to the account's own. On a ZAR account with instruments in USD, blank and EUR, the
        // result is [EUR, USD, ZAR], sorted and without duplicates by the TreeSet.
        for (Object instrument : instruments(accountId, null, null, null)) {
            Object currency = InstrumentSetup.read(instrument, "transferCurrency");
            if (currency == null || currency.toString().trim().isEmpty()) {
                currency = accountCurrency(accountId);
            }
            if (currency != null) {
                currencies.add(currency.toString().trim());
            }
        }
        return currencies;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> getListOfThirdPartyTransferInstruments(Long accountId, String transferCurrency) {
        // Returns mapped copies in the common type; a null account gives an empty list.
        return (List<T>) DozerMapper.mapList(instruments(accountId, transferCurrency, null, null), InstrumentTO.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> getListOfThirdPartyTransferInstruments(Long accountId, String transferCurrency,
            String serviceLevel, String countryCode) {
        return (List<T>) DozerMapper.mapList(instruments(accountId, transferCurrency, serviceLevel, countryCode),
                InstrumentTO.class);
    }

    @Override
    public PaymentAccountListTO getPaymentAccountListTO() {
        PaymentAccountListTO list = new PaymentAccountListTO();
        for (Object account : setup.getAccounts()) {
            // Every setup account is placed in the debit list as a mapped copy.
            list.getDebitAccountList().add(DozerMapper.map(account, PaymentAccountTO.class));
        }
        return list;
    }

    @Override
    public PaymentAccountTO getOrderingAccount(Long accountId) {
        // A null id returns null without consulting the setup.
        Object account = accountId == null ? null : setup.getAccount(accountId);
        return account == null ? null : DozerMapper.map(account, PaymentAccountTO.class);
    }

    @Override
    public boolean showServiceLevelComponent(Long accountId, String transferCurrency, String countryCode) {
        // Shown only with two or more service levels, since a single level leaves nothing to
        // choose; no account means hidden.
        return accountId != null && setup.getServiceLevels(accountId, transferCurrency, countryCode, false).size() > 1;
    }

    @Override
    public boolean showChargesPaidComponent(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        // True when at least one matching instrument has the setting on. The other Y/N checks that
        // call anyOn follow the same rule.
        return anyOn(accountId, transferCurrency, serviceLevel, countryCode, "chargesOnTransaction");
    }

    @Override
    public boolean shouldPayCodeBeEnabled(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return anyOn(accountId, transferCurrency, serviceLevel, countryCode, "payCodeAllowed");
    }

    @Override
    public boolean showIndicativeRate(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return anyOn(accountId, transferCurrency, serviceLevel, countryCode, "displayIndicativeRate");
    }

    /** Foreign exchange is involved when the transfer currency is not the account's own. */
    @Override
    public boolean isFXinvolved(Long accountId, String transferCurrency) {
        String currency = accountCurrency(accountId);
        // Compared ignoring case. A ZAR account with transfer currency zar gives false, and with
        // USD gives true; an unknown currency on either side gives false.
        return currency != null && transferCurrency != null && !currency.equalsIgnoreCase(transferCurrency);
    }

    @Override
    public boolean allowImportTrans(Long accountId, String transferCurrency, String serviceLevel) {
        // The country is passed as null here, so instruments for any country count.
        return anyOn(accountId, transferCurrency, serviceLevel, null, "importAllowed");
    }

    @Override
    public boolean isDebitReferenceMandatory(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return anyOn(accountId, transferCurrency, serviceLevel, countryCode, "debitReferenceMandatory");
    }

    @Override
    public boolean isCreditReferenceMandatory(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return anyOn(accountId, transferCurrency, serviceLevel, countryCode, "creditReferenceMandatory");
    }

    /** Posting options may be chosen where an instrument names them. */
    @Override
    public boolean showPostingOptionComponent(Long accountId, String transferCurrency, String countryCode) {
        for (Object instrument : instruments(accountId, transferCurrency, null, countryCode)) {
            Object options = InstrumentSetup.read(instrument, "postingOptions");
            if (options != null && !options.toString().trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showFundingOptionComponent(Long accountId, String transferCurrency, String countryCode,
            String serviceLevel) {
        return anyOn(accountId, transferCurrency, serviceLevel, countryCode, "fundingOptionsAllowed");
    }

    @Override
    public boolean checkBills(Long accountId, String transferCurrency, String serviceLevel) {
        return anyOn(accountId, transferCurrency, serviceLevel, null, "billsAllowed");
    }

    @Override
    public boolean showOffshoreDetailsButton(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return anyOn(accountId, transferCurrency, serviceLevel, countryCode, "offshoreDetails");
    }

    @Override
    public boolean isAllowedInBatch(InstrumentTO instrument) {
        return InstrumentSetup.isOn(instrument, "allowedInBatch");
    }

    /** A release option naming S (split) or A (adjust) among its letters (as SR) lets an instruction be split. */
    @Override
    public boolean isInstructionSplitAllowed(InstrumentTO instrument) {
        String option = instrument.getInstructionReleaseOption();
        // A null option never allows a split; an option of R alone gives false.
        return option != null && (option.contains("S") || option.contains("A"));
    }

    @Override
    public boolean isSubmissionCodeAllowed(InstrumentTO instrument) {
        return InstrumentSetup.isOn(instrument, "submissionCodeAllowed");
    }

    @Override
    public boolean isBOPRequired(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            BigDecimal amount, Long instrumentTransactionTypeKey) {
        // The amount and the transaction type key play no part in the answer.
        return anyOn(accountId, transferCurrency, serviceLevel, countryCode, "bopRequired");
    }

    @Override
    public String getBOPCountryCode(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            Long instrumentTransactionTypeKey) {
        Object instrument = first(accountId, transferCurrency, serviceLevel, countryCode);
        Object code = InstrumentSetup.read(instrument, "bopCountryCode");
        return code == null ? null : code.toString();
    }

    @Override
    public int getMaxNumberOfBoPCodesAllowed(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode, Long instrumentTransactionTypeKey) {
        Object max = InstrumentSetup.read(first(accountId, transferCurrency, serviceLevel, countryCode), "maxBopCodes");
        // A missing value gives 0; a non-numeric value throws NumberFormatException. The same
        // holds for the minimum below.
        return max == null ? 0 : Integer.parseInt(max.toString());
    }

    @Override
    public int getMinNumberOfBoPCodesAllowed(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode, Long instrumentTransactionTypeKey) {
        Object min = InstrumentSetup.read(first(accountId, transferCurrency, serviceLevel, countryCode), "minBopCodes");
        return min == null ? 0 : Integer.parseInt(min.toString());
    }

    @Override
    public boolean displayBOPCountryCodesPopup(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode, Long instrumentTransactionTypeKey) {
        String popup = displayBOPCountryCodesAndOrReasonPopup(accountId, transferCurrency, serviceLevel, countryCode,
                instrumentTransactionTypeKey);
        // The instrument's popup value is matched ignoring case, so the default PaymentReason
        // gives false.
        return "BopList".equalsIgnoreCase(popup) || "BopListAndReason".equalsIgnoreCase(popup);
    }

    /** The instrument's popup; a reason for the payment where it names none. */
    @Override
    public String displayBOPCountryCodesAndOrReasonPopup(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode, Long instrumentTransactionTypeKey) {
        Object popup = InstrumentSetup.read(first(accountId, transferCurrency, serviceLevel, countryCode), "bopPopup");
        return popup == null ? "PaymentReason" : popup.toString();
    }

    @Override
    public boolean isAdhocCounterpartyAllowed() {
        // Scans every account and all of its instruments, ignoring currency, level and country,
        // and stops at the first instrument that allows ad hoc counterparties.
        for (Object account : setup.getAccounts()) {
            for (Object instrument : instruments((Long) InstrumentSetup.read(account, "accountID"), null, null, null)) {
                if (InstrumentSetup.isOn(instrument, "adhocCounterpartyAllowed")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<Boolean> checkBillerValidationAllowed(Long accountId, String transferCurrency, String serviceLevel,
            List<CheckCDITO> transactionTypes) {
        return eachOn(accountId, transferCurrency, serviceLevel, transactionTypes, "billerValidationAllowed");
    }

    @Override
    public boolean checkBillsWithCountry(Long accountId, String transferCurrency, String serviceLevel,
            List<CheckCDITO> transactionTypes) {
        // Every transaction type's country must allow bills. An empty list gives true, since it
        // holds no false.
        return !eachOn(accountId, transferCurrency, serviceLevel, transactionTypes, "billsAllowed").contains(false);
    }

    @Override
    public List<Boolean> checkCdi(Long accountId, String transferCurrency, String serviceLevel,
            List<CheckCDITO> transactionTypes) {
        return eachOn(accountId, transferCurrency, serviceLevel, transactionTypes, "cdiAllowed");
    }

    /** For each transaction type, whether the instrument for its country has the setting on. */
    private List<Boolean> eachOn(Long accountId, String transferCurrency, String serviceLevel,
            List<CheckCDITO> transactionTypes, String setting) {
        List<Boolean> on = new ArrayList<Boolean>();
        for (CheckCDITO type : transactionTypes) {
            // One entry per transaction type, in the same order, so callers match results to types
            // by index.
            on.add(anyOn(accountId, transferCurrency, serviceLevel, type.getBeneficiaryCountry(), setting));
        }
        return on;
    }

    @Override
    public boolean doesInstrumentAllowDocumentUpload(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return anyOn(accountId, transferCurrency, serviceLevel, countryCode, "documentUploadAllowed");
    }

    /** The setup's threshold date; where it names none, today plus the most days any instrument allows ahead. */
    @Override
    public Date getThresholdDate() {
        // A threshold date is used only when the stored value is a Date; anything else falls back
        // to counting days.
        Object date = InstrumentSetup.read(setupPaymentScreenTO, "thresholdDate");
        if (date instanceof Date) {
            return (Date) date;
        }
        int days = 0;
        for (Object account : setup.getAccounts()) {
            for (Object instrument : instruments((Long) InstrumentSetup.read(account, "accountID"), null, null, null)) {
                Object ahead = InstrumentSetup.read(instrument, "futureDatedDays");
                if (ahead != null) {
                    // The largest futureDatedDays over all instruments wins. With a maximum of 30,
                    // the date is now plus 30 days at the current time of day; with no values, it
                    // is now.
                    days = Math.max(days, Integer.parseInt(ahead.toString()));
                }
            }
        }
        Calendar threshold = Calendar.getInstance();
        threshold.add(Calendar.DAY_OF_MONTH, days);
        return threshold.getTime();
    }

    /** The payment screen names the account as its account list shows it: by its number, read as a number. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getCmsnTaxWrnMsgInstrument(long accountNumber, String transferCurrency, String serviceLevel,
            String countryCode) {
        // If no account number matches, the number itself is used as the account id. The loop does
        // not stop at a match, so the last matching account wins.
        Long accountId = accountNumber;
        for (Object account : setup.getAccounts()) {
            Object number = InstrumentSetup.read(account, "accountNumber");
            // Only all-digit numbers are compared, parsed as Long, so 0012345 matches 12345.
            if (number != null && number.toString().matches("\\d+") && Long.parseLong(number.toString()) == accountNumber) {
                accountId = (Long) InstrumentSetup.read(account, "accountID");
            }
        }
        Object instrument = first(accountId, transferCurrency, serviceLevel, countryCode);
        return instrument == null ? null : (T) DozerMapper.map(instrument, InstrumentTO.class);
    }

    @Override
    public String getSupportingDocsRequiredMessage(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        Object message = InstrumentSetup.read(first(accountId, transferCurrency, serviceLevel, countryCode),
                "supportingDocsMessage");
        // Gives an empty string rather than null when no instrument names a message.
        return message == null ? "" : message.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> getInstrumentTransactionTypes(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        // The types come from the instrument getThirdPartyTransferInstrument resolves for the same
        // arguments.
        InstrumentTO instrument = getThirdPartyTransferInstrument(accountId, transferCurrency, serviceLevel, countryCode);
        return (List<T>) instrument.getInstrumentTransactionTypeTOs();
    }

    @Override
    public java.util.SortedSet<String> getPostingOptions(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return options(accountId, transferCurrency, serviceLevel, countryCode, "postingOptions");
    }

    @Override
    public java.util.SortedSet<String> getFundingOptions(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return options(accountId, transferCurrency, serviceLevel, countryCode, "fundingOptions");
    }

    /** The comma-separated options the instruments for these values name in the setting. */
    private java.util.SortedSet<String> options(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode, String setting) {
        java.util.SortedSet<String> options = new TreeSet<String>();
        for (Object instrument : instruments(accountId, transferCurrency, serviceLevel, countryCode)) {
            Object named = InstrumentSetup.read(instrument, setting);
            if (named != null) {
                // A value of "A, B,,C" adds A, B and C: each part is trimmed and blanks are
                // dropped. Options named by several instruments appear once, in sorted order.
                for (String option : named.toString().split(",")) {
                    if (!option.trim().isEmpty()) {
                        options.add(option.trim());
                    }
                }
            }
        }
        return options;
    }

    @Override
    public java.util.SortedSet<String> getRateRequestTypes(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode) {
        return options(accountId, transferCurrency, serviceLevel, countryCode, "rateRequestTypes");
    }
}
