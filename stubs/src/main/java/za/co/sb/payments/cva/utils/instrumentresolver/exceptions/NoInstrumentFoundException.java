/*
 * Stand-in for the cva utils' instrument resolver error: no instrument found for an account, transfer
 * currency, service level and beneficiary country.
 */
package za.co.sb.payments.cva.utils.instrumentresolver.exceptions;

public class NoInstrumentFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoInstrumentFoundException(Long accountId, String currency, String serviceLevel, String countryCode) {
        super("No instrument for account " + accountId + ", currency " + currency + ", service level " + serviceLevel
                + ", country " + countryCode);
    }
}
