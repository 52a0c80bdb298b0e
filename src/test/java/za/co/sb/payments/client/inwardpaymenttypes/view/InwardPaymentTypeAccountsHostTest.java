/*
 * Drives the inward payment type accounts screen end to end. It opens the host from the menu and
 * fires the action that shows the account popup, then picks a row, adds it and closes. It then
 * checks the host's account list and its selected keys. Reopening the popup afterwards shows that
 * an account already added is no longer offered.
 */
package za.co.sb.payments.client.inwardpaymenttypes.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.find;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class InwardPaymentTypeAccountsHostTest {

    private MainWindow window;

    @BeforeEach
    void start() {
        // A new main window is started before every test and disposed after it, so each test opens
        // its screens from its own window.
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
    void accountsPickedInThePopupAreListedForTheInwardPaymentType() {
        InwardPaymentTypeAccountsHost host = openFromMenu(window, "PAY_INIinwardPaymentTypeAccounts");
        assertEquals("Acme Inward Receipts", host.getAgreement().getAgreementName());

        fire("SelectInwardAccounts");
        SelectAccountsPopup popup = (SelectAccountsPopup) flow().getCurrentScreen();
        SBTable3 list = find(popup, SBTable3.class);
        assertEquals(2, list.getRowCount());
        onEdt(() -> {
            // Only the second of the two listed rows is selected, so exactly one account is added.
            list.setRowSelectionInterval(1, 1);
            return null;
        });
        fire("AddAccounts");
        fire("Close");
        // After Close the flow must be back on the host, not left on the popup.
        assertSame(host, flow().getCurrentScreen());
        SBTable3 listed = find(host, AccountListPanel.class).getAccountsTable().getSBTable3();
        assertEquals(1, listed.getRowCount());
        assertEquals("Acme London Receipts", listed.getDataForRow(0).getValue("AccountName"));
        assertEquals("United Kingdom", listed.getDataForRow(0).getValue("CountryDisplayName"));
        // The key list holds just the added account's key, matching the single row now listed.
        assertEquals(Collections.singletonList(7008L), host.getSelectedAccountKeys());

        fire("SelectInwardAccounts");
        SBTable3 again = find((SelectAccountsPopup) flow().getCurrentScreen(), SBTable3.class);
        // Of the popup's two original rows, only the one not yet added is offered again.
        assertEquals(1, again.getRowCount());
        assertEquals("Acme Inward Receipts", again.getDataForRow(0).getValue("AccountName"));
    }
}
