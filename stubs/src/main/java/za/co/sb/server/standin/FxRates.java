/*
 * Server stand-in: converts amounts between currencies at the store's rates ([fxrates]: the rand
 * value of one unit of each currency).
 */
package za.co.sb.server.standin;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Map;

public final class FxRates {

    private FxRates() {
    }

    /** The value of one unit of the first currency in the second; null where either has no rate. */
    public static BigDecimal rate(Store store, String from, String to) {
        Map<String, String> fromRow = store.find("fxrates", "currencyCode", from);
        Map<String, String> toRow = store.find("fxrates", "currencyCode", to);
        if (fromRow == null || toRow == null) {
            return null;
        }
        return new BigDecimal(fromRow.get("zarPerUnit")).divide(new BigDecimal(toRow.get("zarPerUnit")), MathContext.DECIMAL64);
    }

    /** The amount in the first currency converted to the second, to the cent; null where there is no rate. */
    public static BigDecimal convert(Store store, BigDecimal amount, String from, String to) {
        BigDecimal rate = rate(store, from, to);
        return rate == null || amount == null ? null : amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
    }
}
