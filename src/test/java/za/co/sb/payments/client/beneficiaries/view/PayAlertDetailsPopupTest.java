/*
 * Opens the beneficiary list from the menu, follows the first row's pay alert link, and checks the
 * read-only popup it leads to before closing back to the list. The popup rows carry display text
 * rather than stored codes: Email/SMS, Yes, Sent, Pending Create. The Notify column holds values
 * even though it is hidden.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.click;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.select;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class PayAlertDetailsPopupTest {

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
    void showsTheBeneficiarysPayAlertsFromTheListsLink() {
        CounterPartiesSearchListView list = openFromMenu(window, "INIbeneficiaries");
        SBLazyTable beneficiaries = list.getScrollableTable().getTable();
        select(beneficiaries, 0, 0);
        click(beneficiaries, 0, "PayAlert", 1);

        // Following the link makes the popup the flow's current screen, so the popup is read from
        // there and cast.
        PayAlertDetailsPopup popup = (PayAlertDetailsPopup) flow().getCurrentScreen();
        SBAbstractTable3 table = popup.getPayAlertsTable().getSBAbstractTable3();
        assertEquals(2, table.getRowCount());
        assertEquals("Email", table.getDataForRow(0).getValue("AlertType"));
        assertEquals("Yes", table.getDataForRow(0).getValue("Notify"));
        assertEquals("Sent", table.getDataForRow(0).getValue("AlertStatus"));
        assertEquals("SMS", table.getDataForRow(1).getValue("AlertType"));
        assertEquals("Pending Create", table.getDataForRow(1).getValue("AlertStatus"));
        // Row 0 still holds Yes for Notify while the column is hidden, so the data and column
        // visibility are checked separately.
        assertFalse(table.isColumnVisible("Notify"));

        // Closing returns the flow to the very same list instance, not a new one.
        fire("Close");
        assertSame(list, flow().getCurrentScreen());
    }
}
