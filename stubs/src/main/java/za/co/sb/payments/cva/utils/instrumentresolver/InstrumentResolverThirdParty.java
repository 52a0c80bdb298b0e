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
import za.co.sb.payments.common.to.instruction.InstrumentTO;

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
     * The instruments of the account that pay in the currency at the service level to the country;
     * a null currency, service level or country is not asked about.
     */
    List<InstrumentTO> getListOfThirdPartyTransferInstruments(Long accountId, String transferCurrency,
            String serviceLevel, String countryCode);

    /** The last date a payment of the payment type may be dated; null where there is none. */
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
}
