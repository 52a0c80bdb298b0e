/*
 * Stand-in for the client framework's country list: the ISO countries that Java knows, by name.
 */
package za.co.sb.core.client.utils.country;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import za.co.sb.core.reference.to.CountryTO;

public final class CountryDetails {

    private static final CountryDetails INSTANCE = new CountryDetails();

    private final List<CountryTO> countries = new ArrayList<>();

    private CountryDetails() {
        for (String code : Locale.getISOCountries()) {
            CountryTO country = new CountryTO();
            country.setCountryCode(code);
            country.setCountryName(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
            countries.add(country);
        }
        countries.sort(Comparator.comparing(CountryTO::getCountryName));
    }

    public static CountryDetails getInstance() {
        return INSTANCE;
    }

    public List<CountryTO> getCountryList() {
        return countries;
    }

    public CountryTO getCountry(String code) {
        for (CountryTO country : countries) {
            if (country.getCountryCode().equals(code)) {
                return country;
            }
        }
        return null;
    }
}
