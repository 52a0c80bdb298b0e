package za.co.sb.payments.client.mandates;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Constants of the mandates: the debit sequence types of a mandate's collections, by code.
 */
public final class MandateConstants {

    private static final Map<String, String> DEBIT_SEQUENCES = new LinkedHashMap<>();

    static {
        DEBIT_SEQUENCES.put("FRST", "First");
        DEBIT_SEQUENCES.put("OOFF", "Once-Off");
        DEBIT_SEQUENCES.put("RCUR", "Recurring");
        DEBIT_SEQUENCES.put("RPRE", "Represented");
        DEBIT_SEQUENCES.put("FNAL", "Final");
    }

    private MandateConstants() {
    }

    /** The description of each debit sequence type code. */
    public static Map<String, String> getDebitSequenceMap() {
        return Collections.unmodifiableMap(DEBIT_SEQUENCES);
    }
}
