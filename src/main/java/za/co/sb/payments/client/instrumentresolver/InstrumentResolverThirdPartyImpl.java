package za.co.sb.payments.client.instrumentresolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentSetup;

/**
 * The client's resolver of third-party payment instruments. It answers from the payment screen's
 * setup that the server sent: the customer's debit accounts for the payment type, each with the
 * instruments that may pay from it. An instrument names its service level, the transfer currency
 * it takes, the beneficiary bank countries it allows or refuses and how many beneficiaries one
 * payment may hold under it.
 */
public class InstrumentResolverThirdPartyImpl implements InstrumentResolverThirdParty {

    private final InstrumentSetup setup;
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
        return (T) setup.resolve(accountId, transferCurrency, serviceLevel, countryCode);
    }

    @Override
    public List<InstrumentTO> getListOfThirdPartyTransferInstruments(Long accountId, String transferCurrency,
            String serviceLevel, String countryCode) {
        return DozerMapper.mapList(setup.getInstruments(accountId, transferCurrency, serviceLevel, countryCode, false),
                InstrumentTO.class);
    }

    /** The setup's threshold date. */
    @Override
    public Date getThresholdDate() {
        Object date = InstrumentSetup.read(setupPaymentScreenTO, "thresholdDate");
        return date instanceof Date ? (Date) date : null;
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
        Object instrument = setup.resolve(accountId, transferCurrency, serviceLevel, countryCode);
        return setup.getMaxCreditTransactionsAllowed(instrument);
    }

    /**
     * Sets the query's bankCountryCodes (where it has that property) to the bank countries the
     * beneficiaries may be in. All beneficiaries of one payment share one country: the country
     * given, else that of the first beneficiary already selected; it stays only if an instrument
     * can pay it. Without one, the countries the instruments name; no limit (null) when one of
     * them allows any country. Without an account nothing is narrowed.
     */
    @Override
    public <Q> Q getInstrumentfilters(Long accountId, String transferCurrency, String serviceLevel,
            String countryCode, List<Data> selectedBeneficiaries, Q beneficiaryQuery) {
        if (accountId == null) {
            return beneficiaryQuery;
        }
        String country = countryCode;
        if (country == null && selectedBeneficiaries != null && !selectedBeneficiaries.isEmpty()
                && selectedBeneficiaries.get(0).hasValueKey("BankCountryCode")) {
            country = selectedBeneficiaries.get(0).getValue("BankCountryCode");
        }
        List<String> bankCountries;
        if (country != null) {
            bankCountries = setup.getInstruments(accountId, transferCurrency, serviceLevel, country, false).isEmpty()
                    ? new ArrayList<String>() : new ArrayList<String>(Collections.singletonList(country));
        } else if (setup.allowsAnyCountry(accountId, transferCurrency, serviceLevel)) {
            bankCountries = null;
        } else {
            bankCountries = setup.getAllowedCountries(accountId, transferCurrency, serviceLevel, null);
        }
        InstrumentSetup.write(beneficiaryQuery, "bankCountryCodes", bankCountries);
        return beneficiaryQuery;
    }
}
