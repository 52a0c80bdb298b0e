/*
 * An unchecked exception, so methods need not declare it. The no-argument constructor leaves the
 * message null.
 */
package za.co.sb.payments.client.exception;

/** Thrown when no exchange rate is defined for a currency pair the payment needs. */
public class CurrencyRateNotDefinedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CurrencyRateNotDefinedException() {
    }

    public CurrencyRateNotDefinedException(String message) {
        super(message);
    }
}
