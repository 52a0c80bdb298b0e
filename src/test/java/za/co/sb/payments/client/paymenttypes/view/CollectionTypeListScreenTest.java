/*
 * Walks the collection type list through loading, filtering by name and agreement, an unmatched
 * search, reset, print and CSV export. The search fields are reached through the screen's search
 * panel and the buttons by their shown text. Every change to components is made inside onEdt.
 * Print and export reuse the click and lastPrinted helpers of PaymentTypeListViewTest. The export
 * writes to a file chosen in advance through DialogResponder.
 */
package za.co.sb.payments.client.paymenttypes.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.button;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.find;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class CollectionTypeListScreenTest {

    @TempDir
    Path dir;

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
    void listsFiltersResetsPrintsAndExportsTheCustomersCollectionTypes() throws Exception {
        CollectionTypeListScreen screen = openFromMenu(window, "PAY_INIcollectionTypes");
        SBTable3 table = screen.getCollectionTypeTable().getSBTable3();
        SBTextField name = find(screen.setupSearchPanel(), SBTextField.class);
        SBJComboBox agreements = find(screen.setupSearchPanel(), SBJComboBox.class);
        assertEquals(3, table.getRowCount());
        // The host-to-host column is shown while the key column stays hidden.
        assertTrue(table.isColumnVisible("DefaultCustomerHostToHost") && !table.isColumnVisible("CollectionTypeKey"));
        assertEquals(3, agreements.getItemCount());

        onEdt(() -> {
            name.setText("debit");
            // One search applies both the name filter and agreement index 1, narrowing three rows
            // to one.
            agreements.setSelectedIndex(1);
            button(screen, "INIsearch").doClick();
            return null;
        });
        assertEquals(1, table.getRowCount());
        assertEquals("Monthly debit orders", table.getDataForRow(0).getValue("CollectionTypeName"));

        onEdt(() -> {
            // Only the name changes; agreement index 1 stays selected. No row matches, so an
            // information message is first on the screen.
            name.setText("premiums");
            button(screen, "INIsearch").doClick();
            return null;
        });
        assertEquals(0, table.getRowCount());
        assertEquals(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults"), screen.getMessages().get(0));

        onEdt(() -> {
            button(screen, "INIreset").doClick();
            return null;
        });
        assertEquals(3, table.getRowCount());
        // Reset both restores the three rows and clears the name field.
        assertEquals("", name.getText());

        PaymentTypeListViewTest.click(screen.getPrintBtn());
        assertEquals("SBZAZAJJ", screen.getCollectionTypesListTO().getBicCodeforPrint());
        assertEquals("CollectionTypeList", PaymentTypeListViewTest.lastPrinted().getName());
        // The printed report carries all three rows because reset cleared the filter before
        // printing.
        assertEquals(3, PaymentTypeListViewTest.lastPrinted().getRows().size());

        File file = dir.resolve("collection types.csv").toFile();
        DialogResponder.chooseFile(file);
        PaymentTypeListViewTest.click(screen.getExportBtn());
        List<String> lines = Files.readAllLines(file.toPath());
        // Four lines are read back for the three listed rows, one more than the rows shown.
        assertEquals(4, lines.size());
        assertTrue(lines.stream().anyMatch(l -> l.contains("Monthly debit orders")));
    }
}
