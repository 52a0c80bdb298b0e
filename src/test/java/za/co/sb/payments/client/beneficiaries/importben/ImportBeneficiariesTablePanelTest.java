/*
 * Exercises the beneficiary import review. Each test opens the beneficiaries list, fires Import,
 * and works on the error table of the review host that becomes current. The tests check the status
 * and reason for each line, removing rows, printing an audit report, proceeding with the
 * successful lines, and that a reference link does not leave the review. The host and its table
 * are captured once in setup, so every assertion reads the same table that the buttons act on.
 */
package za.co.sb.payments.client.beneficiaries.importben;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.button;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.last;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.rows;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.hyperlink.SBNavHyperLink;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.beneficiaries.view.CounterPartiesSearchListView;

class ImportBeneficiariesTablePanelTest {

    private MainWindow window;
    private CounterPartiesSearchListView list;
    private ImportBeneficiariesHost review;
    private SBErrorTable table;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        list = openFromMenu(window, "INIbeneficiaries");
        // Import is fired while the list is open; the review it opens is then the flow's current
        // screen, which setup captures.
        fire("Import");
        review = (ImportBeneficiariesHost) flow().getCurrentScreen();
        table = review.getTablePanel().getBeneficiaryTable().getSBErrorTable();
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /**
     * Reads one data key from every row in view order, giving a list that compares directly with
     * List.of.
     */
    private List<String> column(String key) {
        List<String> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getDataForRow(row).getValue(key));
        }
        return values;
    }

    @Test
    void reviewsTheImportRemovesARowPrintsAndProceeds() {
        // The file holds six lines, two of which (BEN001 and BEN005) name beneficiaries already in
        // the list.
        assertEquals(List.of("BEN101", "BEN102", "BEN001", "BEN005", "BEN103", "BEN104"), column("ReferenceIDX"));
        assertEquals("Supplier payments", table.getDataForRow(0).getValue("PaymentProfiles"));
        // A missing account number shows as an empty string, not null.
        assertEquals("", table.getDataForRow(1).getValue("AccountNumber"));
        assertTrue(button(review, "PAY_INIproceedWithSuccessfulImports").isEnabled());

        onEdt(() -> {
            // Removing row 1 (BEN102) leaves five rows, and the print and proceed steps below work
            // on those five.
            table.setRowSelectionInterval(1, 1);
            button(review, "PAY_INIremoveImports").doClick();
            return null;
        });
        assertEquals(5, table.getRowCount());

        fire("Print");
        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("BeneficiaryImportAudit", report.getName());
        // The audit report has one row per line still in the review, here five.
        assertEquals(5, report.getRows().size());
        assertEquals("Beneficiary import", last(rows("beneficiaryprintaudit")).get("entityName"));

        // Only BEN101 is still both successful and present, so proceeding creates it with status
        // ACA and the list grows from six rows to seven; the imported-beneficiaries store holds
        // six rows, as many as the file had lines.
        fire("ProceedImport");
        assertSame(list, flow().getCurrentScreen());
        Map<String, String> created = last(rows("beneficiaries"));
        assertEquals("BEN101", created.get("referenceIDX"));
        assertEquals("ACA", created.get("authoriseStatus"));
        assertEquals(7, list.getScrollableTable().getTable().getRowCount());
        assertEquals(6, rows("importedbeneficiaries").size());
    }

    @Test
    void tellsWhyEachLineCannotBeImported() {
        // The two new codes succeed, BEN001 duplicates an existing beneficiary, BEN005 awaits
        // endorsement, and the last two fail on their account number and on a missing name.
        assertEquals(List.of("Successful", "Successful", "Duplicate", "Pending", "Failed", "Failed"), column("InFileStatus"));
        assertEquals("Duplicate", table.getDataForRow(2).getValue("ErrorReason"));
        assertEquals("PAY_ERRduplicateBeneficiary", table.getDataForRow(2).getValue("ErrorReasonToolTip"));
        assertEquals("Invalid", table.getDataForRow(3).getValue("ErrorReason"));
        assertEquals("PAY_ERRbeneficiaryPendingEndorsement", table.getDataForRow(3).getValue("ErrorReasonToolTip"));
        assertEquals("ERRinvalidAccountNumber", table.getDataForRow(4).getValue("ErrorReasonToolTip"));
        assertEquals("PAY_ERRbeneficiaryNameMissing", table.getDataForRow(5).getValue("ErrorReasonToolTip"));

        onEdt(() -> {
            // Removing both successful rows leaves only lines that cannot be imported, so proceed
            // is disabled.
            table.setRowSelectionInterval(0, 1);
            button(review, "PAY_INIremoveImports").doClick();
            return null;
        });
        assertFalse(button(review, "PAY_INIproceedWithSuccessfulImports").isEnabled());
    }

    @Test
    void theSecondReferenceLinkOfABillerRowLeavesTheReviewAsItIs() {
        SBNavHyperLink link = onEdt(() -> {
            // The key gives a model column, which is converted to its view column because
            // getCellRect works in view columns.
            int column = table.convertColumnIndexToView(table.getTableModel().getColumnDefinitionIndex("CounterPartyReference"));
            Rectangle cell = table.getCellRect(1, column, false);
            // A real left-button press inside the cell starts the editor; editCellAt returns true
            // only when editing began, and the editor component is then the link.
            assertTrue(table.editCellAt(1, column, new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1)));
            return (SBNavHyperLink) table.getEditorComponent();
        });
        assertEquals("SecondReference", link.getActionKey());
        onEdt(() -> {
            link.doClick();
            return null;
        });
        // Clicking the link keeps the review current and leaves all six rows in place.
        assertSame(review, flow().getCurrentScreen());
        assertEquals(List.of("BEN101", "BEN102", "BEN001", "BEN005", "BEN103", "BEN104"), column("ReferenceIDX"));
    }
}
