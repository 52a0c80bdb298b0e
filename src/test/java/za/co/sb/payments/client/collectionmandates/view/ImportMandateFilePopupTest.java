/*
 * Drives the mandate import popup end to end: each test starts the program, opens the popup from
 * the menu, gives it a file through the Browse chooser or by typing a path, presses Import, and
 * checks the result. The checks cover the popup's messages, the flow's current screen and the
 * newest row the server stored in its mandatefiles table. The typePath and browse helpers reach
 * the same path field and Browse button. lastFile reads the store through the flow service, so
 * each check describes the Import press just before it.
 */
package za.co.sb.payments.client.collectionmandates.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;
import za.co.sb.server.standin.ServerStandIn;

/** A mandate file picked is uploaded to the server and its name handed back. */
class ImportMandateFilePopupTest {

    /**
     * JUnit gives each test its own temporary directory, so files written here never clash between
     * tests.
     */
    @TempDir
    Path dir;

    private MainWindow window;
    private ImportMandateFilePopup popup;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        popup = openFromMenu(window, "PAY_INIimportMandateFile");
    }

    @AfterEach
    void stop() {
        // Disposes every open window, not only the main one, so a popup or chooser left open by a
        // failed test is closed before the next test starts.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    @Test
    void aMandateFileIsUploadedAndItsNameHandedBack() throws Exception {
        // The blank middle line is expected not to count, so this three-line file gives a record
        // count of 2.
        browse(Files.writeString(dir.resolve("mandates.csv"), "M1,GYM-1001\n\nM2,INS-2002\n").toFile());
        fire("Import");
        // A successful import closes the popup, leaving the flow with no current screen, and hands
        // the main window only the file's name, without its directory.
        assertNull(flow().getCurrentScreen());
        assertEquals("mandates.csv", window.getPickedValue());
        Map<String, String> file = lastFile();
        assertEquals("2", file.get("recordCount"));
        assertEquals("Uploaded", file.get("status"));
    }

    @Test
    void aFileIsAskedForAndEmptyOrEncryptedFilesAreStoredAsTheyAre() throws Exception {
        SBTextField path = onEdt(() -> ComponentFinder.named(popup, SBTextField.class, "txtBrowsePath"));
        // Pressing Import before any path is given is expected to report the mandatory-field
        // error.
        fire("Import");
        assertEquals("gERRmandatoryField", popup.getMessages().get(0).getKey());
        onEdt(() -> {
            path.setText(dir.resolve("missing.csv").toString());
            return null;
        });
        fire("Import");
        assertEquals("PAY_ERRinvalidFilePath", popup.getMessages().get(0).getKey());
        // After an invalid path the popup stays open so the path can be corrected.
        assertSame(popup, flow().getCurrentScreen());

        // A file holding only a newline is still stored, but as Rejected, and the no-records issue
        // is logged on the popup.
        browse(Files.writeString(dir.resolve("empty.csv"), "\n").toFile());
        fire("Import");
        assertEquals("Rejected", lastFile().get("status"));
        assertEquals("ERRfileHasNoRecords", popup.getIssueLog().getIssues().get(0).getMessageCode());

        // The popup is opened afresh so the encrypted-file check starts from a new screen.
        popup = openFromMenu(window, "PAY_INIimportMandateFile");
        // The stored name keeps only the part before the -checksum suffix, and the size 9 is the
        // byte length of the word encrypted.
        browse(Files.writeString(dir.resolve("run7.csv-checksum1234.rsa"), "encrypted").toFile());
        fire("Import");
        assertEquals("run7.csv", lastFile().get("fileName"));
        assertEquals("Received", lastFile().get("status"));
        assertEquals("9", lastFile().get("fileSize"));
    }

    @Test
    void theFileAtThePathTypedInIsUploaded() throws Exception {
        // Subdirectory b lets a second file share the name mandates.csv while holding a different
        // number of records.
        Files.createDirectories(dir.resolve("b"));
        typePath(Files.writeString(dir.resolve("typed.csv"), "M1,GYM-1001\n").toFile());
        fire("Import");
        assertEquals("1", lastFile().get("recordCount"));

        popup = openFromMenu(window, "PAY_INIimportMandateFile");
        browse(Files.writeString(dir.resolve("mandates.csv"), "M1,GYM-1001\n").toFile());
        // Both a browsed and a typed path are set before Import; the count of 2 matches only the
        // typed b/mandates.csv, so the typed path is the one uploaded.
        typePath(Files.writeString(dir.resolve("b/mandates.csv"), "M1,GYM-1001\nM2,INS-2002\n").toFile());
        fire("Import");
        assertEquals("2", lastFile().get("recordCount"));
    }

    /**
     * Sets the path field's text directly on the event thread, leaving it as typing would, without
     * going through the chooser.
     */
    private void typePath(File file) {
        SBTextField path = onEdt(() -> ComponentFinder.named(popup, SBTextField.class, "txtBrowsePath"));
        onEdt(() -> {
            path.setText(file.toString());
            return null;
        });
    }

    /**
     * Assumes the flow service is a ServerStandIn and that at least one mandatefiles row exists;
     * otherwise the cast or the get at index size minus one fails.
     */
    private static Map<String, String> lastFile() {
        List<Map<String, String>> files = ((ServerStandIn) flow().getFlowService()).getStore().rows("mandatefiles");
        return files.get(files.size() - 1);
    }

    /** Presses Browse and picks the file in the file chooser it opens. */
    private void browse(File file) throws Exception {
        ClientTestSupport.chooseFile(onEdt(() -> ComponentFinder.find(popup, JButton.class, b -> "INIbrowse".equals(b.getText()))), file);
    }
}
