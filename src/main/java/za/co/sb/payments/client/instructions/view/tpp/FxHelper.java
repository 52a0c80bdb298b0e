/*
 * Provides two date helpers for FX payments: a fresh yyyy/MM/dd formatter set to the server time
 * zone, and a cut-off check sent to the server through the flow controller under the
 * "cutOffTimeCheck" flow name.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.text.SimpleDateFormat;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.instructionservice.to.CuttOffLimitRequestResponseTO;

/** Helps with the dates of a payment: the date format of the FX deals and the server's cut-off check. */
public class FxHelper {

    public static final String CUT_OFF_FLOW = "cutOffTimeCheck";

    /** Dates as the FX deals show them (yyyy/MM/dd, server time). */
    public static SimpleDateFormat getDateformat() {
        // A new formatter is built on each call, so callers never share one SimpleDateFormat
        // instance.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        return format;
    }

    /** The server's answer on the value date: a corrected date and the issues found, where the cut-off has passed. */
    public CuttOffLimitRequestResponseTO cutOffTimeCheck(CuttOffLimitRequestResponseTO request) {
        // The flow controller returns a general object, which is cast to the response type; the
        // request object is what the flow receives.
        return (CuttOffLimitRequestResponseTO) FlowFactory.getInstance().getFlowController().getTO(CUT_OFF_FLOW, request);
    }
}
