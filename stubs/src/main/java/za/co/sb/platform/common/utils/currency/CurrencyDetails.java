/*
 * Stand-in for the platform's currency helper: an amount formatted for a locale (its grouping and
 * decimal signs) with the number of decimals of its currency (ISO 4217, as Java knows it; two where
 * the currency is not known).
 */
package za.co.sb.platform.common.utils.currency;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public final class CurrencyDetails {

    private static final CurrencyDetails INSTANCE = new CurrencyDetails();

    private static final int DEFAULT_DECIMALS = 2;

    private CurrencyDetails() {
    }

    public static CurrencyDetails getInstance() {
        return INSTANCE;
    }

    /** The amount as the locale writes numbers, with its currency's decimals. */
    public String getFormattedAmount(Locale locale, String amount, String currencyCode) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        int decimals = decimals(currencyCode);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setGroupingUsed(true);
        return format.format(new BigDecimal(amount.trim()));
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
