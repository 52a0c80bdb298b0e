/*
 * Edits instructions inside a copy of a stored collection batch and checks what submitting the
 * copy stores. Each test starts the program and opens the collections host, then opens a batch,
 * copies it, selects the copy's first instruction and edits it. Edits go back to the copy with
 * AddToBatch, and the copy view is kept in a field so tests can check the flow returned to it.
 * Batch rows are asserted only after the copy's submit.
 */
package za.co.sb.payments.client.collection.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.collection.CollectionTestSupport.chooseFile;
import static za.co.sb.payments.client.collection.CollectionTestSupport.click;
import static za.co.sb.payments.client.collection.CollectionTestSupport.day;
import static za.co.sb.payments.client.collection.CollectionTestSupport.openBatch;
import static za.co.sb.payments.client.collection.CollectionTestSupport.rows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.collection.view.CollectionDetailsScreen;
import za.co.sb.payments.client.collection.view.CollectionsHost;
import za.co.sb.payments.client.collection.view.CopyCollectionBatchView;
import za.co.sb.payments.client.collection.view.ImportTransactionPopup;
import za.co.sb.payments.client.instructions.view.CutOffProcessingOptionsPopup;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;

class EditCollectionInstructionTest {

    private MainWindow window;
    private CollectionsHost host;
    /**
     * Set by whichever path opens the copy, so assertions can check that the flow came back to it.
     */
    private CopyCollectionBatchView copy;

    /**
     * A fresh temporary directory per test holds the import file.
     */
    @TempDir
    Path dir;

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

    /**
     * Uses flow actions rather than buttons on batch 6102, and always edits row 0 of the copy.
     */
    private EditCollectionInstruction editFirstInstructionOfACopy() {
        openBatch(host, "6102");
        fire("CopyBatch");
        copy = (CopyCollectionBatchView) flow().getCurrentScreen();
        onEdt(() -> {
            copy.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().setRowSelectionInterval(0, 0);
            return null;
        });
        fire("EditInstruction");
        return (EditCollectionInstruction) flow().getCurrentScreen();
    }

    @Test
    void editsAnInstructionOfACopiedBatchBeforeItIsSubmitted() {
        EditCollectionInstruction edit = editFirstInstructionOfACopy();
        SBAbstractTable3 debits = onEdt(() -> edit.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3());
        assertEquals("Sipho Ndlovu", onEdt(() -> debits.getDataForRow(0).getValue("CounterPartyName")));

        onEdt(() -> {
            // Raising the first debit to 650.00 must make the copy total 1150.00, so the other
            // debits of batch 6102 must sum to 500.00.
            debits.setValueAt("650.00", 0, "Amount");
            return null;
        });
        fire("AddToBatch");

        assertSame(copy, flow().getCurrentScreen());
        assertEquals("650.00", onEdt(() -> copy.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable()
                .getDataForRow(0).getValue("Amount")));
        onEdt(() -> {
            // The submit button is clicked directly, and the new batch is the last row of
            // colbatches.
            copy.getCopyCollectionBatchPnl().getSubmitBtn().doClick();
            return null;
        });
        List<Map<String, String>> batches = rows("colbatches");
        assertEquals("1150.00", batches.get(batches.size() - 1).get("displayAmount"));
    }

    @Test
    void anInstructionEditedPastItsInstrumentsCutOffIsReleasedAsTheUserChooses() {
        // Takes the same path as the helper, but through buttons and on batch 6101.
        CollectionDetailsScreen batch = openBatch(host, "6101");
        click(batch, "PAY_INIcopyBatch");
        copy = (CopyCollectionBatchView) flow().getCurrentScreen();
        onEdt(() -> {
            copy.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().setRowSelectionInterval(0, 0);
            return null;
        });
        click(copy, "PAY_INIeditInstruction");
        EditCollectionInstruction edit = (EditCollectionInstruction) flow().getCurrentScreen();
        onEdt(() -> {
            // Today's value date brings the instrument's cut-off into play when the instruction is
            // added back to the copy.
            edit.getDetailsPnl().getValueDateTxt().getTxtDate().setText(day(0));
            return null;
        });

        // the same-day instrument's cut-off has passed today for the debit from another bank
        click(edit, "PAY_INIaddToBatch");
        CutOffProcessingOptionsPopup options = (CutOffProcessingOptionsPopup) flow().getCurrentScreen();
        onEdt(() -> {
            // Releasing keeps today's date: the stored executionDate is expected to equal day(0)
            // with dashes.
            options.getOptionCmbox().setSelectedItem("PAY_INIreleaseInstruction");
            return null;
        });
        click(options, "INIselect");
        assertSame(copy, flow().getCurrentScreen());
        click(copy, "INIsubmit");

        List<Map<String, String>> instructions = rows("colinstructions");
        assertEquals(day(0).replace('/', '-'), instructions.get(instructions.size() - 1).get("executionDate"));
        assertTrue(DialogResponder.getMessages().contains("WRNcutOffBreachedHighLightedTransaction"));
    }

    @Test
    void importsDebitsFromAFileIntoTheInstructionEdited() throws Exception {
        EditCollectionInstruction edit = editFirstInstructionOfACopy();
        File file = dir.resolve("debits.csv").toFile();
        // One five-column debit row ending in a newline.
        Files.write(file.toPath(), "Nomsa Zulu,62004455661,250655,150.00,JUL-NZ\n".getBytes());
        click(edit, "INIimportTransactions");
        ImportTransactionPopup popup = (ImportTransactionPopup) flow().getCurrentScreen();
        // The Browse button opens a file chooser, and chooseFile picks the file in it.
        chooseFile(ComponentFinder.button(popup, "INIbrowse"), file);
        click(popup, "PAY_INIimport");

        assertSame(edit, flow().getCurrentScreen());
        SBAbstractTable3 debits = onEdt(() -> edit.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3());
        // Imported debits are appended, so the table's last row holds the imported name.
        assertEquals("Nomsa Zulu", onEdt(() -> debits.getDataForRow(debits.getRowCount() - 1).getValue("CounterPartyName")));
    }
}
