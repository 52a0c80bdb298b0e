/*
 * Stand-in for the cva utils' instrument resolver error: more than one instrument found for an
 * account, transfer currency, service level and beneficiary country.
 */
package za.co.sb.payments.cva.utils.instrumentresolver.exceptions;

public class MultipleInstrumentFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MultipleInstrumentFoundException(Long accountId, String currency, String serviceLevel, String countryCode) {
        super("More than one instrument for account " + accountId + ", currency " + currency + ", service level "
                + serviceLevel + ", country " + countryCode);
    }
}
