/*
 * Exercises the payment-batch export screen and its three popups. Each test starts the program,
 * opens the exports host from its menu and may choose a batch by its label in the host's first
 * combo. It then opens a popup by its button, presses proceed through saveAs and reads the written
 * file back from the temporary folder. It checks the file's lines and the messages that
 * DialogResponder recorded. One test first authorises and copies a batch on the third-party
 * payments screens, then reopens the exports host so the new batch appears in its list. The
 * pay-alert permission property that a test may switch off is cleared after each test, and every
 * window is closed.
 */
package za.co.sb.payments.client.instructions.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.instructions.view.ExportScreens.button;
import static za.co.sb.payments.client.instructions.view.ExportScreens.click;
import static za.co.sb.payments.client.instructions.view.ExportScreens.onScreen;
import static za.co.sb.payments.client.instructions.view.ExportScreens.pick;
import static za.co.sb.payments.client.instructions.view.ExportScreens.saveAs;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.instructions.view.tpp.EditPaymentView;
import za.co.sb.payments.client.instructions.view.tpp.ThirdPartyPaymentsHost;
import za.co.sb.server.standin.ServerStandIn;

/**
 * An instruction, a batch and a batch's audit trail exported from the batches the server
 * gives, the same batches the payment screens create and act on.
 */
class PaymentExportPopupsTest {

    /**
     * When set to "off", the batch export leaves out the pay-alert column. stop() clears it, so
     * only the test that sets it sees the export without that column.
     */
    private static final String PAY_ALERTS = "permission.SelfPaymentsThirdPartyPaymentPayAlerts";

    @TempDir
    File dir;

    private MainWindow window;
    private PaymentBatchExportsHost host;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        host = openFromMenu(window, "PAY_INIpaymentBatchExports");
    }

    @AfterEach
    void stop() {
        System.clearProperty(PAY_ALERTS);
        ExportScreens.closeAll();
    }

    /**
     * Clicks the host's button and returns whatever screen the flow now shows, cast to the type
     * the caller assigns it to. The cast is unchecked, so a wrong screen only fails at the
     * caller's assignment.
     */
    private <T> T open(String button) {
        click(host, button);
        @SuppressWarnings("unchecked")
        T popup = (T) flow().getCurrentScreen();
        return popup;
    }

    /**
     * The name must carry the extension that the popup added. For example, a save to "instruction"
     * is read back as "instruction.csv" or "instruction.txt", depending on the chosen format.
     */
    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(dir, name).toPath());
    }

    @Test
    void exportsAProcessedInstructionWithTheStatusesOfItsTransactions() throws Exception {
        // Batches are listed by name followed by their reference in parentheses. Choosing one by
        // that label picks the batch to export.
        onScreen(() -> ExportScreens.find(host, JComboBox.class, c -> true).setSelectedItem("Salaries (APRIL SALARIES)"));
        ExportInstructionPopup popup = open("PAY_INIexportInstruction");
        // The file is given without an extension. The popup writes "instruction.csv" for the
        // default format.
        saveAs(button(popup, "INIproceed"), new File(dir, "instruction"));

        List<String> csv = lines("instruction.csv");
        // Four lines. The second holds the instruction's quoted values with its status, the third
        // is the transaction heading, and the fourth is the one transaction with its status and an
        // empty reason.
        assertEquals(4, csv.size());
        assertEquals("\"8208\",\"001255511\",\"Acme Supplier Account\",\"2024/04/25\",\"18000.00\",\"ZAR\",\"PR\"", csv.get(1));
        assertEquals("Transaction id,Beneficiary name,Account number,BIC,Amount,Currency,Beneficiary reference,"
                + "Status,Reason", csv.get(2));
        assertEquals("\"8309\",\"Priya Naidoo\",\"62000111222\",\"FIRNZAJJ\",\"18000.00\",\"ZAR\",\"SALARY APR\","
                + "\"PR\",\"\"", csv.get(3));
        assertEquals(List.of("PAY_MSGfileSaveSuccess"), DialogResponder.getMessages());
    }

    @Test
    void tellsTheUserWhenTheInstructionCannotBeWritten() throws Exception {
        ExportInstructionPopup popup = open("PAY_INIexportInstruction");
        // A folder made under the file's own name stops the export from writing the file.
        new File(dir, "instruction.csv").mkdir();
        saveAs(button(popup, "INIproceed"), new File(dir, "instruction"));
        // Answers every option pane still showing by setting its value to OK, which closes the
        // error dialog that the failed write opened.
        onScreen(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION);
                }
            }
        });
        // An empty task on the event thread waits until the events queued by that answer have run,
        // so the messages are complete when they are read.
        onScreen(() -> { });
        assertEquals(List.of("gERRDOWNLOADFAIL"), DialogResponder.getMessages());
    }

    @Test
    void exportsAnInstructionAwaitingAuthorisationWithoutStatusesInFixedColumns() throws Exception {
        ExportInstructionPopup popup = open("PAY_INIexportInstruction");
        // Picking the second item of the popup's first combo writes a .txt file in fixed columns
        // instead of a CSV, with no status columns.
        pick(popup, 0, 1);
        saveAs(button(popup, "INIproceed"), new File(dir, "instruction"));

        List<String> txt = lines("instruction.txt");
        // Each field is left-justified and padded to its width, and the last field is not padded.
        // For example, "8201" fills its 16-character column with 12 trailing spaces.
        assertEquals(String.format("%-16s%-22s%-30s%-12s%-16s%-9s%s", "8201", "001255511", "Acme Supplier Account",
                "2024/03/01", "4200.00", "ZAR", "AA"), txt.get(1));
        assertEquals(String.format("%-16s%-30s%-20s%-12s%-16s%-9s%s", "8301", "Khumalo Plumbing", "001234567",
                "SBZAZAJJ", "2700.00", "ZAR", "Plumbing invoices"), txt.get(3));
        assertEquals(5, txt.size());
    }

    @Test
    void exportsABatchAuthorisedOnItsScreenInTheStandardFormatThroughItsTemplateAndInItsLegacyFormatAndListsItsCopy() throws Exception {
        ThirdPartyPaymentsHost payments = openFromMenu(window, "PAY_INIthirdPartyPayments");
        onScreen(() -> {
            // Selects the row whose instruction-group key is 8101, so that managing the batch
            // opens that batch.
            SBAbstractTable3 batches = payments.getBatchTable().getSBAbstractTable3();
            for (int row = 0; row < batches.getRowCount(); row++) {
                if ("8101".equals(batches.getDataForRow(row).getValue("InstructionGroupKey"))) {
                    batches.setRowSelectionInterval(row, row);
                }
            }
        });
        click(payments, "PAY_INImanageBatch");
        // The batch is authorised before it is copied. Each click opens a new screen, which flow()
        // then reports as current.
        click((Container) flow().getCurrentScreen(), "INIauthorise");
        click((Container) flow().getCurrentScreen(), "PAY_INIcopyBatch");
        // The copy is dated the machine's today; near midnight that is the server's yesterday, so
        // its payment is given the server's today, as a user there must
        Container copy = (Container) flow().getCurrentScreen();
        // Selects the copy's first instruction so that the EditInstruction action edits that
        // instruction.
        onScreen(() -> ExportScreens.find(copy, SBErrorTable.class, t -> true).setRowSelectionInterval(0, 0));
        onScreen(() -> flow().fireAction("EditInstruction"));
        EditPaymentView edit = (EditPaymentView) flow().getCurrentScreen();
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        // Formatting in the Johannesburg zone gives the server's calendar day, whatever zone the
        // machine runs in.
        day.setTimeZone(TimeZone.getTimeZone("Africa/Johannesburg"));
        onScreen(() -> edit.getDetailsPnl().getValueDateTxt().getTxtDate().setText(day.format(new Date())));
        click(edit, "PAY_INIaddToBatch");
        click(copy, "INIsubmit");
        // Reopening the host reloads its combo, so it now lists the batch that was just submitted.
        host = openFromMenu(window, "PAY_INIpaymentBatchExports");
        JComboBox<?> batches = ExportScreens.find(host, JComboBox.class, c -> true);
        // The last stored batch row is the copy that was just submitted. The combo's last item
        // must carry that row's key in its label.
        List<Map<String, String>> stored = ((ServerStandIn) flow().getFlowService()).getStore().rows("paybatches");
        assertEquals("Supplier payments (" + stored.get(stored.size() - 1).get("instructionGroupKey") + ")",
                onEdt(() -> batches.getItemAt(batches.getItemCount() - 1)));

        ExportBatchInstructionPopup popup = open("PAY_INIexportBatch");
        saveAs(button(popup, "INIproceed"), new File(dir, "batch"));
        List<String> csv = lines("batch.csv");
        assertEquals("\"Supplier payments\",\"MARCH SUPPLIERS\",\"Online\",\"Processed\"", csv.get(1));
        assertEquals("\"8301\",\"Khumalo Plumbing\",\"001234567\",\"SBZAZAJJ\",\"2700.00\",\"ZAR\",\"Plumbing invoices\","
                + "\"PR\",\"\",\"\"", csv.get(5));
        // Seven lines: the batch heading and its values, then the instructions with their
        // transactions. A transaction row has one more empty column than in the instruction
        // export.
        assertEquals(7, csv.size());

        // The custom template writes unquoted comma-separated lines: a heading, then one line per
        // transaction with the batch reference and both ids.
        click(popup, "PAY_INIcustomTemplate");
        saveAs(button(popup, "INIproceed"), new File(dir, "recon"));
        assertEquals(List.of("customerBatchRef,instructionId,transactionId,beneficiaryName,amount,statusCode",
                "MARCH SUPPLIERS,8201,8301,Khumalo Plumbing,2700.00,PR", "MARCH SUPPLIERS,8201,8302,Priya Naidoo,1500.00,PR"),
                lines("recon.csv"));

        click(popup, "PAY_INIstandardExportFormat");
        // Back in the standard format, the third item of the first combo picks the legacy layout,
        // which is written as a .txt file.
        pick(popup, 0, 2);
        saveAs(button(popup, "INIproceed"), new File(dir, "legacy"));
        // A heading record of padded fields, one detail record per transaction and a closing
        // record.
        assertEquals(List.of(String.format("H%-6s%-8s%-10s", "BEFT", "PAYMENTS", "ACME001"),
                record("SBZAZAJJ", "001234567", 270000, "Plumbing invoices"),
                record("FIRNZAJJ", "62000111222", 150000, "Rent"),
                "T000002000000000420000"), lines("legacy.txt"));
    }

    /** A transaction's record of a legacy format file. */
    private static String record(String bank, String account, long cents, String reference) {
        // Builds a detail record: "D", the bank padded to 11, the account padded to 16, the amount
        // in cents zero-filled to 13 digits, and the reference padded to 20. For example, 270000
        // becomes "0000000270000".
        return String.format("D%-11s%-16s%013d%-20s", bank, account, cents, reference);
    }

    @Test
    void givesTheBatchsPayAlertsOnlyToAUserWhoMaySeeThem() throws Exception {
        onScreen(() -> ExportScreens.find(host, JComboBox.class, c -> true).setSelectedItem("Salaries (APRIL SALARIES)"));
        ExportBatchInstructionPopup popup = open("PAY_INIexportBatch");
        saveAs(button(popup, "INIproceed"), new File(dir, "batch"));
        String payment = "\"8309\",\"Priya Naidoo\",\"62000111222\",\"FIRNZAJJ\",\"18000.00\",\"ZAR\",\"SALARY APR\",\"PR\",\"\"";
        // With the permission in place, the transaction row ends with one more quoted column
        // holding the alert contact.
        assertEquals(payment + ",\"priya@naidoo.example\"", lines("batch.csv").get(5));

        // Switching the permission off takes effect on the next export from the same popup,
        // without reopening it.
        System.setProperty(PAY_ALERTS, "off");
        saveAs(button(popup, "INIproceed"), new File(dir, "hidden"));
        assertEquals(payment, lines("hidden.csv").get(5));
    }

    @Test
    void exportsTheAuditTrailOfTheBatchNewestFirst() throws Exception {
        onScreen(() -> ExportScreens.find(host, JComboBox.class, c -> true).setSelectedItem("Salaries (APRIL SALARIES)"));
        ExportAuditTrailPopup popup = open("PAY_INIexportAuditTrail");
        // Descending order puts the newest entry first. The second item of the first combo writes
        // tab-separated text.
        click(popup, "PAY_INIdescending");
        pick(popup, 0, 1);
        saveAs(button(popup, "INIproceed"), new File(dir, "audit"));

        List<String> audit = lines("audit.txt");
        // The first three lines are the template heading, the batch's name, reference and status,
        // and the column heading.
        assertEquals(List.of("PAY_INIauditTrailTemplate", "Salaries\tAPRIL SALARIES\tPR", "Date\tUser\tInstruction id\tAction\tStatus"),
                audit.subList(0, 3));
        // Each entry is cut after its first tab, dropping the date, so only user, instruction id,
        // action and status are compared. The authorisation comes before the three creations.
        assertEquals(List.of("jdube\t\tAuthorised\tPR", "tmokoena\t\tCreated\tAA", "tmokoena\t8208\tCreated\tAA",
                "tmokoena\t8209\tCreated\tAA"), audit.subList(3, 7).stream().map(line -> line.substring(line.indexOf('\t') + 1))
                .collect(Collectors.toList()));
        assertEquals(List.of("PAY_MSGauditTrailOwnTransferSuccess"), DialogResponder.getMessages());
    }
}
