/*
 * Starts from the bill search list, ticks a biller and searches, which opens the biller reference
 * popup listing the reference fields that biller needs. Values are typed into the table through
 * its cell editor and saveRef validates them; on success the bills for that reference appear back
 * on the list, while on failure the popup stays current with its errors. Back asks for
 * confirmation first and returns to the list without fetching bills. Teardown disposes the window
 * on the event thread.
 */
package za.co.sb.payments.client.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.button;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.column;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.tick;

import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.bills.view.BillSearchListView;

class BillerReferencePopupTest {

    private MainWindow window;
    private BillSearchListView list;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        list = openFromMenu(window, "INIsearchBills");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void capturesTheBillersReferenceAndHandsItBackToTheBillSearch() {
        BillerReferencePopup popup = searchBiller("City Power");
        SBTable3 fields = popup.getBillerTable().getSBTable3();
        // City Power needs one reference, marked mandatory with "Y".
        assertEquals(List.of("Account Number"), column(fields, "BillerReference"));
        assertEquals("Y", fields.getDataForRow(0).getValue("Mandatory"));

        // The value is typed with spaces around it and is still accepted.
        type(fields, 0, " 4012345678 ");
        fire("saveRef");
        // A valid save returns to the list with the bill found for that reference.
        assertSame(list, flow().getCurrentScreen());
        SBTable3 bills = list.getBillTable().getSBTable3();
        assertEquals(List.of("7001"), column(bills, "BillID"));
        assertEquals(List.of("1250.40"), column(bills, "TransactionAmount"));
        assertEquals(List.of("OPEN"), column(bills, "Status"));
    }

    @Test
    void refusesMissingMandatoryValuesAndMalformedNumbers() {
        BillerReferencePopup popup = searchBiller("EDM Mozambique");
        SBTable3 fields = popup.getBillerTable().getSBTable3();
        assertEquals(List.of("Meter Type", "Amount", "Mobile Number", "Reference Number"),
                column(fields, "BillerReference"));
        // This biller has four references and shows the AdditionalInfo column.
        assertTrue(fields.isColumnVisible("AdditionalInfo"));

        // Saving with nothing typed keeps the popup and names the empty mandatory field.
        fire("saveRef");
        assertSame(popup, flow().getCurrentScreen());
        assertEquals(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", "Reference Number"),
                popup.getMessages().get(0));

        type(fields, 3, "MZ100200");
        type(fields, 2, "0841234567");
        type(fields, 1, "-5");
        fire("saveRef");
        assertSame(popup, flow().getCurrentScreen());
        // With several errors a summary message comes first, then one message per bad value.
        assertEquals(List.of(new SBMessage(SBMessage.ERROR, "gERRmultipleErrorsOnData", "INIviewAllErrors"),
                new SBMessage(SBMessage.ERROR, "gERRNegativeAmountEntered", "-5"),
                new SBMessage(SBMessage.ERROR, "gERRInvalidMobileNumber", "0841234567")), popup.getMessages());

        // "1e3" is refused as an amount; the 9-digit mobile number passes, as the amount error is
        // now first.
        type(fields, 1, "1e3");
        type(fields, 2, "841234567");
        fire("saveRef");
        assertEquals(new SBMessage(SBMessage.ERROR, "gERRInvalidAmountEntered", "1e3"), popup.getMessages().get(0));

        type(fields, 1, "3500");
        fire("saveRef");
        // Once every value is valid, the list shows bill 7101.
        assertEquals(List.of("7101"), column(list.getBillTable().getSBTable3(), "BillID"));
    }

    @Test
    void cancellingAsksFirstAndFetchesNoBills() {
        BillerReferencePopup popup = searchBiller("City Power");
        // Answer 1 declines the confirmation and the popup stays; answer 0 confirms and returns to
        // the list.
        DialogResponder.answerOption(1);
        fire("back");
        assertSame(popup, flow().getCurrentScreen());

        DialogResponder.answerOption(0);
        fire("back");
        assertSame(list, flow().getCurrentScreen());
        // Each back asked once, two messages; the list keeps its 5 earlier bills.
        assertEquals(2, DialogResponder.getMessages().size());
        assertEquals(5, list.getBillTable().getSBTable3().getRowCount());
    }

    private BillerReferencePopup searchBiller(String billerName) {
        // Ticking and searching run in one event-thread task; the popup is then the current
        // screen.
        onEdt(() -> {
            tick(list, billerName);
            button(list, "INIsearch").doClick();
            return null;
        });
        return (BillerReferencePopup) flow().getCurrentScreen();
    }

    /** Types the value into the row's Value cell through the table's cell editor. */
    private static void type(SBTable3 table, int row, String value) {
        onEdt(() -> {
            // editCellAt takes a view column, so the model's Value column is converted first; the
            // assert fails if the cell cannot be edited.
            assertTrue(table.editCellAt(row, table.convertColumnIndexToView(
                    table.getTableModel().getColumnDefinitionIndex("Value"))));
            ((JTextField) table.getEditorComponent()).setText(value);
            // Stopping the edit commits the text to the model; without it saveRef would not see
            // the typed value.
            table.getCellEditor().stopCellEditing();
            return null;
        });
    }
}
