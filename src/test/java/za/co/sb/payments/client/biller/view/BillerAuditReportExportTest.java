/*
 * Exports the audit report from the biller details screen's audit trail tab and reads the written
 * file back line by line. Before the export button is clicked, two dialog answers are queued: the
 * format option, and the file to write in a temporary folder. The tests show option 1 producing a
 * .csv file and option 2 a .txt file. The helper therefore finds the file by name prefix.
 */
package za.co.sb.payments.client.biller.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

/** A biller's audit report, exported from its audit trail tab as CSV or fixed-width text. */
class BillerAuditReportExportTest {

    /**
     * JUnit gives each test a fresh directory and removes it afterwards, so every export starts in
     * an empty folder.
     */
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

    /**
     * Queues the format and target file, then clicks export. Exactly one file starting with name
     * must appear, since the writer adds the extension itself.
     */
    private List<String> export(BillerDetailsHost host, int format, String name) throws Exception {
        DialogResponder.answerOption(format);
        DialogResponder.chooseFile(dir.resolve(name).toFile());
        onEdt(() -> {
            host.getAuditTrailPanel().getExportBtn().doClick();
            return null;
        });
        File[] written = dir.toFile().listFiles((d, n) -> n.startsWith(name));
        assertEquals(1, written.length);
        return Files.readAllLines(written[0].toPath());
    }

    @Test
    void writesTheBillersAuditReportAsCsv() throws Exception {
        BillerDetailsHost host = openFromMenu(window, "INIbillerDetails");
        List<String> csv = export(host, 1, "coj");
        assertTrue(dir.resolve("coj.csv").toFile().isFile());
        // Values that already hold quotes have them doubled and are then quoted. The second line's
        // three values are "001", bBiller and "01.00", each with its own quotes.
        assertEquals("\"\"\"001\"\"\",\"\"\"bBiller\"\"\",\"\"\"01.00\"\"\"", csv.get(1));
        // The biller row, line five, quotes every field and ends with a trailing comma.
        assertEquals("\"501\",\"Municipality\",\"City of Johannesburg\",\"Rates, water and electricity\",\"Batched\","
                + "\"Local\",\"Online biller\",\"Active\",", csv.get(4));
        // The audit header is unquoted, while the data rows below it are quoted.
        assertEquals("Date and time,User details,Event,Description,", csv.get(6));
        // The month part matches any text without a dash, so only the day, year and time are
        // fixed.
        assertTrue(csv.get(7).matches("\"01-[^-]+-2024 11:15:00\",\"tmokoena\",\"Created\",\"Biller setup created\","));
        // Somewhere in the file, a line holds the quoted label "003" followed by an unquoted 3.
        assertTrue(csv.contains("\"\"\"003\"\"\",3,"));
    }

    @Test
    void writesFixedWidthTextForTheOtherFormats() throws Exception {
        BillerDetailsHost host = openFromMenu(window, "INIbillerDetails");
        onEdt(() -> {
            // Selecting Telkom SA switches the report to that biller.
            host.getBillerCmbox().setSelectedItem("Telkom SA");
            return null;
        });
        List<String> text = export(host, 2, "telkom");
        assertTrue(dir.resolve("telkom.txt").toFile().isFile());
        // Fixed-width rows put fields at set columns. On the biller row, characters 20 to 40 hold
        // the category, 40 to 90 the name, and 250 onward the status.
        String billerRow = text.stream().filter(l -> l.startsWith("502")).findFirst().get();
        assertEquals("Telecommunications", billerRow.substring(20, 40).trim());
        assertEquals("Telkom SA", billerRow.substring(40, 90).trim());
        assertEquals("Active", billerRow.substring(250).trim());
        // Audit rows use columns 40 to 80 for the user and 80 to 120 for the event.
        String auditRow = text.stream().filter(l -> l.contains("Biller setup created")).findFirst().get();
        assertEquals("tmokoena", auditRow.substring(40, 80).trim());
        assertEquals("Created", auditRow.substring(80, 120).trim());
        // The last line holds a count of 1 from column 20 on.
        assertEquals("1", text.get(text.size() - 1).substring(20).trim());
        // No line contains a comma, so the text format relies on columns alone.
        assertFalse(text.stream().anyMatch(l -> l.contains(",")));
    }
}
