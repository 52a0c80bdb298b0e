/*
 * Copies a batch through the copy view opened from the batch details screen. Tests may change an
 * instruction's value date before submitting the copy, and then check what was stored: the copy's
 * status, its amount, its debtors and its value dates. They also check the refusals for a past
 * value date and for a user without the capture permission. submit clicks the view's button on the
 * event thread. rows reads the stored tables back, and the newest batch is always taken to be the
 * last row.
 */
package za.co.sb.payments.client.collection.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.collection.CollectionTestSupport.day;
import static za.co.sb.payments.client.collection.CollectionTestSupport.openBatch;
import static za.co.sb.payments.client.collection.CollectionTestSupport.rows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class CopyCollectionBatchViewTest {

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
    void copiesABatchIntoANewOneToBeApproved() {
        CollectionDetailsScreen batch = openBatch(host, "6102");
        fire("CopyBatch");
        CopyCollectionBatchView copy = (CopyCollectionBatchView) flow().getCurrentScreen();
        // The copy view lists both instructions of the source batch before anything is changed.
        assertEquals(2, onEdt(() -> copy.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().getRowCount()));

        submit(copy);

        List<Map<String, String>> batches = rows("colbatches");
        Map<String, String> copied = batches.get(batches.size() - 1);
        assertEquals("CA", copied.get("status"));
        assertEquals("1000.00", copied.get("displayAmount"));
        // Debtors of the copy are gathered by joining batch to instruction on the group key and
        // instruction to debit on the instruction key, in stored order.
        List<String> debtors = new ArrayList<>();
        for (Map<String, String> instruction : rows("colinstructions")) {
            if (copied.get("instructionGroupKey").equals(instruction.get("instructionGroupKey"))) {
                for (Map<String, String> debit : rows("coltransactions")) {
                    if (instruction.get("instructionKey").equals(debit.get("instructionKey"))) {
                        debtors.add(debit.get("accountOwnerName"));
                    }
                }
            }
        }
        // Three debtors spread over the two copied instructions, in the order they were stored.
        assertEquals(List.of("Sipho Ndlovu", "Johan van der Merwe", "Lerato Mahlangu"), debtors);
        // After a successful submit the source batch screen is current again, with the success
        // message first.
        assertSame(batch, flow().getCurrentScreen());
        assertEquals("PAY_MSGCollectionSuccess", batch.getMessages().get(0).getKey());
    }

    @Test
    void submitsNoCopyWithAValueDateThatHasPassed() {
        // Counted before the copy so the refused submit can be shown to add no batch.
        int batches = rows("colbatches").size();
        openBatch(host, "6102");
        fire("CopyBatch");
        CopyCollectionBatchView copy = (CopyCollectionBatchView) flow().getCurrentScreen();
        onEdt(() -> {
            copy.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().getDataForRow(1)
                    .addValue("ExecutionDate", String.valueOf(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
            return null;
        });

        submit(copy);

        assertEquals(batches, rows("colbatches").size());
        assertSame(copy, flow().getCurrentScreen());
        // The copy view stays current, showing the past-date error.
        assertEquals("gERRdateEnteredcantPastDate", copy.getMessages().get(0).getKey());
    }

    @Test
    void aValueDateTypedIntoItsCellIsTheCopysValueDate() {
        openBatch(host, "6102");
        fire("CopyBatch");
        CopyCollectionBatchView copy = (CopyCollectionBatchView) flow().getCurrentScreen();
        SBErrorTable instructions = copy.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable();
        onEdt(() -> {
            // The column is found and drawn the same way as in shown in
            // CollectionDetailsScreenTest.
            int column = instructions.convertColumnIndexToView(instructions.getTableModel().getColumnDefinitionIndex("ExecutionDate"));
            String shown = ((JLabel) instructions.prepareRenderer(instructions.getCellRenderer(1, column), 1, column)).getText();
            assertTrue(instructions.editCellAt(1, column));
            JTextField cell = (JTextField) instructions.getEditorComponent();
            // The editor must open on the same text the renderer shows, so editing starts from the
            // displayed date.
            assertEquals(shown, cell.getText());
            cell.setText(day(3));
            // stopCellEditing returns true only when the editor accepts the typed text and commits
            // it to the row.
            assertTrue(instructions.getCellEditor().stopCellEditing());
            return null;
        });

        submit(copy);

        List<Map<String, String>> batches = rows("colbatches");
        String copied = batches.get(batches.size() - 1).get("instructionGroupKey");
        List<String> days = new ArrayList<>();
        for (Map<String, String> instruction : rows("colinstructions")) {
            if (copied.equals(instruction.get("instructionGroupKey"))) {
                days.add(instruction.get("executionDate"));
            }
        }
        // Stored dates use hyphens where typed dates use slashes; index 1 is the copy's second
        // instruction, the row that was edited.
        assertEquals(day(3).replace('/', '-'), days.get(1));
    }

    @Test
    void copiesOnlyForAUserWhoMayCaptureCollections() {
        // Removing the permission row before the batch is opened is enough: the copy is refused
        // and the batch screen keeps the access error.
        rows("permissions").removeIf(permission -> "CollectionsCollectionsItemized".equals(permission.get("permission")));
        CollectionDetailsScreen batch = openBatch(host, "6102");
        fire("CopyBatch");

        assertSame(batch, flow().getCurrentScreen());
        assertEquals("PAY_ERRnoCollectionTypeAccess", batch.getMessages().get(0).getKey());
    }

    /**
     * Clicks the submit button on the event thread, as the user would.
     */
    private static void submit(CopyCollectionBatchView copy) {
        onEdt(() -> {
            copy.getCopyCollectionBatchPnl().getSubmitBtn().doClick();
            return null;
        });
    }
}
