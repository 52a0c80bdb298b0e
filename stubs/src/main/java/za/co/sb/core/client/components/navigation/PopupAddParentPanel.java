/*
 * Stand-in for the client framework's contract of a screen that a popup adds to while it stays
 * open: the screen takes in what the popup handed it.
 */
package za.co.sb.core.client.components.navigation;

public interface PopupAddParentPanel {

    /** Takes in what the popup handed over; the answer is the screen's own. */
    Object processPopupAdd();
}
