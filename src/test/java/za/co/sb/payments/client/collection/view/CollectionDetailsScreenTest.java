/*
 * Exercises the batch details screen against the program's stored tables. Each test opens a batch
 * by key from the collections host and triggers an action, either with fire or by clicking a
 * button. It then reads rows back with row and rows and checks the screen's fields, the messages,
 * the printed reports or the state of the buttons. Permissions are switched off through system
 * properties inside try/finally, so they are cleared even when an assertion fails. start and stop
 * give each test its own program window.
 */
package za.co.sb.payments.client.collection.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.collection.CollectionTestSupport.openBatch;
import static za.co.sb.payments.client.collection.CollectionTestSupport.row;
import static za.co.sb.payments.client.collection.CollectionTestSupport.rows;

import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;

class CollectionDetailsScreenTest {

    private MainWindow window;
    /**
     * The collections screen the batches are opened from; actions that finish a batch return the
     * flow to it.
     */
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
    void approvesACapturedBatchAndListsItAsApproved() {
        CollectionDetailsScreen screen = openBatch(host, "6101");
        // Every read of a Swing component goes through onEdt, so it happens on the event thread.
        assertEquals("CA", onEdt(() -> screen.getStatusTxt().getText()));
        assertEquals(1, onEdt(() -> screen.getCollectionListPnl().getInstructionListTbl().getSBTable3().getRowCount()));
        // shown reads the rendered text, so this checks how the date is displayed, not how it is
        // stored.
        assertEquals("2099/06/10", onEdt(() -> shown(screen.getCollectionListPnl().getInstructionListTbl().getSBTable3(), 0,
                "ExecutionDate")));
        // The approve button is looked up by its label key; its enabled state depends on the
        // approve permission (see approvesOnlyWithTheApprovePermission).
        assertTrue(onEdt(() -> ComponentFinder.button(screen, "PAY_INIapprove").isEnabled()));

        // fire triggers the named action; the batch's stored status then changes, the newest audit
        // row records the event, and the host is shown again with the approval message first.
        fire("Approve");

        assertEquals("AA", row("colbatches", "instructionGroupKey", "6101").get("status"));
        List<Map<String, String>> audits = rows("colaudit");
        // Audit rows are appended, so the last one belongs to this approval.
        assertEquals("Approved", audits.get(audits.size() - 1).get("event"));
        assertSame(host, flow().getCurrentScreen());
        assertEquals("PAY_MSGcollectionBatchApproved", host.getMessages().get(0).getKey());
    }

    @Test
    void takesAsManyAuthorisersAsTheTypeNeedsEachOnce() {
        openBatch(host, "6102");
        // One authorisation changes the stored status; reopening as the same user leaves the
        // authorise button disabled, since each authoriser counts only once.
        fire("AuthoriseId");
        assertEquals("PA", row("colbatches", "instructionGroupKey", "6102").get("status"));

        CollectionDetailsScreen again = openBatch(host, "6102");
        assertFalse(onEdt(() -> again.getBatchCollectionButtonPnl().getAuthoriseBtn().isEnabled()));
    }

    @Test
    void authorisesABatchAboveTheOverallLimitOnlyOnceTheUserGoesOn() {
        openBatch(host, "6105");
        fire("AuthoriseId");

        // The limit warning is recorded, yet the authorisation completes: the batch and its
        // instruction end with the same status and the host is current.
        assertTrue(DialogResponder.getMessages().contains("PAY_WRNoverallCollLimitExceeded"));
        assertEquals("IP", row("colbatches", "instructionGroupKey", "6105").get("status"));
        assertEquals("IP", row("colinstructions", "instructionKey", "6206").get("statusCode"));
        assertSame(host, flow().getCurrentScreen());
    }

    @Test
    void auditsAnAuthorisedBatchAndPrintsItsAuditReport() {
        openBatch(host, "6103");
        fire("AuditCollection");

        assertEquals("IP", row("colbatches", "instructionGroupKey", "6103").get("status"));
        // Reports are appended as they print, so the last one belongs to this action.
        List<ReportPrinter.PrintedReport> printed = ReportPrinter.getPrinted();
        ReportPrinter.PrintedReport report = printed.get(printed.size() - 1);
        assertEquals("CollectionAuditReport", report.getName());
        assertEquals("6204", report.getRows().get(0).get("InstructionKey"));
    }

    @Test
    void printsTheInterimAuditReportOfABatchUploadedFromAFile() {
        CollectionDetailsScreen screen = openBatch(host, "6106");
        onEdt(() -> {
            // The print button is clicked directly rather than through fire.
            screen.getCollectionListPnl().getPrintAuditBtn().doClick();
            return null;
        });
        List<ReportPrinter.PrintedReport> printed = ReportPrinter.getPrinted();
        ReportPrinter.PrintedReport report = printed.get(printed.size() - 1);
        assertEquals("CollectionInterimPartialAuditReport", report.getName());
        assertEquals("JUL-DEBITS", report.getRows().get(0).get("CustomerBatchRef"));
        // The report object is read through a static getter on the screen class; the first
        // instruction of the last print counts two error-free transactions.
        assertEquals(2, CollectionDetailsScreen.getBatchAuditReportTO().getInstructionAuditReportListTO()
                .getInstructionAuditReportTOList().get(0).getInstructionTotalsTO().getTotalOfErrorFreeTransaction());
    }

    @Test
    void deletesTheSelectedInstructionsOfAnApprovedBatch() {
        CollectionDetailsScreen screen = openBatch(host, "6102");
        onEdt(() -> {
            // Row 0 is selected first, because the delete acts only on the selected rows.
            screen.getCollectionListPnl().getInstructionListTbl().getSBTable3().setRowSelectionInterval(0, 0);
            return null;
        });
        fire("DeleteSelected");

        // The instruction and its debit change status, the batch amount drops to what remains, and
        // the table keeps one row.
        assertEquals("ID", row("colinstructions", "instructionKey", "6202").get("statusCode"));
        assertEquals("TD", row("coltransactions", "transactionId", "7303").get("statusCode"));
        assertEquals("500.00", row("colbatches", "instructionGroupKey", "6102").get("displayAmount"));
        assertEquals(1, onEdt(() -> screen.getCollectionListPnl().getInstructionListTbl().getSBTable3().getRowCount()));
    }

    @Test
    void approvesOnlyWithTheApprovePermission() {
        // The property is cleared in finally so that later tests run with the permission back.
        System.setProperty("permission.CollectionsManageOrders-CollectionsApprove", "off");
        try {
            CollectionDetailsScreen screen = openBatch(host, "6101");
            assertFalse(onEdt(() -> ComponentFinder.button(screen, "PAY_INIapprove").isEnabled()));
        } finally {
            System.clearProperty("permission.CollectionsManageOrders-CollectionsApprove");
        }
    }

    @Test
    void aUserWhoMayNotAuthoriseSelectsAnInstructionButMayNotDeleteIt() {
        System.setProperty("permission.CollectionsManageOrders-CollectionsAuthorise", "off");
        try {
            CollectionDetailsScreen screen = openBatch(host, "6102");
            onEdt(() -> {
                screen.getCollectionListPnl().getInstructionListTbl().getSBTable3().setRowSelectionInterval(0, 0);
                return null;
            });
            // Selecting a row is still allowed; only the delete button depends on the authorise
            // permission.
            assertFalse(onEdt(() -> screen.getCollectionListPnl().getDeleteSelectedBtn().isEnabled()));
        } finally {
            System.clearProperty("permission.CollectionsManageOrders-CollectionsAuthorise");
        }
    }

    /** The text the table draws in the cell of the row and data key. */
    private static String shown(SBTable3 table, int row, String key) {
        // Maps the data key to its model column and then to the view column, since the view may
        // order columns differently from the model.
        int column = table.convertColumnIndexToView(table.getTableModel().getColumnDefinitionIndex(key));
        // Runs the cell's renderer as painting would and reads the label text; the cast requires
        // the renderer to return a JLabel.
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
    }
}
