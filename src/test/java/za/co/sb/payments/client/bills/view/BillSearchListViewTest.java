/*
 * Checks the bill search screen: the five stored bills it lists on opening, how the status and
 * country combos narrow the search, the message shown when nothing matches, and the reset button.
 * It also checks the error each bad reference gives in an online biller's reference popup.
 * Components the screen does not hand out are found through BillsTestSupport by kind, text or
 * model contents. Every input and its search click run as one step on the event thread through the
 * search helper.
 */
package za.co.sb.payments.client.bills.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.button;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.column;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.find;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.tick;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.view.BillerReferencePopup;

class BillSearchListViewTest {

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
    void listsTheLoadedBillsAndFiltersThemByStatusAndCountry() {
        BillSearchListView view = openFromMenu(window, "INIsearchBills");
        SBTable3 table = view.getBillTable().getSBTable3();
        assertEquals(List.of("3001", "3002", "3003", "3004", "3005"), column(table, "BillID"));
        assertEquals(List.of("Awaiting payment", "Paid", "Expired", "Awaiting payment", "Declined"),
                column(table, "Status"));

        // The status combo is picked as the one whose model holds "Paid", and the country combo as
        // the one whose first item is a CountryTO, so neither lookup depends on component order.
        SBJComboBox status = find(view, SBJComboBox.class,
                c -> ((DefaultComboBoxModel<?>) c.getModel()).getIndexOf("Paid") >= 0);
        SBJComboBox country = find(view, SBJComboBox.class, c -> c.getItemAt(0) instanceof CountryTO);
        search(view, () -> status.setSelectedItem("Paid"));
        assertEquals(List.of("3002"), column(table, "BillID"));

        // Status index 0 clears the status filter, so only the country narrows the result to a
        // single bill.
        search(view, () -> {
            status.setSelectedIndex(0);
            country.setSelectedItem(CountryDetails.getInstance().getCountry("KE"));
        });
        assertEquals(List.of("3004"), column(table, "BillID"));

        search(view, () -> status.setSelectedItem("Declined"));
        assertEquals(0, table.getRowCount());
        // An empty result leaves an information message as the first message.
        assertEquals(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults"), view.getMessages().get(0));

        onEdt(() -> {
            button(view, "INIreset").doClick();
            return null;
        });
        assertEquals(5, table.getRowCount());
        // Reset brings back all five rows and returns the country combo to its first item.
        assertEquals(country.getItemAt(0), country.getSelectedItem());
    }

    @Test
    void paidExpiredAndUnknownReferencesOfAnOnlineBillerGiveTheirMessages() {
        BillSearchListView view = openFromMenu(window, "INIsearchBills");
        // Ticking the online biller makes the search click open a reference popup instead of
        // searching at once.
        onEdt(() -> {
            tick(view, "City Power");
            return null;
        });
        // Each pair holds a reference to type into the popup and the error key expected for it.
        for (String[] reference : new String[][] {{"4099999999", "ERRPrnIsExpired"},
                {"4088888888", "ERRPrnAlreadyPaid"}, {"4000000000", "ERRPrnDonesntExist"}}) {
            onEdt(() -> {
                button(view, "INIsearch").doClick();
                return null;
            });
            BillerReferencePopup popup = (BillerReferencePopup) flow().getCurrentScreen();
            onEdt(() -> {
                // The reference is written straight into the Value cell of the table model's row
                // 0, so no cell editor is involved.
                popup.getBillerTable().getSBTable3().getTableModel().setAbsoluteValueAt(reference[0], 0, "Value");
                return null;
            });
            // saveRef submits the popup; each bad reference gives exactly one error naming the
            // biller and leaves the bill table empty.
            fire("saveRef");
            assertEquals(List.of(new SBMessage(SBMessage.ERROR, reference[1], "City Power")), view.getMessages());
            assertEquals(0, view.getBillTable().getSBTable3().getRowCount());
        }
    }

    /**
     * Runs the input and then the search click together on the event thread, so the click sees the
     * new filter values.
     */
    private static void search(BillSearchListView view, Runnable input) {
        onEdt(() -> {
            input.run();
            button(view, "INIsearch").doClick();
            return null;
        });
    }
}
