/*
 * Stand-in for the cva utils' holder of the instrument a payment screen works with: it resolves
 * the instrument again only when the account, transfer currency, service level or beneficiary
 * country changed, tells the screen of the instrument's settings, and hands the instrument out in
 * the type the screen takes it as.
 */
package za.co.sb.payments.cva.utils.instrument;

import java.util.Objects;

import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.InstrumentNotAvailableException;

public abstract class CurrentInstrumentHolder<T> {

    /** What the instrument is resolved for. */
    public static final class Context {
        private final Long accountId;
        private final String transferCurrency;
        private final String serviceLevel;
        private final String beneficiaryCountryCode;

        Context(Long accountId, String transferCurrency, String serviceLevel, String beneficiaryCountryCode) {
            this.accountId = accountId;
            this.transferCurrency = transferCurrency;
            this.serviceLevel = serviceLevel;
            this.beneficiaryCountryCode = beneficiaryCountryCode;
        }

        public Long getAccountId() {
            return accountId;
        }

        public String getTransferCurrency() {
            return transferCurrency;
        }

        public String getServiceLevel() {
            return serviceLevel;
        }

        public String getBeneficiaryCountryCode() {
            return beneficiaryCountryCode;
        }

        boolean sameAs(Context other) {
            return other != null && Objects.equals(accountId, other.accountId)
                    && Objects.equals(transferCurrency, other.transferCurrency)
                    && Objects.equals(serviceLevel, other.serviceLevel)
                    && Objects.equals(beneficiaryCountryCode, other.beneficiaryCountryCode);
        }
    }

    private final Class<T> type;
    /** The values the instrument is being resolved for. */
    protected Context context;
    private Context resolvedFor;
    private T instrument;

    protected CurrentInstrumentHolder(Class<T> type) {
        this.type = type;
    }

    /** The instrument for the values given. */
    protected abstract InstrumentTO resolveInstrument();

    /** Takes in the settings of an instrument just resolved. */
    protected abstract void checkAndSetInstrumentFields(InstrumentTO instrument);

    /**
     * The instrument for the values; resolved again only when they changed.
     *
     * @throws InstrumentNotAvailableException no account or no transfer currency is chosen yet
     */
    public T get(Long accountId, String transferCurrency, String serviceLevel, String beneficiaryCountryCode) {
        if (accountId == null || transferCurrency == null) {
            throw new InstrumentNotAvailableException("No account or transfer currency chosen");
        }
        Context asked = new Context(accountId, transferCurrency, serviceLevel, beneficiaryCountryCode);
        if (instrument == null || !asked.sameAs(resolvedFor)) {
            context = asked;
            InstrumentTO resolved = resolveInstrument();
            checkAndSetInstrumentFields(resolved);
            instrument = DozerMapper.map(resolved, type);
            resolvedFor = asked;
        }
        return instrument;
    }
}
