/*
 * Drives the mandates screen end to end, from the list and from a mandate's or instruction's
 * detail view. Each test opens the mandates host from the menu and fires an export action. It then
 * picks a format in the export popup, answers the file dialog ahead of time through
 * DialogResponder, clicks export, and reads back what was written into a JUnit temporary folder.
 * CSV files are checked line by line. XML and flat-file suspension exports are read out of a zip
 * by unzip, which collects the entry names and their joined content. After each export the tests
 * check which screen the flow shows.
 */
package za.co.sb.payments.client.authenticatedmandates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.authenticatedmandates.MandateScreens.choose;

import java.awt.Window;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;
import za.co.sb.payments.common.client.authenticatedmandates.MandateExportPanel;

/** The mandates listed, and a mandate's details, are exported in the format picked. */
class MandateExportTest {

    /**
     * JUnit makes a fresh folder for each test. Files are chosen here by base name only, and the
     * assertions read the same name with an extension added, so "mandates" is expected back as
     * "mandates.csv" and "suspensions" as "suspensions.zip".
     */
    @TempDir
    Path dir;

    private MainWindow window;
    /**
     * The screen opened from the menu; after an export the flow is expected to return to this same
     * instance.
     */
    private MandatesHost host;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        host = openFromMenu(window, "INImandates");
    }

    @AfterEach
    void stop() {
        // Every open window is disposed, not only the main one, so an export popup or dialog left
        // open cannot carry over into the next test.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /**
     * The order matters: the file answer is registered before the export button is clicked, so it
     * is ready when the export asks where to save. The popup is read from the flow straight after
     * the action fires and is returned so the caller can still inspect its format combo after the
     * export.
     */
    private MandateExportPanel exportTo(String action, String format, Path file) {
        fire(action);
        MandateExportPanel popup = (MandateExportPanel) flow().getCurrentScreen();
        choose(popup.getStandardExportComboBox(), format);
        DialogResponder.chooseFile(file.toFile());
        onEdt(() -> {
            popup.getExportButton().doClick();
            return null;
        });
        return popup;
    }

    @Test
    void theMandatesListedAreExportedAsCsvOrAsTheSuspensionFilesOfTheBank() throws IOException {
        exportTo("exportMandates", MandateExportPanel.CSV_FORMAT_NAME, dir.resolve("mandates"));
        List<String> lines = Files.readAllLines(dir.resolve("mandates.csv"));
        // Four lines are expected; index 1 holds the active gym mandate with its fields
        // comma-separated and its frequency and status as label keys.
        assertEquals(4, lines.size());
        assertEquals("MREF0000000101,GYM-1001,ACME GYM,Peter Nkosi,62000000011,450.00,INImonthly,Active", lines.get(1));
        assertTrue(DialogResponder.getMessages().contains("PAY_MSGfileSaveSuccess"));
        // After a successful save the popup is gone and the host is current again.
        assertSame(host, flow().getCurrentScreen());

        // The list export offers three formats. Only MREF0000000102, the mandate shown as
        // suspended elsewhere, lands in the zip as one XML entry, carrying reason SP01.
        MandateExportPanel popup = exportTo("exportMandates", MandateExportPanel.XML_FORMAT_NAME, dir.resolve("suspensions"));
        assertEquals(3, popup.getStandardExportComboBox().getItemCount());
        List<String> entries = new ArrayList<>();
        String xml = unzip(dir.resolve("suspensions.zip"), entries);
        assertEquals(List.of("MREF0000000102.xml"), entries);
        assertTrue(xml.contains("<cancellationReason>SP01</cancellationReason>"));
        // No loose .gz or .xml copy of the suspension may be left beside the zip.
        assertTrue(Files.notExists(dir.resolve("MREF0000000102.gz")) && Files.notExists(dir.resolve("MREF0000000102.xml")));
    }

    @Test
    void withNoListHandedInTheSelectedMandateIsExportedAsTheOnlyOneListed() throws IOException {
        choose(host.getMandateCombo(), "MREF0000000102 - INS-2002 - INIsuspended");
        fire("exportMandates");
        // Cast to MandateExportPopup rather than the panel type because setDataToExport and
        // setSelectedMandatePrintExportTO are called on it.
        MandateExportPopup popup = (MandateExportPopup) flow().getCurrentScreen();
        onEdt(() -> {
            // With the list set to null and the selected mandate handed in, the export must fall
            // back to that one mandate, as the single-entry zip below shows.
            popup.setDataToExport(null);
            popup.setSelectedMandatePrintExportTO(host.getSelectedMandateTO());
            return null;
        });
        choose(popup.getStandardExportComboBox(), MandateExportPanel.XML_FORMAT_NAME);
        DialogResponder.chooseFile(dir.resolve("suspension").toFile());
        onEdt(() -> {
            popup.getExportButton().doClick();
            return null;
        });
        List<String> entries = new ArrayList<>();
        String xml = unzip(dir.resolve("suspension.zip"), entries);
        assertEquals(List.of("MREF0000000102.xml"), entries);
        assertTrue(xml.contains("<mandateReferenceNumber>MREF0000000102</mandateReferenceNumber>"));
        assertSame(host, flow().getCurrentScreen());
    }

    @Test
    void aMandatesDetailsAreExportedAndASuspendedOnesSuspensionFileToo() throws IOException {
        choose(host.getMandateCombo(), "MREF0000000101 - GYM-1001 - Active");
        fire("viewMandate");
        MandateExportPanel popup = exportTo("export", MandateExportPanel.CSV_FORMAT_NAME, dir.resolve("details"));
        // For an active mandate's details only one format, CSV, is offered; each line is a label
        // key and its value.
        assertEquals(1, popup.getStandardExportComboBox().getItemCount());
        List<String> lines = Files.readAllLines(dir.resolve("details.csv"));
        assertTrue(lines.contains("INIstatus,Active"));
        assertTrue(lines.contains("INIfrequency,INImonthly"));
        assertTrue(lines.contains("PAY_INIoriginationType,PAY_INIoriginationMobileOnRecord"));
        fire("back");

        choose(host.getMandateCombo(), "MREF0000000102 - INS-2002 - INIsuspended");
        fire("viewMandate");
        // The suspended mandate's details also offer the flat file. It is zipped as one .txt entry
        // named after the reference.
        exportTo("export", MandateExportPanel.FLAT_FILE_FORMAT_NAME, dir.resolve("suspension"));
        List<String> entries = new ArrayList<>();
        String flat = unzip(dir.resolve("suspension.zip"), entries);
        assertEquals(List.of("MREF0000000102.txt"), entries);
        // Fixed columns traced through the first 58 characters: the 14-character reference is
        // padded to 22 and the contract reference to 14 (36 so far). The creditor name is cut to
        // its first 10 characters, "ACME INSUR" (46), and a 12-character name fills columns 46 to
        // 58.
        assertEquals("MREF0000000102        INS-2002      ACME INSURMary Dlamini", flat.substring(0, 58));
        // The record ends with a number field padded to 19 characters and then reason code SP01,
        // the same reason the XML export carries.
        assertTrue(flat.trim().endsWith("10012345678        SP01"));
    }

    @Test
    void anInstructionsDetailsAreExportedAsAMandatesAre() throws IOException {
        choose(host.getInstructionCombo(), "NEW-4004 - INIinitiation - INIpendingFeedback");
        onEdt(() -> {
            // The instruction's view button is found by its action key, not its label, and
            // clicked.
            ComponentFinder.find(host, SBNavButton.class, b -> "viewInstruction".equals(b.getActionKey())).doClick();
            return null;
        });
        MandatesDetailView view = (MandatesDetailView) flow().getCurrentScreen();
        onEdt(() -> {
            view.getExportButton().doClick();
            return null;
        });
        MandateExportPanel popup = (MandateExportPanel) flow().getCurrentScreen();
        // No format is picked here; the test reads instruction.csv, so the default format of this
        // popup must be CSV.
        DialogResponder.chooseFile(dir.resolve("instruction").toFile());
        onEdt(() -> {
            popup.getExportButton().doClick();
            return null;
        });
        List<String> lines = Files.readAllLines(dir.resolve("instruction.csv"));
        assertTrue(lines.contains("INIcontractReference,NEW-4004"));
        assertTrue(lines.contains("INIstatus,INIpendingFeedback"));
        assertTrue(lines.contains("INIfrequency,INImonthly"));
        // Exporting from the detail view returns to that view, not to the host.
        assertSame(view, flow().getCurrentScreen());
    }

    /**
     * Entries are read in stored order. Each name goes into the caller's list, and each entry's
     * bytes, read to the end of that entry, are decoded as UTF-8 and appended to one string. With
     * a single entry the string is that entry's whole content.
     */
    private static String unzip(Path zip, List<String> entries) throws IOException {
        StringBuilder content = new StringBuilder();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                entries.add(entry.getName());
                content.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return content.toString();
    }
}
