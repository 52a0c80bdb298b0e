/*
 * Drives the debtor picker through the running client, checking which debtors the popup lists and
 * which it lets through. Each test calls open, which starts the program, opens the selection host
 * from the menu, fills its combo boxes on the event thread and clicks through to the popup. The
 * test then selects table rows, clicks the popup's buttons and checks three things: the messages
 * DialogResponder recorded, the value handed to the main window, and the screen the flow now
 * shows. The four fields are set only by open, so every test calls it before touching them, and
 * stop disposes of the window afterwards.
 */
package za.co.sb.payments.client.collection.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.click;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.column;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.find;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.select;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

/** Debtors picked for a collection, within what the collection's instrument allows. */
class SelectDebtorPopupTest {

    /**
     * Set in open; stop calls dispose on it after every test, so each test here must call open
     * first.
     */
    private MainWindow window;
    private SelectDebtorHost host;
    private SelectDebtorPopup popup;
    /**
     * The assertions after search and reset read this same instance, so they rely on the popup
     * refilling it rather than replacing the table.
     */
    private SBLazyTable table;

    /** Chooses the collection's type, credit account, currency and service level and opens the picker. */
    private void open(String collectionType, String serviceLevel) {
        window = ClientTestSupport.startProgram();
        host = openFromMenu(window, "PAY_INIselectDebtors");
        // Each combo is located by the text of one of its items (see combo), so the serviceLevel
        // passed must also match an item of its own combo.
        onEdt(() -> {
            combo("Monthly debit orders").setSelectedItem(collectionType);
            // Index 0 picks the first entry of the combo offering an item that begins with those
            // digits.
            combo("010000").setSelectedIndex(0);
            combo("ZAR").setSelectedItem("ZAR");
            combo(serviceLevel).setSelectedItem(serviceLevel);
            return null;
        });
        click(host, "PAY_INIselectDebtors");
        // The click must leave the popup as the current screen, or this cast throws.
        popup = (SelectDebtorPopup) flow().getCurrentScreen();
        table = find(popup, SBLazyTable.class);
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void picksDebtorsTheInstrumentAllowsAndHandsThemToTheMainWindow() {
        open("Monthly debit orders", "Normal");
        // Both the set of debtors and their order are checked for this type and service level.
        assertEquals(List.of("DEB007", "DEB001", "DEB002", "DEB004"), column(table, "ReferenceIDX"));

        // The search field is reached only after the search options are shown; find returns the
        // SBTextField in the popup.
        click(popup, "INIshowSearchOptions");
        onEdt(() -> {
            find(popup, SBTextField.class).setText("zulu");
            return null;
        });
        click(popup, "INIsearch");
        assertEquals(List.of("DEB007"), column(table, "ReferenceIDX"));
        // Reset drops the filter and brings back all four rows.
        click(popup, "INIreset");
        assertEquals(4, table.getRowCount());

        // ZA and NA may not be mixed under this instrument, nor more than two debtors collected from
        select(table, "ReferenceIDX", "DEB001", "DEB004");
        click(popup, "INIaddSelected");
        select(table, "ReferenceIDX", "DEB007", "DEB001", "DEB002");
        click(popup, "INIaddSelected");
        // Both refused adds leave their messages in the recorded list, and the popup stays
        // current, so nothing was handed to the window.
        assertEquals(List.of("gWRNreset", "WRNbeneficiaryDifferentcountry", "ERRmaxNoTransactionExeededForMulInstruction"),
                DialogResponder.getMessages());
        assertSame(popup, flow().getCurrentScreen());

        // Two debtors within the count limit and not mixing countries are accepted: the list goes
        // to the window and the popup closes, leaving no current screen.
        select(table, "ReferenceIDX", "DEB001", "DEB002");
        click(popup, "INIaddSelected");
        @SuppressWarnings("unchecked")
        List<Data> picked = (List<Data>) window.getPickedValue();
        assertEquals(List.of("Jabu Dlamini", "Naledi Mokoena"),
                picked.stream().map(d -> d.getValue("CounterPartyName")).collect(Collectors.toList()));
        // A debtor in several profiles carries all of them in one value, joined by a comma and a
        // space.
        assertEquals("Monthly debit orders, Insurance premiums", picked.get(1).getValue("PaymentProfiles"));
        assertNull(flow().getCurrentScreen());
    }

    @Test
    void aDebtorInACountryTheAccountMayNotCollectFromIsRefused() {
        open("Insurance premiums", "Normal");
        assertEquals(List.of("DEB005", "DEB008", "DEB002"), column(table, "ReferenceIDX"));
        select(table, "ReferenceIDX", "DEB005");
        click(popup, "INIaddSelected");
        // A refused add hands nothing over, so the window's picked value stays null.
        assertEquals(List.of("ERRInvalidDebtorForCollection"), DialogResponder.getMessages());
        assertNull(window.getPickedValue());

        // Closing without adding returns the flow to the host screen.
        click(popup, "INIclose");
        assertSame(host, flow().getCurrentScreen());
    }

    @Test
    void debtorsOfACountryNoInstrumentServesAndOfOneItServesAreNotAddedTogether() {
        open("Insurance premiums", "Normal");
        // Pairing a refused debtor with an allowed one raises the instrument error, not the
        // invalid-debtor error, and the popup stays open.
        select(table, "ReferenceIDX", "DEB005", "DEB008");
        click(popup, "INIaddSelected");
        assertEquals(List.of("ERRnoInstrumentsFound"), DialogResponder.getMessages());
        assertNull(window.getPickedValue());
        assertSame(popup, flow().getCurrentScreen());
    }

    /**
     * Returns the host combo that has any item starting with the given text; String.valueOf lets
     * non-String and null items be compared, a null item reading as "null".
     */
    private JComboBox<?> combo(String item) {
        return find(host, JComboBox.class, c -> {
            for (int i = 0; i < c.getItemCount(); i++) {
                if (String.valueOf(c.getItemAt(i)).startsWith(item)) {
                    return true;
                }
            }
            return false;
        });
    }
}
