/*
 * Stand-in for the client framework's currency helper: formats an amount with the number of
 * decimals of its currency (ISO 4217, as Java knows it; two where the currency is not known),
 * with a point for the decimals and no grouping, e.g. "1234.5" in ZAR gives "1234.50".
 */
package za.co.sb.core.client.utils.currency;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

public final class CurrencyDetails {

    private static final CurrencyDetails INSTANCE = new CurrencyDetails();

    private static final int DEFAULT_DECIMALS = 2;

    private CurrencyDetails() {
    }

    public static CurrencyDetails getInstance() {
        return INSTANCE;
    }

    /** The amount with its currency's decimals. */
    public String getFormattedAmount(String amount, String currencyCode) {
        return format(amount, decimals(currencyCode));
    }

    /** The amount with two decimals. */
    public String getformattedAmount(String amount) {
        return format(amount, DEFAULT_DECIMALS);
    }

    private static String format(String amount, int decimals) {
        return new BigDecimal(amount.trim()).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    private static int decimals(String currencyCode) {
        if (currencyCode == null) {
            return DEFAULT_DECIMALS;
        }
        try {
            int digits = Currency.getInstance(currencyCode.trim()).getDefaultFractionDigits();
            return digits < 0 ? DEFAULT_DECIMALS : digits;
        } catch (IllegalArgumentException e) {
            return DEFAULT_DECIMALS;
        }
    }
}
