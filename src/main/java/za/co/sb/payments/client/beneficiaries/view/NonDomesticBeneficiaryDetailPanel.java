/*
 * Maps the short identification type codes held for a foreign beneficiary to their display texts
 * through a fixed lookup table; the class holds only static members and cannot be created.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.util.HashMap;
import java.util.Map;

import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * The detail panel of a non-domestic beneficiary: the texts of the identification types a
 * beneficiary abroad is identified by.
 */
public final class NonDomesticBeneficiaryDetailPanel {

    /** Identification type codes and their text keys. */
    private static final Map<String, String> IDENTIFICATION_TYPES = new HashMap<String, String>();

    static {
        IDENTIFICATION_TYPES.put("P", "INIpassport");
        IDENTIFICATION_TYPES.put("N", "INInationalIdNumber");
        IDENTIFICATION_TYPES.put("R", "INIcompanyRegistrationNumber");
        IDENTIFICATION_TYPES.put("T", "INItaxNumber");
    }

    private NonDomesticBeneficiaryDetailPanel() {
    }

    /** The text of an identification type code; an unknown code is given back as it is. */
    public static String getIdentificiationType(String code) {
        // The code is trimmed and upper-cased before lookup, so " p " finds the passport text. An
        // unknown code such as "X" comes back as given, untrimmed, and null stays null.
        String key = code == null ? null : IDENTIFICATION_TYPES.get(code.trim().toUpperCase());
        return key == null ? code : Internationalizer.getInstance().retrieveValue(key);
    }
}
