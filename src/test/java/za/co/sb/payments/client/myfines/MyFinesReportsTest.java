/*
 * Checks the My Fines setup and audit exports in both output formats. Each export answers the
 * format dialog, chooses a target file in a temporary folder and reads the written lines back.
 * Both dialog answers are set before the action is fired, so they are ready when the export asks
 * for them. The CSV output wraps values in quotes and ends rows with a trailing comma. The text
 * output is compared as comma-joined values for the setup report and as fixed-width columns for
 * the audit report.
 */
package za.co.sb.payments.client.myfines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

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

/** The My Fines setup report and a setup's audit report, as CSV and as text. */
class MyFinesReportsTest {

    /**
     * Option values handed to the format dialog. In export, COMMA also picks the .csv suffix, and
     * any other value picks .txt.
     */
    private static final int TAB = 2;
    private static final int COMMA = 1;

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
     * The file read back is the chosen name plus the suffix for the format. For example, setups
     * with COMMA is read from setups.csv and with TAB from setups.txt.
     */
    private List<String> export(String action, int format, String name) throws Exception {
        DialogResponder.answerOption(format);
        DialogResponder.chooseFile(dir.resolve(name).toFile());
        fire(action);
        return Files.readAllLines(dir.resolve(name + (format == COMMA ? ".csv" : ".txt")));
    }

    @Test
    void writesTheSetupReportOfTheCustomersSetups() throws Exception {
        openFromMenu(window, "INImyFinesReports");
        List<String> csv = export(MyFinesReportsHost.EXPORT_SETUP_REPORT, COMMA, "setups");
        // Five lines: a leading line, three setup rows and a closing line.
        assertEquals(5, csv.size());
        assertEquals("1,\"\"\"nBOL\"\"\",\"\"\"01.00\"\"\",", csv.get(0));
        assertEquals("\"\"\"01\"\"\",\"\"\"8001015009087\"\"\",\"\"\"Thandi Mokoena\"\"\",\"\"\"Email\"\"\","
                + "\"\"\"Active\"\"\",\"\"\"Salaries; Suppliers\"\"\",", csv.get(1));
        assertTrue(csv.get(2).startsWith("\"\"\"02\"\"\","));
        // The fourth row starts with an empty quoted field where the setup's type would be.
        assertTrue(csv.get(3).startsWith("\"\"\"\"\"\",\"\"\"A1234567\"\"\""), "an unknown type is left empty");
        assertEquals("3,3,", csv.get(4));

        List<String> text = export(MyFinesReportsHost.EXPORT_SETUP_REPORT, TAB, "setups");
        assertEquals("1,nBOL,01.00", text.get(0));
        assertEquals("02,2015/123456/07,Acme Trading (Pty) Ltd,SFTP,Active,,", text.get(2));
        assertEquals(",,,A1234567,John Smith,Email,Pending,Suppliers", text.get(3).trim());
        // In text format the closing line ends in spaces rather than a comma, so it is compared
        // untrimmed, unlike the row above.
        assertEquals("3,3  ", text.get(4));
    }

    @Test
    void writesTheAuditReportOfThePickedSetup() throws Exception {
        MyFinesReportsHost host = openFromMenu(window, "INImyFinesReports");
        onEdt(() -> {
            // Picks the setup at index 1 of the combo box; the audit export reports only the
            // picked setup.
            host.getSetupCmbox().setSelectedIndex(1);
            return null;
        });
        List<String> csv = export(MyFinesReportsHost.EXPORT_AUDIT_REPORT, COMMA, "audit");
        assertEquals("001,nBOL,01.00,", csv.get(0));
        assertEquals("\"Business Registration Certificate Number\",\"2015/123456/07\",\"Acme Trading (Pty) Ltd\",",
                csv.get(1));
        assertEquals("\"Active\",\"SFTP\",", csv.get(4));
        assertTrue(csv.get(5).matches("\"02/04/2024 15:45:00\",\"tmokoena\",\"Created\",\"My Fines setup created\","));
        assertEquals("3,1,3,", csv.get(6));

        List<String> text = export(MyFinesReportsHost.EXPORT_AUDIT_REPORT, TAB, "audit");
        assertEquals("001nBOL01.00", text.get(0));
        // Text audit rows are fixed width: characters 30 to 54 hold the user and 55 to 84 the
        // action. Each is padded with spaces, so it is trimmed before comparing.
        assertEquals("tmokoena", text.get(5).substring(30, 55).trim());
        assertEquals("Created", text.get(5).substring(55, 85).trim());
        // The closing line of the text audit keeps its spacing and is compared exactly.
        assertEquals("3 1  3 ", text.get(6));
    }
}
