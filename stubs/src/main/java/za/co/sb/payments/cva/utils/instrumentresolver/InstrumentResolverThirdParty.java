/*
 * Stand-in for the cva utils' third-party payment instrument resolver: what the instruments of
 * the customer's debit accounts allow a payment, by account, transfer currency, service level and
 * beneficiary bank country.
 */
package za.co.sb.payments.cva.utils.instrumentresolver;

import java.util.Date;
import java.util.List;
import java.util.Set;

import za.co.sb.core.datamodel.Data;

public interface InstrumentResolverThirdParty {

    /** The accounts a payment may be made from, as rows of the account table. */
    List<Data> getOrderingAccountsList();

    /** The service levels for the account, currency and country; with cdi, those that pay billers by CDI. */
    Set<String> getServiceLevelList(Long accountId, String transferCurrency, String countryCode, boolean cdi);

    /**
     * The instrument that pays from the account in the currency at the service level to the
     * country, in the type the caller takes it as.
     *
     * @throws za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException none does
     * @throws za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException more do
     */
    <T> T getThirdPartyTransferInstrument(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode);

    /**
     * The last date a payment of the payment type may be dated: the setup's where it names one,
     * else today plus the most days any instrument allows ahead.
     */
    Date getThresholdDate();

    /** The countries no instrument of the account may pay to in the currency. */
    List<String> getRestrictedCountryCodeList(Long accountId, String transferCurrency,
            Long instrumentTransactionTypeKey);

    /** The countries allowed by the instruments that can pay a beneficiary in the country; empty if none can. */
    List<String> getAllowedCountries(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            Long instrumentTransactionTypeKey);

    /** The most beneficiaries one payment may hold under the instrument resolved for these values. */
    Long getMaximumCreditTransactionsAllowed(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode);

    /** Narrows a beneficiary search to the beneficiaries the instruments can pay, and gives it back. */
    <Q> Q getInstrumentfilters(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            List<Data> selectedBeneficiaries, Q beneficiaryQuery);

    /** The transfer currencies the account's instruments pay in (an instrument of any currency pays in the account's). */
    Set<String> getTransferCurrenciesForOrderingAccount(Long accountId);

    /** The instruments of the account in the currency (any currency where none is given). */
    <T> List<T> getListOfThirdPartyTransferInstruments(Long accountId, String transferCurrency);

    /** The instruments of the account for the currency, service level and country given (null: any). */
    <T> List<T> getListOfThirdPartyTransferInstruments(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode);

    /** The accounts of the payment type. */
    za.co.sb.payments.common.to.instruction.PaymentAccountListTO getPaymentAccountListTO();

    /** The debit account of that id, or null. */
    za.co.sb.payments.common.to.instruction.PaymentAccountTO getOrderingAccount(Long accountId);

    /** Whether more than one service level may be chosen for the account, currency and country. */
    boolean showServiceLevelComponent(Long accountId, String transferCurrency, String countryCode);

    boolean showChargesPaidComponent(Long accountId, String transferCurrency, String serviceLevel, String countryCode);

    boolean shouldPayCodeBeEnabled(Long accountId, String transferCurrency, String serviceLevel, String countryCode);

    boolean showIndicativeRate(Long accountId, String transferCurrency, String serviceLevel, String countryCode);

    /** Whether paying in the currency from the account needs a foreign exchange. */
    boolean isFXinvolved(Long accountId, String transferCurrency);

    boolean allowImportTrans(Long accountId, String transferCurrency, String serviceLevel);

    boolean isDebitReferenceMandatory(Long accountId, String transferCurrency, String serviceLevel, String countryCode);

    boolean isCreditReferenceMandatory(Long accountId, String transferCurrency, String serviceLevel, String countryCode);

    boolean showPostingOptionComponent(Long accountId, String transferCurrency, String countryCode);

    boolean showFundingOptionComponent(Long accountId, String transferCurrency, String countryCode, String serviceLevel);

    boolean checkBills(Long accountId, String transferCurrency, String serviceLevel);

    boolean showOffshoreDetailsButton(Long accountId, String transferCurrency, String serviceLevel, String countryCode);

    boolean isAllowedInBatch(za.co.sb.payments.common.to.instruction.InstrumentTO instrument);

    boolean isInstructionSplitAllowed(za.co.sb.payments.common.to.instruction.InstrumentTO instrument);

    boolean isSubmissionCodeAllowed(za.co.sb.payments.common.to.instruction.InstrumentTO instrument);

    boolean isBOPRequired(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            java.math.BigDecimal amount, Long instrumentTransactionTypeKey);

    String getBOPCountryCode(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            Long instrumentTransactionTypeKey);

    int getMaxNumberOfBoPCodesAllowed(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            Long instrumentTransactionTypeKey);

    int getMinNumberOfBoPCodesAllowed(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            Long instrumentTransactionTypeKey);

    boolean displayBOPCountryCodesPopup(Long accountId, String transferCurrency, String serviceLevel, String countryCode,
            Long instrumentTransactionTypeKey);

    /** Which balance of payments popup the instrument asks for: BopList, PaymentReason, BopListAndReason or BopSynthesis. */
    String displayBOPCountryCodesAndOrReasonPopup(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode, Long instrumentTransactionTypeKey);

    /** Whether an instrument of the payment type takes beneficiaries captured for one payment only. */
    boolean isAdhocCounterpartyAllowed();

    /** For each transaction type checked, whether its instrument validates billers. */
    List<Boolean> checkBillerValidationAllowed(Long accountId, String transferCurrency, String serviceLevel,
            List<za.co.sb.payments.common.to.CheckCDITO> transactionTypes);

    /** Whether the instruments of every transaction type checked may pay bills. */
    boolean checkBillsWithCountry(Long accountId, String transferCurrency, String serviceLevel,
            List<za.co.sb.payments.common.to.CheckCDITO> transactionTypes);

    /** For each transaction type checked, whether its instrument may pay billers by CDI. */
    List<Boolean> checkCdi(Long accountId, String transferCurrency, String serviceLevel,
            List<za.co.sb.payments.common.to.CheckCDITO> transactionTypes);

    boolean doesInstrumentAllowDocumentUpload(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode);

    /** The instrument whose commission and taxes warning applies, or null. */
    <T> T getCmsnTaxWrnMsgInstrument(long accountId, String transferCurrency, String serviceLevel, String countryCode);

    /** The key suffix of the message telling which supporting documents the instrument asks for. */
    String getSupportingDocsRequiredMessage(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode);

    /** The transaction types of the instrument resolved for these values. */
    <T> List<T> getInstrumentTransactionTypes(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode);

    /** The posting options of the instruments for these values (null: any). */
    java.util.SortedSet<String> getPostingOptions(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode);

    /** The funding options of the instruments for these values (null: any). */
    java.util.SortedSet<String> getFundingOptions(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode);

    /** The rate request (FX) types the instruments for these values offer. */
    java.util.SortedSet<String> getRateRequestTypes(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode);
}
