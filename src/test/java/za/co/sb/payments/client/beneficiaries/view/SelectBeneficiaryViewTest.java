/*
 * Exercises the beneficiary selection screen: its initial list, filtering through the search
 * options, resetting, and picking several rows at once. Setup opens the screen and finds its lazy
 * table by walking the component tree. Tests read codes from that table and fill search fields
 * found by component name. A valid pick hands a list of row data back to the window and closes the
 * screen. A pick that mixes banks in different countries is refused with a dialog message.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.field.SimpleField;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class SelectBeneficiaryViewTest {

    private MainWindow window;
    private SelectBeneficiaryView view;
    private SBLazyTable table;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        view = openFromMenu(window, "INIselectBeneficiaries");
        // The table is found by searching the view's component tree, and the onEdt block yields it
        // as its result.
        table = onEdt(() -> (SBLazyTable) table(view));
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /**
     * Depth-first search that returns the first SBLazyTable under root, testing each child before
     * descending into it. Returns null if none exists.
     */
    private static Component table(Container root) {
        for (Component c : root.getComponents()) {
            Component found = c instanceof SBLazyTable ? c : c instanceof Container ? table((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same depth-first walk, returning the first SimpleField whose component name equals name.
     * Name must not be null, since equals is called on it.
     */
    private static SimpleField field(Container root, String name) {
        for (Component c : root.getComponents()) {
            SimpleField found = c instanceof SimpleField && name.equals(c.getName()) ? (SimpleField) c
                    : c instanceof Container ? field((Container) c, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects the ReferenceIDX of every row now in the table, in row order.
     */
    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            codes.add(table.getDataForRow(row).getValue("ReferenceIDX"));
        }
        return codes;
    }

    /**
     * Adds each row to the selection instead of replacing it, so pick(0, 1) selects both rows
     * before add-selected is pressed.
     */
    private void pick(int... rows) {
        onEdt(() -> {
            for (int row : rows) {
                table.addRowSelectionInterval(row, row);
            }
            return null;
        });
        press(view, "INIaddSelected");
    }

    @Test
    void searchesTheActiveBeneficiariesAndHandsThePickBack() {
        // Five beneficiaries are listed at first; BEN005 is not among them.
        assertEquals(List.of("BEN001", "BEN002", "BEN003", "BEN004", "BEN006"), codes());
        Data company = table.getDataForRow(3);
        // Row 3 has an empty account number but carries the CDI account 40000001.
        assertEquals("", company.getValue("AccountNumber"));
        assertEquals("40000001", company.getValue("account_CDI"));
        assertEquals("Account 5566Erf 123", company.getValue("CounterPartyReference"));
        // Row 2 shows an IBAN in the combined account column.
        assertEquals("DE89370400440532013000", table.getDataForRow(2).getValue("CombinedAccountIban"));

        // The search options are shown before their fields are filled.
        press(view, "INIshowSearchOptions");
        onEdt(() -> {
            ((JTextField) field(view, "beneficiaryName").getComponent()).setText("plumb");
            return null;
        });
        press(view, "INIsearch");
        assertEquals(List.of("BEN001"), codes());

        // Reset brings back all five rows.
        press(view, "INIreset");
        assertEquals(5, table.getRowCount());
        pick(0, 1);
        @SuppressWarnings("unchecked")
        List<Data> picked = (List<Data>) window.getPickedValue();
        assertEquals("BEN002", picked.get(1).getValue("ReferenceIDX"));
        assertNull(flow().getCurrentScreen());
    }

    @Test
    void refusesBeneficiariesOfBanksInDifferentCountries() {
        // Rows 0 and 2 belong to banks in different countries, so the pick is refused. The dialog
        // message is recorded, the screen stays current and nothing is picked.
        pick(0, 2);
        assertEquals(List.of("ERRbeneficiaryBankcountryNotsameforAllBeneficiaries"), DialogResponder.getMessages());
        assertSame(view, flow().getCurrentScreen());
        assertNull(window.getPickedValue());
    }

    @Test
    void tellsWhenNothingMatches() {
        press(view, "INIshowSearchOptions");
        onEdt(() -> {
            ((JTextField) field(view, "beneficiaryCode").getComponent()).setText("XYZ");
            return null;
        });
        // No code matches XYZ, so the table empties and an information message is posted.
        press(view, "INIsearch");
        assertEquals(0, table.getRowCount());
        assertEquals(new SBMessage(SBMessage.INFORMATION, "PAY_MSGnoMatchingResultsForCounterParties"), view.getMessages().get(0));
    }
}
