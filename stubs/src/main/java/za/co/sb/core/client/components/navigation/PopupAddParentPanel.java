/*
 * Stand-in for the client framework's screen that a popup adds rows to: when the popup's add step
 * has handed its returns over, the screen takes them in and answers what the popup is told back
 * (see PopupAddPanel.processPopupAddResult).
 */
package za.co.sb.core.client.components.navigation;

public interface PopupAddParentPanel {

    Object processPopupAdd();
}
