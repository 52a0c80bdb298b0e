/*
 * Opens the verified account search list, which already shows three accounts before any search.
 * The search helper fills the from and to dates and the surname or company name, then clicks
 * search in one event-thread task; shown reads the name column of the table. Picking a row and
 * adding it hands the account back to the window and ends the flow. The second test covers
 * filtering by verification date, refusal of a future date, reset, and the message for an empty
 * result.
 */
package za.co.sb.payments.client.verifiedAccount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class VerifiedAccountSearchListViewTest {

    private MainWindow window;
    private VerifiedAccountSearchListView view;
    private SBTable3 table;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        view = openFromMenu(window, "INIselectVerifiedAccount");
        // The table sits inside the list component, so the test reads rows there.
        table = view.getVerificationListTbl().getSBTable3();
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    private void search(String from, String to, String name) {
        onEdt(() -> {
            view.getVerficiationDate().getFromCalendarTextField().getTxtDate().setText(from);
            view.getVerficiationDate().getToCalendarTextField().getTxtDate().setText(to);
            view.getSurnameCompanyNameTxt().setText(name);
            view.getSearchBtn().doClick();
            return null;
        });
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            names.add(table.getDataForRow(row).getValue("surnameOrCompanyName"));
        }
        return names;
    }

    @Test
    void findsAVerifiedAccountAndHandsItBack() {
        // The list is filled on open, so no search is needed first.
        assertEquals(List.of("Khumalo", "Naidoo", "Pillay"), shown());
        assertEquals("Standard Bank of South Africa", table.getDataForRow(0).getValue("BankName"));
        assertEquals("Savings", table.getDataForRow(1).getValue("AccountType"));

        // "NAID" finds Naidoo, so the name matches on its start regardless of case.
        search("2024/05/01", "2024/05/31", "NAID");
        assertEquals(List.of("Naidoo"), shown());
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            view.getAddSelectedBtn().doClick();
            return null;
        });
        // The picked value is the account's AVSRequestResponseTO, and no screen stays current
        // afterwards.
        assertEquals("62000111222", ((AVSRequestResponseTO) window.getPickedValue()).getAccountNumber());
        assertNull(flow().getCurrentScreen());
    }

    @Test
    void filtersByTheVerificationDaysAndRefusesAFutureDay() {
        search("2024/05/01", "2024/05/31", "");
        // A May range drops Pillay and keeps Khumalo and Naidoo.
        assertEquals(List.of("Khumalo", "Naidoo"), shown());

        search("2024/05/01", "2999/01/01", "");
        // A to-date in the future gives an error keyed ERRDateEnteredisFutureDate as the first
        // message.
        assertEquals("ERRDateEnteredisFutureDate", view.getMessages().get(0).getKey());

        onEdt(() -> {
            view.getResetBtn().doClick();
            return null;
        });
        // Reset empties the table.
        assertEquals(List.of(), shown());
        search("2024/07/01", "2024/07/31", "");
        // An empty result is information, not an error.
        assertEquals(new SBMessage(SBMessage.INFORMATION, "ERRNoResultsFound"), view.getMessages().get(0));
    }
}
