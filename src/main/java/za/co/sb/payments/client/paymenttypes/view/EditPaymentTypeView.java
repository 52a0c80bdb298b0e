/*
 * A payment type edit screen: a panel that takes part in screen navigation and declares no members
 * beyond its serial version.
 */
package za.co.sb.payments.client.paymenttypes.view;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;

/**
 * The screen that edits a payment type; an account selection panel keeps a reference to the one
 * that made it.
 */
public class EditPaymentTypeView extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;
}
