/*
 * Opens an instruction from a batch's details screen and checks several things: the fields the
 * instruction screen shows, its debits, the audit report it prints, the way back to the batch, and
 * deleting one debit. After a delete, the stored instruction and batch totals are read back. Each
 * test gets its own program window from start and loses it in stop.
 */
package za.co.sb.payments.client.collection.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.collection.CollectionTestSupport.openBatch;
import static za.co.sb.payments.client.collection.CollectionTestSupport.openInstruction;
import static za.co.sb.payments.client.collection.CollectionTestSupport.row;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class CollectionInstructionDetailsScreenTest {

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
    void showsAProcessedInstructionWithItsDebitsAndPrintsItsAuditReport() {
        CollectionDetailsScreen batch = openBatch(host, "6104");
        // openInstruction works from the batch screen, which the flow keeps, so going back returns
        // to that same object.
        CollectionInstructionDetailsScreen screen = openInstruction(batch, "6205");

        assertEquals("6205", onEdt(() -> screen.getInstructionIdTxt().getText()));
        assertEquals("001466778", onEdt(() -> screen.getAccountNumberTxt().getText()));
        assertEquals("2", onEdt(() -> screen.getNoOfTransactionsTxt().getText()));
        // The table is fetched on the event thread, and each of its rows is then read through
        // onEdt as well.
        SBTable3 debits = onEdt(() -> screen.getCollTransactionsPnl().getSBTable3());
        assertEquals("Priya Govender", onEdt(() -> debits.getDataForRow(0).getValue("AccountOwnerName")));
        assertEquals("F", onEdt(() -> debits.getDataForRow(1).getValue("StatusDesc")));

        fire("PrintFinalAuditReport");
        List<ReportPrinter.PrintedReport> printed = ReportPrinter.getPrinted();
        ReportPrinter.PrintedReport report = printed.get(printed.size() - 1);
        assertEquals("CollectionInstructionAuditReport", report.getName());
        // Report rows follow the order of the debits table, so row 1 is the second debit.
        assertEquals("Thabo Molefe", report.getRows().get(1).get("AccountOwnerName"));

        fire("BackToBatchDetailsList");
        // Going back shows the very batch screen opened above, not a new one.
        assertSame(batch, flow().getCurrentScreen());
    }

    @Test
    void deletesADebitOfAnApprovedInstruction() {
        CollectionInstructionDetailsScreen screen = openInstruction(openBatch(host, "6102"), "6203");
        onEdt(() -> {
            // Selects the second debit, at index 1, for the delete that follows.
            screen.getCollTransactionsPnl().getSBTable3().setRowSelectionInterval(1, 1);
            return null;
        });
        fire("DeleteSelected");

        // The debit changes status, and both the instruction amount and the batch display amount
        // drop by its value; one row is left.
        assertEquals("TD", row("coltransactions", "transactionId", "7309").get("statusCode"));
        assertEquals("300.00", row("colinstructions", "instructionKey", "6203").get("amount"));
        assertEquals("800.00", row("colbatches", "instructionGroupKey", "6102").get("displayAmount"));
        assertEquals(1, onEdt(() -> screen.getCollTransactionsPnl().getSBTable3().getRowCount()));
    }
}
