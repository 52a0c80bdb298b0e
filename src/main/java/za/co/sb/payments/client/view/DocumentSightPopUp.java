/*
 * Declares nothing beyond its serial version, so it lays out and behaves as a plain SBPanel.
 */
package za.co.sb.payments.client.view;

import za.co.sb.core.client.components.containers.SBPanel;

/** Where the documents sighted for a tax payment are captured; the payment screens only hold one. */
public class DocumentSightPopUp extends SBPanel {

    private static final long serialVersionUID = 1L;
}
