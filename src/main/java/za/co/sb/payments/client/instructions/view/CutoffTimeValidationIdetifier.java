/*
 * Static checks that decide whether an instrument's value date is tested against its cut-off, plus
 * the warning used when the date moves to spot.
 */
package za.co.sb.payments.client.instructions.view;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.payments.common.to.instruction.InstrumentTO;

/** Whether a payment's value date is checked against the instrument's cut-off time and spot day. */
public final class CutoffTimeValidationIdetifier {

    private CutoffTimeValidationIdetifier() {
    }

    /** The instrument checks its cut-off time where it names a value date range or a spot value date. */
    public static boolean isCutoffTimeValidationEnabled(InstrumentTO instrument) {
        // A null instrument turns the check off; either flag equal to Yes, in any letter case,
        // turns it on.
        return instrument != null && ("Yes".equalsIgnoreCase(instrument.getSpotValueDate())
                || "Yes".equalsIgnoreCase(instrument.getValueDateDaysCheck()));
    }

    /** The warning that the value date was moved to the spot day. */
    public static SBMessage addSpotWrnMsg(String valueDate) {
        return new SBMessage(SBMessage.WARNING, "PAY_WRNspotValueDate", valueDate);
    }
}
