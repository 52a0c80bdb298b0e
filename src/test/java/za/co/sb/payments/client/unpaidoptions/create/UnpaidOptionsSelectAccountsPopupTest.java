/*
 * Opens the account picker popup, which starts with three accounts, searches by account number,
 * picks a row and fires AddAccounts. The picked accounts are handed to the window as a list of
 * Data and removed from the popup's list, while the popup stays open for more picks until Close
 * ends the flow. The second test shows removals add up across repeated adds. Teardown disposes the
 * window on the event thread.
 */
package za.co.sb.payments.client.unpaidoptions.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.button;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.find;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.named;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class UnpaidOptionsSelectAccountsPopupTest {

    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        // onEdt takes a value-returning lambda, hence the null.
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    void anAccountFoundAndPickedIsHandedBackForPosting() {
        UnpaidOptionsSelectAccountsPopup popup = openFromMenu(window, "PAY_INIunpaidOptionAccounts");
        SBTable3 list = find(popup, SBTable3.class);
        assertEquals(3, list.getRowCount());

        onEdt(() -> {
            // Text, search and selection run in one event-thread task, so the selection applies to
            // the filtered rows.
            named(popup, SBTextField.class, "txtAccountNumber").setText("0000004");
            button(popup, "INIsearch").doClick();
            list.setRowSelectionInterval(0, 0);
            return null;
        });
        fire("AddAccounts");
        // The picked value is a raw list of Data, which is why the unchecked cast is suppressed.
        List<Data> picked = (List<Data>) window.getPickedValue();
        assertEquals(1, picked.size());
        assertEquals("Acme Debit Orders", picked.get(0).getValue("AccountName"));
        assertSame(popup, flow().getCurrentScreen());
        // The model count ignores the search filter: 3 accounts less the one added leaves 2.
        assertEquals(2, list.getTableModel().getRowCount());

        fire("Close");
        // Close ends the flow, leaving no current screen.
        assertNull(flow().getCurrentScreen());
    }

    @Test
    void accountsAddedLeaveTheListForGood() {
        UnpaidOptionsSelectAccountsPopup popup = openFromMenu(window, "PAY_INIunpaidOptionAccounts");
        SBTable3 list = find(popup, SBTable3.class);
        onEdt(() -> {
            // Adding rows 0 and 1 leaves one of three; adding that last one empties the list.
            list.setRowSelectionInterval(0, 1);
            return null;
        });
        fire("AddAccounts");
        assertEquals(1, list.getTableModel().getRowCount());
        onEdt(() -> {
            list.setRowSelectionInterval(0, 0);
            return null;
        });
        fire("AddAccounts");
        assertEquals(0, list.getTableModel().getRowCount());
    }
}
