/*
 * Drives the beneficiary export popup through the running program. Each test opens the
 * beneficiaries list, selects rows, and queues a file in a temporary directory as the answer to
 * the save dialog. It then presses export and reads back the lines that were written. The shared
 * export helper keeps the order the popup needs: select the rows, open the popup, queue the file
 * choice, press any option buttons, and export last. Every test starts a fresh main window and
 * disposes of it on the event thread afterwards, so no screen state carries over between tests.
 */
package za.co.sb.payments.client.beneficiaries.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.button;

import java.awt.Cursor;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.beneficiaries.view.CounterPartiesSearchListView;

class ExportBeneficiaryPopupTest {

    /**
     * JUnit creates a new directory for each test; every exported file is written here and read
     * back from here.
     */
    @TempDir
    File dir;
    private MainWindow window;
    private CounterPartiesSearchListView list;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        list = openFromMenu(window, "INIbeneficiaries");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /** Selects the list's rows, opens the export popup, answers the save dialog and exports. */
    private List<String> export(int[] rows, String file, String... choices) throws Exception {
        // Rows are added to the selection one at a time, so the order passed need not be
        // ascending; the first test picks 2, 0, 1 and still gets the lines in list order.
        onEdt(() -> {
            JTable table = list.getScrollableTable().getTable();
            for (int row : rows) {
                table.addRowSelectionInterval(row, row);
            }
            return null;
        });
        onEdt(() -> {
            button(list, "PAY_INIexport").doClick();
            return null;
        });
        // The popup is read from the flow only after the click has finished on the event thread,
        // so by then it is the current screen.
        ExportBeneficiaryPopup popup = (ExportBeneficiaryPopup) flow().getCurrentScreen();
        // The file choice is queued before export is pressed, so the save dialog raised by the
        // export finds its answer ready.
        DialogResponder.chooseFile(new File(dir, file));
        onEdt(() -> {
            for (String choice : choices) {
                button(popup, choice).doClick();
            }
            button(popup, "PAY_INIexport").doClick();
            return null;
        });
        // A successful export hands control back to the list screen.
        assertSame(list, flow().getCurrentScreen());
        // When the popup reports no main path, the file is looked for under the typed name with
        // ".csv" added, so "beneficiaries" becomes "beneficiaries.csv"; otherwise the name part of
        // the reported path is used, inside the same directory.
        return Files.readAllLines(new File(dir, popup.getMainPath() == null ? file + ".csv" : new File(popup.getMainPath()).getName()).toPath());
    }

    @Test
    void exportsTheSelectedBeneficiariesInTheStandardFormat() throws Exception {
        onEdt(() -> {
            list.getSearchPnl().getSearchBtn().doClick();
            return null;
        });
        // Three selected rows plus one header line give four lines.
        List<String> lines = export(new int[] {2, 0, 1}, "beneficiaries");
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).startsWith("Beneficiary code,INIbeneficiaryName,INIpaymentCategory,"));
        // A field that contains a comma, such as the payment type list, is wrapped in double
        // quotes; an empty field leaves two commas side by side.
        assertEquals("BEN001,Khumalo Plumbing,01,001234567,000,051001,Standard Bank of South Africa,"
                + "Johannesburg Main,SBZAZAJJ,ZA,,Plumbing invoices,\"Supplier payments, International payments\","
                + "Active", lines.get(1));
        assertTrue(lines.get(3).startsWith("BEN003,Global Parts GmbH,02,DE89370400440532013000,,50070010,"));
        assertEquals(List.of("PAY_MSGbeneficiarySuccessfullyExported"), DialogResponder.getMessages());
    }

    @Test
    void exportsCompanyBeneficiariesWithTheirFieldsDescending() throws Exception {
        onEdt(() -> {
            // Index 2 of the payment category box selects companies, as the company id column in
            // the expected header shows.
            list.getSearchPnl().getPaymentCategoryCmbox().setSelectedIndex(2);
            list.getSearchPnl().getSearchBtn().doClick();
            return null;
        });
        // With the delimited format and descending order, the two selected rows come out reversed:
        // BEN006 before BEN004.
        List<String> lines = export(new int[] {0, 1}, "companies", "PAY_INIdelimitedExportFormat", "PAY_INIdescending");
        assertEquals(List.of("Beneficiary code,INIbeneficiaryName,PAY_INICompanyId,Beneficiary reference,INIpaymentType,INIstatus",
                "BEN006,Eskom Holdings,5678,Meter 998877,\"Supplier payments, International payments\",Active",
                "BEN004,City of Johannesburg,1234,Rates 5566,Supplier payments,Active"), lines);
    }

    @Test
    void exportsThroughTheCustomersTemplate() throws Exception {
        // The customer template writes no header and only four columns, and the lines still run in
        // ascending code order although rows 3, 1, 0 were picked.
        List<String> lines = export(new int[] {3, 1, 0}, "template", "INIcustomerTemplate");
        assertEquals(List.of("BEN001,Khumalo Plumbing,001234567,Standard Bank of South Africa",
                "BEN002,\"Naidoo, Priya\",62000111222,First National Bank",
                "BEN004,City of Johannesburg,40000001,Standard Bank of South Africa"), lines);
    }

    @Test
    void aFailedExportSaysSoAndFreesThePopup() {
        onEdt(() -> {
            list.getScrollableTable().getTable().addRowSelectionInterval(0, 0);
            button(list, "PAY_INIexport").doClick();
            return null;
        });
        ExportBeneficiaryPopup popup = (ExportBeneficiaryPopup) flow().getCurrentScreen();
        // The chosen file sits in a subdirectory that is never created, so writing it fails.
        DialogResponder.chooseFile(new File(new File(dir, "missing"), "beneficiaries"));
        // The failure comes out of the click as an IllegalStateException, which onEdt passes on to
        // the test.
        assertThrows(IllegalStateException.class, () -> onEdt(() -> {
            button(popup, "PAY_INIexport").doClick();
            return null;
        }));
        // After the failure the popup's window is back on the default cursor, so no busy cursor is
        // left behind.
        assertEquals(Cursor.DEFAULT_CURSOR, SwingUtilities.getWindowAncestor(popup).getCursor().getType());
        assertEquals(List.of("ERRexportFailed"), DialogResponder.getMessages());
    }
}
