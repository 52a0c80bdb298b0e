/*
 * Exports debits through popups opened by the ExportAuditId action, either from a batch or from
 * one instruction. pickFormat selects a format by index in the popup's combo. chooseFile drives
 * the proceed button's file dialog to a file in the JUnit temporary directory, and the test then
 * reads the written lines back. Proceeding with no format chosen keeps the popup open with a
 * mandatory-selection error.
 */
package za.co.sb.payments.client.collection.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.collection.CollectionTestSupport.chooseFile;
import static za.co.sb.payments.client.collection.CollectionTestSupport.openBatch;
import static za.co.sb.payments.client.collection.CollectionTestSupport.openInstruction;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;

class ExportCollectionPopupsTest {

    /**
     * JUnit creates this directory for each test and deletes it afterwards, so the files written
     * never outlive a test.
     */
    @TempDir
    Path dir;

    private MainWindow window;
    private CollectionsHost host;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        host = openFromMenu(window, "PAY_INIcollections");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void exportsTheDebitsOfABatchAsCsv() throws Exception {
        CollectionDetailsScreen batch = openBatch(host, "6102");
        fire("ExportAuditId");
        ExportBatchCollectionPopup popup = (ExportBatchCollectionPopup) flow().getCurrentScreen();
        // Index 0 selects the comma-separated format.
        pickFormat(popup, 0);

        File file = dir.resolve("batch.csv").toFile();
        chooseFile(ComponentFinder.button(popup, "INIproceed"), file);

        List<String> lines = Files.readAllLines(file.toPath());
        // Four lines: one before the batch's three debits; the first debit line starts with the
        // batch key.
        assertEquals(4, lines.size());
        assertTrue(lines.get(1).startsWith("6102,"));
        // Checked as a run of fields between commas, so the line's other columns may vary.
        assertTrue(lines.get(1).contains(",2099/06/12,ZAR,7303,Sipho Ndlovu,62001234001,250655,500.00,SN-MAY,"));
        assertTrue(lines.get(3).contains(",7309,Lerato Mahlangu,"));
        assertSame(batch, flow().getCurrentScreen());
    }

    @Test
    void exportsTheDebitsOfAProcessedInstructionInTheFixedFormat() throws Exception {
        CollectionInstructionDetailsScreen instruction = openInstruction(openBatch(host, "6104"), "6205");
        fire("ExportAuditId");
        ExportCollectionInstructionPopup popup = (ExportCollectionInstructionPopup) flow().getCurrentScreen();
        // Index 1 selects the fixed format; its lines are checked by substrings, not by column
        // positions.
        pickFormat(popup, 1);

        File file = dir.resolve("instruction.txt").toFile();
        chooseFile(ComponentFinder.button(popup, "INIproceed"), file);

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(3, lines.size());
        assertTrue(lines.get(1).startsWith("6205") && lines.get(1).contains("2024/05/06"));
        assertTrue(lines.get(1).contains("Priya Govender"));
        // trim drops trailing spaces, so the check sees the last real character of the line.
        assertTrue(lines.get(2).contains("Thabo Molefe") && lines.get(2).trim().endsWith("F"));
        // After the export the flow returns to the screen it started from.
        assertSame(instruction, flow().getCurrentScreen());
    }

    @Test
    void asksForAFormatBeforeExportingABatch() {
        openBatch(host, "6102");
        fire("ExportAuditId");
        ExportBatchCollectionPopup popup = (ExportBatchCollectionPopup) flow().getCurrentScreen();

        onEdt(() -> {
            // Proceeding with the combo left unchosen triggers the mandatory check.
            ComponentFinder.button(popup, "INIproceed").doClick();
            return null;
        });

        assertEquals("gERRmandatoryFieldSelection", popup.getMessages().get(0).getKey());
        assertSame(popup, flow().getCurrentScreen());
    }

    /**
     * Takes a Container so that both popup types can use it; the combo is found by type, not by
     * name.
     */
    private static void pickFormat(java.awt.Container popup, int index) {
        onEdt(() -> {
            ComponentFinder.find(popup, SBJComboBox.class).setSelectedIndex(index);
            return null;
        });
    }
}
