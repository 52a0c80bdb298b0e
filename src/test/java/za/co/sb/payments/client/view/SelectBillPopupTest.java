/*
 * Tests the bill selection popup opened from the menu entry "PAY_INIselectBills". The tests list
 * the bills awaiting payment, narrow them by currency, description and reference, fetch an online
 * bill through a biller reference, and hand the selected bills back to the main window as a list
 * of BillsTO. The table is looked up once after opening and read through column, and a row is
 * selected on it before "AddSelectedBill" is fired. Unlike the import test, teardown disposes only
 * the main window.
 */
package za.co.sb.payments.client.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.all;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.button;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.column;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.find;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.tick;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.bills.to.BillsTO;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class SelectBillPopupTest {

    private MainWindow window;
    private SelectBillPopup popup;
    /**
     * The first SBTable3 in the popup, kept for the whole test, so the tests rely on each search
     * refilling this same table rather than replacing it.
     */
    private SBTable3 table;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        popup = openFromMenu(window, "PAY_INIselectBills");
        table = find(popup, SBTable3.class, t -> true);
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void picksTheBillsAwaitingPaymentAndHandsThemBack() {
        assertEquals(List.of("3001", "3004"), column(table, "BillId"));
        select("3001");
        fire("AddSelectedBill");

        @SuppressWarnings("unchecked")
        List<BillsTO> picked = (List<BillsTO>) window.getPickedValue();
        assertEquals(1, picked.size());
        BillsTO bill = picked.get(0);
        assertEquals(3001L, bill.getBillID());
        assertEquals(9001L, bill.getBillKey());
        assertEquals(601L, bill.getBillerID());
        assertEquals("SARS", bill.getBillerName());
        // assertEquals uses BigDecimal.equals, which also compares scale: "15400.00" has scale 2
        // and would not equal 15400.0 or 15400.
        assertEquals(new BigDecimal("15400.00"), bill.getTransactionAmount());
        assertEquals("PRN0001", bill.getBillReference());
        assertEquals("ZA", bill.getBankCountryCode());
        assertEquals("4050001234", bill.getAccountNumber());
        assertNull(flow().getCurrentScreen());
    }

    @Test
    void filtersOnCurrencyDescriptionAndReference() {
        SBJComboBox currency = find(popup, SBJComboBox.class, c -> "KES".equals(c.getItemAt(0)));
        assertEquals(List.of("KES", "ZAR"), List.of(currency.getItemAt(0), currency.getItemAt(1)));
        assertEquals(-1, currency.getSelectedIndex());

        search(() -> currency.setSelectedItem("KES"));
        assertEquals(List.of("3004"), column(table, "BillId"));

        // Setting index -1 clears the currency again, so the description "vat" alone narrows the
        // list to 3001.
        search(() -> {
            currency.setSelectedIndex(-1);
            text(0).setText("vat");
        });
        assertEquals(List.of("3001"), column(table, "BillId"));

        // The description still holds "vat", so both filters apply together and nothing matches;
        // the popup then shows an information message rather than an error.
        search(() -> text(1).setText("KRA"));
        assertEquals(0, table.getRowCount());
        assertEquals(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults"), popup.getMessages().get(0));

        onEdt(() -> {
            button(popup, "INIreset").doClick();
            return null;
        });
        assertEquals(List.of("3001", "3004"), column(table, "BillId"));
        assertEquals("", text(0).getText());
    }

    @Test
    void picksAnOnlineBillFetchedByItsReference() {
        onEdt(() -> {
            tick(popup, "City Power");
            button(popup, "INIsearch").doClick();
            return null;
        });
        // A separate onEdt call, made after the search has returned. The cast assumes the search
        // made BillerReferencePopup the current screen, and throws ClassCastException otherwise.
        onEdt(() -> {
            ((BillerReferencePopup) flow().getCurrentScreen()).getBillerTable().getSBTable3().getTableModel()
                    .setAbsoluteValueAt("4012345678", 0, "Value");
            return null;
        });
        fire("saveRef");
        assertSame(popup, flow().getCurrentScreen());
        assertEquals(List.of("7001"), column(table, "BillId"));
        assertEquals(List.of("ZAR"), column(table, "Currency"));

        select("7001");
        fire("AddSelectedBill");
        @SuppressWarnings("unchecked")
        BillsTO bill = ((List<BillsTO>) window.getPickedValue()).get(0);
        assertEquals(501L, bill.getBillerID());
        assertEquals("City Power", bill.getBillerName());
        assertEquals("4012345678", bill.getBillerReference());
        // "50000" has scale 0, so this would fail against a limit of 50000.00.
        assertEquals(new BigDecimal("50000"), bill.getTransactionLimit());
        assertEquals("4012345678", bill.getDynamicFeildValueTO().getDynamicFeildList().get(0).getDynamicValue());
    }

    /**
     * The row is the index of the bill id in the column's values. An id that is not listed gives
     * -1, and setRowSelectionInterval then throws IllegalArgumentException.
     */
    private void select(String billId) {
        onEdt(() -> {
            int row = column(table, "BillId").indexOf(billId);
            table.setRowSelectionInterval(row, row);
            return null;
        });
    }

    /**
     * The input and the search click run in one onEdt call, so the fields are set before the
     * search reads them.
     */
    private void search(Runnable input) {
        onEdt(() -> {
            input.run();
            button(popup, "INIsearch").doClick();
            return null;
        });
    }

    /** The description (0) and reference (1) fields. */
    private SBTextField text(int index) {
        return all(popup, SBTextField.class).get(index);
    }
}
