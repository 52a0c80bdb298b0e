/*
 * Checks that dates and times stored by the server are shown in the server's zone,
 * Africa/Johannesburg, while the JVM default zone is Asia/Tokyo, seven hours ahead. Any value
 * rendered in the machine's zone instead would move into the next day from 17:00 onward. Each test
 * switches the default zone before starting the program, drives a screen through ClientTestSupport
 * and the Bills, Export and AVS helpers, then reads back the shown, printed or exported text. The
 * default zone belongs to the whole JVM, so start and stop must bracket every test.
 */
package za.co.sb.payments.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.button;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.column;
import static za.co.sb.payments.client.instructions.view.ExportScreens.click;
import static za.co.sb.payments.client.instructions.view.ExportScreens.find;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.client.avs.AVSScreens;
import za.co.sb.payments.client.avs.view.AVSBatchDetailView;
import za.co.sb.payments.client.avs.view.AVSSearchListView;
import za.co.sb.payments.client.bills.view.BillSearchListView;
import za.co.sb.payments.client.bills.view.BillsDetailView;
import za.co.sb.payments.client.instructions.view.ExportScreens;
import za.co.sb.payments.client.instructions.view.tpp.CopyBatchView;
import za.co.sb.payments.client.instructions.view.tpp.ThirdPartyPaymentsHost;
import za.co.sb.payments.client.transactionsreports.history.view.PaymentHistoryHost;
import za.co.sb.payments.client.transactionsreports.history.view.treetable.PaymentHistoryTreeTable;

/** Days and times show as the server keeps them (its zone, Africa/Johannesburg) on a machine far east of it. */
class ServerTimeZoneTest {

    /**
     * Initialised when JUnit builds the test instance, which is before start runs, so it holds the
     * machine's real zone and not Tokyo.
     */
    private final TimeZone machineZone = TimeZone.getDefault();

    @TempDir
    File dir;

    private MainWindow window;

    @BeforeEach
    void start() {
        // Set before the program starts, so everything the program sets up at startup already sees
        // Tokyo as the machine zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        ExportScreens.closeAll();
        // Restores the JVM-wide default so tests run later in the same JVM are not left in Tokyo;
        // closeAll runs first, while Tokyo is still the default.
        TimeZone.setDefault(machineZone);
    }

    @Test
    void aBillsDueDayInTheListTheDetailsAndThePrint() {
        BillSearchListView list = openFromMenu(window, "INIsearchBills");
        SBTable3 table = list.getBillTable().getSBTable3();
        // The bill is found by its BillID value rather than by a fixed row position.
        int row = column(table, "BillID").indexOf("3001");
        assertEquals("2099/06/30", table.getDataForRow(row).getValue("DueDate"));
        // Selection and the detail action run on the event thread, and the screen the flow moved
        // to is handed back as the result.
        BillsDetailView detail = onEdt(() -> {
            table.setRowSelectionInterval(row, row);
            flow().fireAction("BillDetailClickAction");
            return (BillsDetailView) flow().getCurrentScreen();
        });
        // The first SimpleFieldContainer on the detail screen holds the dueDate field, whose
        // component is a label.
        assertEquals("2099/06/30", ((JLabel) find(detail, SimpleFieldContainer.class, c -> true).findField("dueDate")
                .getComponent()).getText());
        onEdt(() -> {
            button(detail, "INIprint").doClick();
            return null;
        });
        // The print just done is the last report recorded, and its first row carries the due date
        // under its print column.
        List<ReportPrinter.PrintedReport> printed = ReportPrinter.getPrinted();
        assertEquals("2099/06/30", printed.get(printed.size() - 1).getRows().get(0).get("DueDatePrint"));
    }

    @Test
    void aPaymentsDayInThePaymentHistory() {
        PaymentHistoryTreeTable tree = ((PaymentHistoryHost) openFromMenu(window, "PAY_INIpaymentHistory")).getTree();
        SBTable3 payments = onEdt(() -> {
            // A history row's payments are drawn by the tree's renderer, so the renderer component
            // for tree row 2, drawn expanded, unselected and unfocused, is built and the SBTable3
            // inside it is searched for.
            TreeNode node = (TreeNode) tree.getPathForRow(2).getLastPathComponent();
            return find(tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true, node.isLeaf(), 2,
                    false), SBTable3.class, t -> true);
        });
        assertEquals("8203", payments.getDataForRow(1).getValue("PaymentId"));
        assertEquals("01 May 2024", payments.getDataForRow(1).getValue("Date"));
    }

    @Test
    void anAuditTimeInTheBatchsAuditTrailExport() throws Exception {
        Container host = openFromMenu(window, "PAY_INIpaymentBatchExports");
        ExportScreens.onScreen(() -> find(host, JComboBox.class, c -> true).setSelectedItem("Salaries (APRIL SALARIES)"));
        click(host, "PAY_INIexportAuditTrail");
        Container popup = (Container) flow().getCurrentScreen();
        ExportScreens.pick(popup, 0, 1);
        // The file is named without an extension, and the export is expected to add the .txt read
        // back below.
        ExportScreens.saveAs(ExportScreens.button(popup, "INIproceed"), new File(dir, "audit"));
        List<String> audit = Files.readAllLines(new File(dir, "audit.txt").toPath());
        // The fourth line of the audit trail: the action time in server time, then the
        // tab-separated user, an empty field, the action and a code.
        assertEquals("2024/04/20 14:40:00\ttmokoena\t\tCreated\tAA", audit.get(3));
    }

    @Test
    void aVerificationBatchsTimesAndACopiedBatchsValueDay() {
        AVSSearchListView list = openFromMenu(window, "INIsearchVerficationRequests");
        // A verification batch's creation time carries the server zone's name, SAST, both in the
        // list and on the batch detail screen.
        assertTrue(list.getTblVerificationRequestsSearch().getSBTable3().getValueAt(1, "CreateDateAndTime").toString()
                .endsWith(" SAST"));
        AVSScreens.clickCell(list.getTblVerificationRequestsSearch().getSBTable3(), 1, "BatchID");
        assertTrue(((AVSBatchDetailView) flow().getCurrentScreen()).getCreatedDateAndTime().getText().endsWith(" SAST"));

        ThirdPartyPaymentsHost host = openFromMenu(window, "PAY_INIthirdPartyPayments");
        SBTable3 batches = host.getBatchTable().getSBTable3();
        onEdt(() -> {
            int row = column(batches, "InstructionGroupKey").indexOf("8101");
            batches.setRowSelectionInterval(row, row);
            return null;
        });
        click(host, "PAY_INImanageBatch");
        click((Container) flow().getCurrentScreen(), "PAY_INIcopyBatch");
        SBErrorTable copied = find((CopyBatchView) flow().getCurrentScreen(), SBErrorTable.class, t -> true);
        // ExecutionDate holds epoch milliseconds; today and the copied batch's value day are both
        // rendered as short dates with no time in the server zone, so they match when the copy
        // takes the server's today.
        assertEquals(DateConverter2.renderDateAsString(new Date(), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER),
                DateConverter2.renderDateAsString(new Date(Long.parseLong(copied.getDataForRow(0).getValue("ExecutionDate"))),
                        SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER));
    }
}
