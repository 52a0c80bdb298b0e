/*
 * Tests the debtor export popup, which start reaches by selecting DEB002, DEB001 and DEB005 in the
 * debtors list and firing Export. Each test sets DialogResponder to answer the save chooser with a
 * path in the temporary directory, sets format options on the event thread, clicks the export
 * button and reads the written file back. DialogResponder also collects the messages shown. The
 * tests cover the standard CSV, a tab-delimited descending file in version 1, a server template
 * layout and a failed write.
 */
package za.co.sb.payments.client.debtors.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.click;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.find;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.select;

import java.awt.Cursor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.client.model.FileMapperComboBoxItem;
import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.debtors.view.DebtorsSearchListView;

/** The debtors selected in the list exported in the format chosen. */
class ExportDebtorPopUpPanelTest {

    @TempDir
    Path dir;

    private MainWindow window;
    private ExportDebtorPopUpPanel popup;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        DebtorsSearchListView list = openFromMenu(window, "PAY_INIdebtors");
        // The rows are selected out of name order, so the sorted output below shows the export's
        // own ordering.
        select(find(list, SBAbstractTable3.class), "ReferenceIDX", "DEB002", "DEB001", "DEB005");
        fire("Export");
        popup = (ExportDebtorPopUpPanel) flow().getCurrentScreen();
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void writesTheStandardFormatSortedByNameWithTheLatestVersionsTitles() throws Exception {
        assertTrue(popup.getAscendingRadioButton().isEnabled());
        assertFalse(popup.getCustomizeButton().isEnabled());
        // No extension is given; the export adds .csv for this format, as the file read below
        // shows.
        DialogResponder.chooseFile(dir.resolve("debtors").toFile());
        click(popup, "PAY_INIexport");

        // Header titles are the message keys, rows are sorted by name ascending (Jabu, Kamau,
        // Naledi), and collection types that hold a comma are wrapped in double quotes.
        assertEquals(List.of("PAY_INIdebtorCode,PAY_INIdebtorName,INIaccountNumber,INIaccountType,INIsortCode,INIbankName,"
                        + "INIbicSwift,PAY_INIiban,INIcountry,PAY_INIcollectionTypes,INIsubmissionMechanism,INIstatus",
                "DEB001,Jabu Dlamini,1234567890,01,051001,Standard Bank of South Africa,SBZAZAJJ,,ZA,Monthly debit orders,Online,Active",
                "DEB005,Kamau Holdings,0100234567,01,31000,Stanbic Bank Kenya,SBICKENX,KE12SBIC0100234567,KE,"
                        + "\"Monthly debit orders, Insurance premiums\",File import,Active",
                "DEB002,Naledi Mokoena,6200123456,02,250655,First National Bank,FIRNZAJJ,,ZA,"
                        + "\"Monthly debit orders, Insurance premiums\",File import,Active"),
                Files.readAllLines(dir.resolve("debtors.csv")));
        assertEquals(List.of("PAY_MSGdebtorlistSuccessfullyExported"), DialogResponder.getMessages());
        // A successful export closes the popup.
        assertFalse(flow().getCurrentScreen() instanceof ExportDebtorPopUpPanel);
    }

    @Test
    void writesTabsInDescendingOrderInTheFirstVersion() throws Exception {
        // Choosing the delimiter option enables Customize, and combo index 1 is expected to give
        // tabs, as the lines below show.
        onEdt(() -> {
            popup.getDelimiterExportRadioButton().setSelected(true);
            popup.getDelimiterExportComboBox().setSelectedIndex(1);
            popup.getDescendingRadioButton().setSelected(true);
            popup.getFileVersionPanel().getFileVersionComboBox().setSelectedItem("1");
            return null;
        });
        assertTrue(popup.getCustomizeButton().isEnabled());
        DialogResponder.chooseFile(dir.resolve("debtors").toFile());
        click(popup, "PAY_INIexport");

        // Tab output goes to a .txt file with no header row: three lines for three debtors, in
        // descending name order, so Naledi comes first and Jabu last.
        List<String> lines = Files.readAllLines(dir.resolve("debtors.txt"));
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("DEB002\tNaledi Mokoena\t"));
        assertTrue(lines.get(2).startsWith("DEB001\tJabu Dlamini\t"));
    }

    @Test
    void aTemplateExportIsLaidOutByTheServer() throws Exception {
        onEdt(() -> {
            find(popup, JRadioButton.class, b -> "INIcustomerTemplate".equals(b.getText())).setSelected(true);
            return null;
        });
        // The template combo is the one whose first item is a FileMapperComboBoxItem, and choosing
        // a template disables the file version combo.
        JComboBox<?> templates = find(popup, JComboBox.class, c -> c.getItemAt(0) instanceof FileMapperComboBoxItem);
        assertEquals(List.of("Debtor codes and accounts", "Debtor bank layout"),
                List.of(templates.getItemAt(0).toString(), templates.getItemAt(1).toString()));
        assertEquals(2, templates.getItemCount());
        assertFalse(popup.getFileVersionPanel().getFileVersionComboBox().isEnabled());
        // The chosen name already ends in .csv and is written as given.
        DialogResponder.chooseFile(dir.resolve("codes.csv").toFile());
        click(popup, "PAY_INIexport");

        String content = Files.readString(dir.resolve("codes.csv"));
        // The template gives five columns, CRLF line endings and no header, in the same name order
        // as the standard export.
        assertEquals("DEB001,Jabu Dlamini,1234567890,051001,N\r\nDEB005,Kamau Holdings,0100234567,31000,N\r\n"
                + "DEB002,Naledi Mokoena,6200123456,250655,N\r\n", content);
    }

    @Test
    void aFailedExportSaysSoAndFreesThePopup() {
        // The missing directory makes the write fail; IllegalStateException comes out of click,
        // yet the cursor is back to default and ERRexportFailed was shown.
        DialogResponder.chooseFile(dir.resolve("missing").resolve("debtors").toFile());
        assertThrows(IllegalStateException.class, () -> click(popup, "PAY_INIexport"));
        assertEquals(Cursor.DEFAULT_CURSOR, SwingUtilities.getWindowAncestor(popup).getCursor().getType());
        assertEquals(List.of("ERRexportFailed"), DialogResponder.getMessages());
    }
}
