/*
 * Tests the AVS batch exports. Each test starts the program and opens a batch by number with
 * AVSScreens.openBatch, then selects rows in its account table. It opens an export popup either
 * from the batch view's export button or by clicking a row's account number cell, and picks a
 * format by combo index. It answers the file dialog in advance and proceeds, then reads the file
 * from a temporary folder. Covered are the comma-delimited and fixed-column batch exports, a write
 * that fails, and the per-account response and business-online formats, which only an uploaded
 * batch offers.
 */
package za.co.sb.payments.client.avs.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.avs.AVSScreens.click;
import static za.co.sb.payments.client.avs.AVSScreens.clickCell;
import static za.co.sb.payments.client.avs.AVSScreens.find;
import static za.co.sb.payments.client.avs.AVSScreens.onScreen;
import static za.co.sb.payments.client.avs.AVSScreens.openBatch;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.avs.view.AVSBatchDetailView;

class AVSExportTest {

    /**
     * Fresh per test; a path into a subfolder of it that does not exist is used to make a write
     * fail.
     */
    @TempDir
    File folder;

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
    void exportsTheSelectedAccountsOfABatchCommaDelimitedOrInFixedColumns() throws Exception {
        AVSBatchDetailView view = openBatch(window, 1);
        onScreen(() -> {
            // Rows 0 and 2 are selected, skipping row 1, so exactly two accounts are exported.
            view.getTblSummaryAccountSearch().getSBTable3().setRowSelectionInterval(0, 0);
            view.getTblSummaryAccountSearch().getSBTable3().addRowSelectionInterval(2, 2);
        });
        onScreen(() -> view.getExportButton().doClick());
        ExportAVSBatchPopup popup = (ExportAVSBatchPopup) flow().getCurrentScreen();
        // Index 1 of the only combo in the popup is the comma-delimited format; the file comes
        // back with a .csv extension.
        onScreen(() -> find(popup, SBJComboBox.class, c -> true).setSelectedIndex(1));
        DialogResponder.chooseFile(new File(folder, "verified"));
        click(popup, "INIproceed");

        assertEquals(view, flow().getCurrentScreen());
        List<String> csv = Files.readAllLines(new File(folder, "verified.csv").toPath());
        // Six lines are expected. Index 1 holds the quoted customer name, code and status, and
        // index 3 the column headings. Indexes 4 and 5 hold one line for each of the two selected
        // accounts.
        assertEquals(6, csv.size());
        assertEquals("\"Acme Trading (Pty) Ltd\",\"ACME001\",\"ACTIVE\"", csv.get(1));
        assertTrue(csv.get(3).startsWith("Batch id,Account number,Account found,Account status,Accept credits,"));
        // Every value is quoted, and account numbers are written in the ="…" form, which
        // spreadsheet programs show as text.
        assertTrue(csv.get(4).startsWith("\"7001\",=\"10004567891\",\"Yes\",\"Open\",\"Yes\",\"Yes\",\"J\""));
        assertTrue(csv.get(5).startsWith("\"7001\",=\"30001112223\",\"No\",\"Not found\",\"Unknown\""));

        // No new file is chosen for this second export, yet verified.txt is read. The answer given
        // earlier is therefore expected to serve again, with the fixed-column .txt extension.
        onScreen(() -> view.getExportButton().doClick());
        ExportAVSBatchPopup fixed = (ExportAVSBatchPopup) flow().getCurrentScreen();
        onScreen(() -> find(fixed, SBJComboBox.class, c -> true).setSelectedIndex(0));
        // The detailed report adds the "Account open more than 3 months" column, which the heading
        // check below relies on.
        click(fixed, "INIdetailedReport");
        click(fixed, "INIproceed");
        List<String> txt = Files.readAllLines(new File(folder, "verified.txt").toPath());
        assertEquals(6, txt.size());
        // Columns are padded to fixed widths. "Batch id" takes 15 characters, "Account number" 15,
        // "Account found" 14 and "Account status" 15, and the data rows below line up under them.
        assertTrue(txt.get(3).startsWith("Batch id       Account number Account found Account status "
                + "Account open more than 3 months   Accept credits"));
        assertTrue(txt.get(4).startsWith("7001           10004567891    Yes           Open           Yes      "));
        assertTrue(txt.get(5).startsWith("7001           30001112223    No            Not found      Unknown  "));
    }

    @Test
    void aBatchExportThatCannotBeWrittenClosesThePopupWithAnError() {
        AVSBatchDetailView view = openBatch(window, 1);
        onScreen(() -> view.getTblSummaryAccountSearch().getSBTable3().setRowSelectionInterval(0, 0));
        onScreen(() -> view.getExportButton().doClick());
        ExportAVSBatchPopup popup = (ExportAVSBatchPopup) flow().getCurrentScreen();
        // The parent folder "missing" does not exist, so the write fails.
        DialogResponder.chooseFile(new File(folder, "missing/verified"));
        click(popup, "INIproceed");
        // On failure the popup still closes back to the batch view. It keeps exactly one error
        // message, which the test reads from the popup itself.
        assertEquals(view, flow().getCurrentScreen());
        assertEquals(List.of(new SBMessage(SBMessage.ERROR, "PAY_INILegacyFailed")), popup.getMessages());
    }

    @Test
    void exportsOneResponseAndTheBusinessOnlineFormatOfAnUploadedBatch() throws Exception {
        AVSBatchDetailView view = openBatch(window, 2);
        onScreen(() -> view.getTblSummaryAccountSearch().getSBTable3().setRowSelectionInterval(0, 0));
        // Clicking the account number cell of row 0 opens the single-account export popup rather
        // than the batch one.
        clickCell(view.getTblSummaryAccountSearch().getSBTable3(), 0, "AccountNumber");
        ExportAVSDetailPopup popup = (ExportAVSDetailPopup) flow().getCurrentScreen();
        SBJComboBox formats = find(popup, SBJComboBox.class, c -> true);
        // Batch 2 offers three formats, the third being the business-online file. The captured
        // batch 1 offers only two, as checked at the end.
        assertEquals(3, formats.getItemCount());
        onScreen(() -> formats.setSelectedIndex(1));
        DialogResponder.chooseFile(new File(folder, "response"));
        click(popup, "INIproceed");
        List<String> csv = Files.readAllLines(new File(folder, "response.csv").toPath());
        // Five lines for one account, the last carrying the quoted response fields, with the
        // numeric codes in the ="…" form.
        assertEquals(5, csv.size());
        assertTrue(csv.get(4).startsWith("\"7002\",=\"41000223344\",\"Yes\",\"Y\",\"Yes\",\"Yes\",\"No\","
                + "\"Current\",\"Yes\",=\"051001\",\"N/A\",=\"2009/654321/07\",\"No\",\"S\""));

        clickCell(view.getTblSummaryAccountSearch().getSBTable3(), 0, "AccountNumber");
        ExportAVSDetailPopup business = (ExportAVSDetailPopup) flow().getCurrentScreen();
        onScreen(() -> find(business, SBJComboBox.class, c -> true).setSelectedIndex(2));
        DialogResponder.chooseFile(new File(folder, "business"));
        click(business, "INIproceed");
        // Worked layout: a header line of H, the source file name padded to 40 and the batch id
        // padded to 10. A detail line of D follows, with fields padded to 16, 6, 20 and 30 and
        // then seven Y/N flags. The trailer T000001 closes the file.
        assertEquals(List.of(String.format("H%-40s%-10s", "creditors_0311.csv", "7002"),
                String.format("D%-16s%-6s%-20s%-30s%s", "41000223344", "051001", "2009/654321/07", "Smith Traders",
                        "YYYYNNY"),
                "T000001"), Files.readAllLines(new File(folder, "business.txt").toPath()));

        onScreen(() -> view.getBackButton().doClick());
        AVSBatchDetailView captured = openBatch(window, 1);
        onScreen(() -> captured.getTblSummaryAccountSearch().getSBTable3().setRowSelectionInterval(0, 0));
        clickCell(captured.getTblSummaryAccountSearch().getSBTable3(), 0, "AccountNumber");
        ExportAVSDetailPopup notUploaded = (ExportAVSDetailPopup) flow().getCurrentScreen();
        assertEquals(2, find(notUploaded, SBJComboBox.class, c -> true).getItemCount());
        // Cancelling the popup returns to the batch view without writing anything.
        click(notUploaded, "INIcancel");
        assertEquals(captured, flow().getCurrentScreen());
    }
}
