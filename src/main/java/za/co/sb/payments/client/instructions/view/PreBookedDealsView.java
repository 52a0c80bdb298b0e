/*
 * An empty panel type: it adds nothing to SBPanel but a serial version id.
 */
package za.co.sb.payments.client.instructions.view;

import za.co.sb.core.client.components.containers.SBPanel;

/** Where a payment's pre-booked FX deals are viewed; the screens only hold one. */
public class PreBookedDealsView extends SBPanel {

    private static final long serialVersionUID = 1L;
}
