/*
 * Stand-in for the client framework's popup that adds rows to the screen that opened it: it is
 * given what the opener reports back (the navigation file hands it through processPopupAddResult).
 */
package za.co.sb.core.client.components.navigation;

public interface PopupAddPanel {

    void processPopupAddResult(Object result);
}
