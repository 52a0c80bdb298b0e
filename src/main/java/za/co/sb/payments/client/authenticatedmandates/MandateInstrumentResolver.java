/*
 * Scans the instrument list in order and returns the first entry whose country code and
 * authentication type both match, ignoring case. When several instruments match, list order
 * decides which one wins.
 */
package za.co.sb.payments.client.authenticatedmandates;

import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTO;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTOList;

/**
 * Finds the mandate instrument a mandate instruction goes out under: the one of the creditor's
 * country that serves the instruction's authentication type.
 */
public class MandateInstrumentResolver {

    /** The first instrument of the country and authentication type; null when none serves them. */
    public MandateInstrumentTO getCurrentMandateInstrument(MandateInstrumentTOList instruments, String countryCode,
            String authenticationType) {
        if (instruments == null || instruments.getMandateInstrumentTOList() == null) {
            return null;
        }
        for (MandateInstrumentTO instrument : instruments.getMandateInstrumentTOList()) {
            // An instrument with a null country or type never matches. A null argument also
            // matches nothing, because equalsIgnoreCase(null) is false. "za" matches "ZA".
            if (instrument.getCountryCode() != null && instrument.getCountryCode().equalsIgnoreCase(countryCode)
                    && instrument.getAuthenticationType() != null
                    && instrument.getAuthenticationType().equalsIgnoreCase(authenticationType)) {
                return instrument;
            }
        }
        return null;
    }
}
