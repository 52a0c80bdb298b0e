/*
 * Checks how payment type screens pick and list accounts. The first test opens the account
 * selection panel and shows the popup, filters its list by account name and clears the filter. It
 * then adds two rows, closes, and reopens the popup to see that only the account not added is
 * still offered. The second expects the popup to stay open with an error when it is closed while
 * nothing was added. The third checks that changing the agreement on the agreement details screen
 * refills the account list and shows the agreement's name in a label.
 */
package za.co.sb.payments.client.paymenttypes.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.button;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.find;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.named;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class PaymentTypeAccountSelectionPanelTest {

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
    void accountsPickedInThePopupAreAddedToThePaymentType() {
        PaymentTypeAccountSelectionPanel panel = openFromMenu(window, "PAY_INIpaymentTypeAccounts");
        assertEquals("Acme Supplier Payments", panel.getCurrentlySelectedAgreement().getAgreementName());
        assertTrue(panel.getSelectButton().isEnabled());

        fire("SelectAccounts");
        SelectAccountsPopup popup = (SelectAccountsPopup) flow().getCurrentScreen();
        SBTable3 list = find(popup, SBTable3.class);
        assertEquals(3, list.getRowCount());
        onEdt(() -> {
            // Filtering by account name narrows the popup's three rows to one.
            named(popup, SBTextField.class, "txtAccountName").setText("KENYA");
            button(popup, "INIsearch").doClick();
            return null;
        });
        assertEquals(1, list.getRowCount());
        onEdt(() -> {
            named(popup, SBTextField.class, "txtAccountName").setText("");
            button(popup, "INIsearch").doClick();
            // The filter is cleared and the search run again first, so rows 0 and 1 of the full
            // list can both be selected.
            list.setRowSelectionInterval(0, 1);
            return null;
        });
        fire("AddAccounts");
        // Adding keeps the popup current and takes the added rows out of its list, leaving one of
        // the three.
        assertSame(popup, flow().getCurrentScreen());
        assertEquals(1, list.getRowCount());
        // The panel receives the keys of both selected accounts, in this order.
        assertEquals(Arrays.asList(7001L, 7002L), panel.getSelectedAccountsIds());

        fire("Close");
        assertSame(panel, flow().getCurrentScreen());
        fire("SelectAccounts");
        SelectAccountsPopup again = (SelectAccountsPopup) flow().getCurrentScreen();
        assertEquals(1, find(again, SBTable3.class).getRowCount());
        // The only account offered again is the one that was not added.
        assertEquals("020000003", find(again, SBTable3.class).getDataForRow(0).getValue("AccountNumber"));
    }

    @Test
    void closingWithoutAnyAccountShowsItsMessage() {
        PaymentTypeAccountSelectionPanel panel = openFromMenu(window, "PAY_INIpaymentTypeAccounts");
        onEdt(() -> {
            // Index 3 of the agreement combo box picks an agreement with nothing to offer, so the
            // popup opens with an information message.
            find(panel, SBJComboBox.class).setSelectedIndex(3);
            return null;
        });
        fire("SelectAccounts");
        SelectAccountsPopup popup = (SelectAccountsPopup) flow().getCurrentScreen();
        assertEquals(new SBMessage(SBMessage.INFORMATION, "MSGnoMatchingResults"), popup.getMessages().get(0));
        fire("Close");
        // Close with nothing added leaves the popup current, and its first message is now an
        // error.
        assertSame(popup, flow().getCurrentScreen());
        assertEquals(new SBMessage(SBMessage.ERROR, "ERRSelectOneAccount"), popup.getMessages().get(0));
    }

    @Test
    void theAgreementDetailsListTheAgreementsAccounts() {
        AgreementAccountsHost host = openFromMenu(window, "PAY_INIcustomerAgreementDetails");
        AccountListPanel accounts = find(host, AccountListPanel.class);
        assertEquals(3, accounts.getAccountsTable().getSBTable3().getRowCount());
        onEdt(() -> {
            // After the agreement at index 1 is chosen, the list is checked again: three rows led
            // by that agreement's account, plus a label with the agreement name.
            find(host, SBJComboBox.class).setSelectedIndex(1);
            return null;
        });
        SBTable3 table = accounts.getAccountsTable().getSBTable3();
        assertEquals(3, table.getRowCount());
        assertEquals("Acme Debit Orders", table.getDataForRow(0).getValue("AccountName"));
        assertNotNull(find(accounts, SBLabel.class, l -> "Acme Collections".equals(l.getText())));
        assertEquals("South Africa", table.getDataForRow(0).getValue("CountryDisplayName"));
    }
}
