/*
 * Checks the popup that picks collection credit accounts for a collection type. After an agreement
 * is chosen on the selection panel and the select action fired, the popup lists that agreement's
 * accounts. Adding one keeps the popup open, shrinks its list and passes the key back to the
 * panel. Cancel shows a warning through DialogResponder and returns to the panel. Without choosing
 * an agreement, the popup opens empty with an information message, and the panel keeps no keys.
 */
package za.co.sb.payments.client.paymenttypes.view.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.button;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.find;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.paymenttypes.view.PaymentTypeAccountSelectionPanel;

class CollectionsSelectAccountsPopupTest {

    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void collectionCreditAccountsPickedAreAddedToTheCollectionType() {
        PaymentTypeAccountSelectionPanel panel = openFromMenu(window, "PAY_INIcollectionTypeAccounts");
        onEdt(() -> {
            // Index 1 picks the agreement whose two accounts are listed; the second test leaves
            // the default selection, which lists none.
            find(panel, SBJComboBox.class).setSelectedIndex(1);
            return null;
        });
        fire("SelectAccounts");
        CollectionsSelectAccountsPopup popup = (CollectionsSelectAccountsPopup) flow().getCurrentScreen();
        SBTable3 list = find(popup, SBTable3.class);
        assertEquals(2, list.getRowCount());
        assertEquals("Debit order receipts", list.getDataForRow(0).getValue("AttributeValue"));
        // The short name column is kept hidden in this popup.
        assertTrue(!list.isColumnVisible("shortname"));

        onEdt(() -> {
            list.setRowSelectionInterval(0, 0);
            // The add button is clicked directly on the popup rather than fired as a flow action,
            // and the popup stays open afterwards.
            button(popup, "INIaddSelected").doClick();
            return null;
        });
        // The popup records its own name as the source of the return.
        assertEquals("CollectionsSelectAccountsPopup", popup.getReturnFromPopup());
        assertEquals(1, list.getRowCount());
        assertEquals(Collections.singletonList(7004L), panel.getSelectedAccountsIds());

        onEdt(() -> {
            button(popup, "INIcancel").doClick();
            return null;
        });
        // Cancel raises a warning whose message key is the first one DialogResponder recorded, and
        // the panel is current again afterwards.
        assertEquals("gWRNcancel", DialogResponder.getMessages().get(0));
        assertSame(panel, flow().getCurrentScreen());
    }

    @Test
    void anAgreementWithoutCollectionCreditAccountsListsNone() {
        PaymentTypeAccountSelectionPanel panel = openFromMenu(window, "PAY_INIcollectionTypeAccounts");
        fire("SelectAccounts");
        CollectionsSelectAccountsPopup popup = (CollectionsSelectAccountsPopup) flow().getCurrentScreen();
        assertEquals(0, find(popup, SBTable3.class).getRowCount());
        assertEquals(new SBMessage(SBMessage.INFORMATION, "MSGnoMatchingResults"), popup.getMessages().get(0));
        assertTrue(panel.getSelectedAccountsIds().isEmpty());
    }
}
