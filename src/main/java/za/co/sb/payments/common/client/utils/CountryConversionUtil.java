/*
 * Looks a country up in CountryDetails by its code and returns the name held there.
 */
package za.co.sb.payments.common.client.utils;

import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.reference.to.CountryTO;

/**
 * Turns a country code into the name of the country that the screens show.
 */
public final class CountryConversionUtil {

    private CountryConversionUtil() {
    }

    /** The country's name; a code not known is shown as it is, a missing one as null. */
    public static String countryCodeToCountryName(String countryCode) {
        if (countryCode == null) {
            return null;
        }
        // The code is trimmed and upper-cased before the lookup, so " za " finds the same country
        // as "ZA"; an unknown code is returned untrimmed.
        CountryTO country = CountryDetails.getInstance().getCountry(countryCode.trim().toUpperCase());
        return country == null ? countryCode : country.getCountryName();
    }
}
