package za.co.sb.payments.client.instructions.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.instructions.view.ExportScreens.button;
import static za.co.sb.payments.client.instructions.view.ExportScreens.click;
import static za.co.sb.payments.client.instructions.view.ExportScreens.pick;
import static za.co.sb.payments.client.instructions.view.ExportScreens.saveAs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.payments.client.ClientTestSupport;

/** PAY-5: an instruction, a batch and a batch's audit trail exported from the batches the server gives. */
class PaymentExportPopupsTest {

    private static final String PAY_ALERTS = "permission.SelfPaymentsThirdPartyPaymentPayAlerts";

    @TempDir
    File dir;

    private PaymentBatchExportsHost host;

    @BeforeEach
    void start() {
        host = openFromMenu(ClientTestSupport.startProgram(), "PAY_INIpaymentBatchExports");
    }

    @AfterEach
    void stop() {
        System.clearProperty(PAY_ALERTS);
        ExportScreens.closeAll();
    }

    private <T> T open(String button) {
        click(host, button);
        @SuppressWarnings("unchecked")
        T popup = (T) flow().getCurrentScreen();
        return popup;
    }

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(dir, name).toPath());
    }

    @Test
    void exportsAProcessedInstructionWithTheStatusesOfItsTransactions() throws Exception {
        pick(host, 1, 1);
        ExportInstructionPopup popup = open("PAY_INIexportInstruction");
        saveAs(button(popup, "INIproceed"), new File(dir, "instruction"));

        List<String> csv = lines("instruction.csv");
        assertEquals(5, csv.size());
        assertEquals("\"24030602\",\"10004567891\",\"Acme Main Account\",\"2024/03/06\",\"4200.00\",\"ZAR\",\"IF\"",
                csv.get(1));
        assertEquals("Transaction id,Beneficiary name,Account number,BIC,Amount,Currency,Beneficiary reference,"
                + "Status,Reason", csv.get(2));
        assertEquals("\"10003\",\"Naidoo Plumbing\",\"20009876543\",\"FIRNZAJJ\",\"3400.00\",\"ZAR\",\"JOB 77\","
                + "\"RJ\",\"Account closed\"", csv.get(3));
        assertEquals(List.of("PAY_MSGfileSaveSuccess"), DialogResponder.getMessages());
    }

    @Test
    void exportsAnInstructionAwaitingAuthorisationWithoutStatusesInFixedColumns() throws Exception {
        pick(host, 0, 1);
        ExportInstructionPopup popup = open("PAY_INIexportInstruction");
        pick(popup, 0, 1);
        saveAs(button(popup, "INIproceed"), new File(dir, "instruction"));

        List<String> txt = lines("instruction.txt");
        assertEquals(String.format("%-16s%-22s%-30s%-12s%-16s%-9s%s", "24042503", "20007654321", "Acme Payroll",
                "2024/04/25", "18000.00", "ZAR", "AA"), txt.get(1));
        assertEquals(String.format("%-16s%-30s%-20s%-12s%-16s%-9s%s", "10005", "T Mokoena", "50001234567",
                "SBZAZAJJ", "18000.00", "ZAR", "SALARY APR"), txt.get(3));
        assertEquals(4, txt.size());
    }

    @Test
    void exportsTheBatchInTheStandardFormatThroughItsTemplateAndInItsLegacyFormat() throws Exception {
        ExportBatchInstructionPopup popup = open("PAY_INIexportBatch");
        saveAs(button(popup, "INIproceed"), new File(dir, "batch"));
        List<String> csv = lines("batch.csv");
        assertEquals("\"March suppliers\",\"SUP-0324\",\"Online capture\",\"IS\"", csv.get(1));
        assertEquals("\"10001\",\"Khumalo Holdings\",\"30001112223\",\"ABSAZAJJ\",\"12500.00\",\"ZAR\",\"INV 3301\","
                + "\"PD\",\"\",\"Email accounts@khumalo.example\"", csv.get(5));
        assertEquals(12, csv.size());

        click(popup, "PAY_INIcustomTemplate");
        saveAs(button(popup, "INIproceed"), new File(dir, "recon"));
        assertEquals(List.of("customerBatchRef,instructionId,transactionId,beneficiaryName,amount,statusCode",
                "SUP-0324,24030501,10001,Khumalo Holdings,12500.00,PD",
                "SUP-0324,24030501,10002,City Power,1250.40,PD",
                "SUP-0324,24030602,10003,Naidoo Plumbing,3400.00,RJ",
                "SUP-0324,24030602,10004,Khumalo Holdings,800.00,PD"), lines("recon.csv"));

        click(popup, "PAY_INIstandardExportFormat");
        pick(popup, 0, 2);
        saveAs(button(popup, "INIproceed"), new File(dir, "legacy"));
        assertEquals(List.of(String.format("H%-6s%-8s%-10s", "BEFT", "PAYMENTS", "ACME001"),
                record("ABSAZAJJ", "30001112223", 1250000, "INV 3301"),
                record("SBZAZAJJ", "4012345678", 125040, "4012345678"),
                record("FIRNZAJJ", "20009876543", 340000, "JOB 77"),
                record("ABSAZAJJ", "30001112223", 80000, "INV 3342"),
                "T000004000000001795040"), lines("legacy.txt"));
    }

    /** A transaction's record of a legacy format file. */
    private static String record(String bank, String account, long cents, String reference) {
        return String.format("D%-11s%-16s%013d%-20s", bank, account, cents, reference);
    }

    @Test
    void leavesThePayAlertsOutOfABatchForAUserWhoMayNotSeeThem() throws Exception {
        System.setProperty(PAY_ALERTS, "off");
        ExportBatchInstructionPopup popup = open("PAY_INIexportBatch");
        saveAs(button(popup, "INIproceed"), new File(dir, "batch"));
        assertEquals("\"10001\",\"Khumalo Holdings\",\"30001112223\",\"ABSAZAJJ\",\"12500.00\",\"ZAR\",\"INV 3301\","
                + "\"PD\",\"\"", lines("batch.csv").get(5));
    }

    @Test
    void exportsTheAuditTrailOfTheBatchNewestFirst() throws Exception {
        ExportAuditTrailPopup popup = open("PAY_INIexportAuditTrail");
        click(popup, "PAY_INIdescending");
        pick(popup, 0, 1);
        saveAs(button(popup, "INIproceed"), new File(dir, "audit"));

        assertEquals(List.of("PAY_INIauditTrailTemplate", "March suppliers\tSUP-0324\tIS",
                "Date\tUser\tInstruction id\tAction\tStatus",
                "2024/03/05 09:15:00\tsystem\t\tBatch submitted\tIS",
                "2024/03/05 08:10:00\tjsmith\t\tBatch authorised\tAA",
                "2024/03/04 16:25:00\ttmokoena\t24030501\tPayment added\tPC",
                "2024/03/04 16:20:00\ttmokoena\t\tBatch created\tPC"), lines("audit.txt"));
        assertEquals(List.of("PAY_MSGauditTrailOwnTransferSuccess"), DialogResponder.getMessages());
    }
}
