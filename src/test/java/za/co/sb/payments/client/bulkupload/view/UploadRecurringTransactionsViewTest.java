/*
 * Drives the recurring-payments screens from the menu to the upload popup of a new instruction. It
 * writes rows to a file in a temporary folder and imports them. The test then checks either the
 * dialog raised or the transactions handed back to the instruction popup. Whether the popup stayed
 * open or control returned to the instruction is read from flow().getCurrentScreen(), so each step
 * assumes the screen made current by the click before it.
 */
package za.co.sb.payments.client.bulkupload.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.browse;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.click;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.closeWindows;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.onScreen;

import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.recurringpayments.create.RecurringInstructionPopup;
import za.co.sb.payments.client.recurringpayments.create.RecurringScheduleHost;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.AlertDetailsListTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.TransactionCRUDTO;

/** A recurring instruction's transactions are read from a file and handed back to it. */
class UploadRecurringTransactionsViewTest {

    /**
     * JUnit gives each test a fresh temporary directory, so file names can repeat across tests.
     */
    @TempDir
    File folder;

    @AfterEach
    void stop() {
        // Closes the windows the test opened so the next test starts its program with none left
        // over.
        closeWindows();
    }

    @Test
    void uploadsTheTransactionsOfARecurringInstruction() throws Exception {
        // Reaches the upload popup by the clicks a user makes: recurring payments, create
        // schedule, add instruction, upload transactions. Each cast assumes the click made that
        // screen current.
        RecurringScheduleHost host = openFromMenu(ClientTestSupport.startProgram(), "PAY_INIrecurringPayments");
        click(host, "PAY_INIcreateRecurringSchedule");
        click((Container) flow().getCurrentScreen(), "INIaddInstruction");
        RecurringInstructionPopup instruction = (RecurringInstructionPopup) flow().getCurrentScreen();
        click(instruction, "INIuploadTransactions");
        UploadRecurringTransactionsView upload = (UploadRecurringTransactionsView) flow().getCurrentScreen();

        // A twelve-column row whose BIC has seven characters is expected to raise the
        // bicMaxCharExceeded dialog and leave the upload popup current; the eight-character BIC in
        // the other upload test is accepted.
        upload(upload, "intl.csv", "Zenith Imports,GB29NWBK60161331926819,NWBKGB2,1 High St,GB,,GB,,E,2500.00,101,PO 77");
        assertEquals(List.of("PAY_ERRbicMaxCharExceeded"), DialogResponder.getMessages());
        assertSame(upload, flow().getCurrentScreen());

        // A five-column account row and a six-column row with an empty branch and two references
        // import together; on success the instruction popup becomes current again.
        upload(upload, "payroll.txt", "Thabo Nkosi,2004567891,250655,12000.00,SALARY",
                "City of Cape Town,4321,,499.00,SMART 7,ACC 88");
        assertSame(instruction, flow().getCurrentScreen());
        // Rows come back in file order: index 0 is the account row, and index 1 is the six-column
        // row, whose name is kept as the CDI name and whose amount parses to 499.00.
        List<TransactionCRUDTO> uploaded = instruction.getCreditTransactions();
        assertEquals("250655", uploaded.get(0).getBranchSortCode());
        assertEquals("City of Cape Town", uploaded.get(1).getCdiName());
        assertEquals(new BigDecimal("499.00"), uploaded.get(1).getAmount());
    }

    @Test
    void aTransactionKeepsItsPayAlertWhereThePaymentTypeGivesThem() throws Exception {
        RecurringScheduleHost host = openFromMenu(ClientTestSupport.startProgram(), "PAY_INIrecurringPayments");
        // The supplier payment type is chosen on the event thread before the schedule is created;
        // the first test keeps the default type.
        onScreen(() -> host.getPaymentTypeCmbox().setSelectedItem("Supplier payments"));
        click(host, "PAY_INIcreateRecurringSchedule");
        click((Container) flow().getCurrentScreen(), "INIaddInstruction");
        RecurringInstructionPopup instruction = (RecurringInstructionPopup) flow().getCurrentScreen();
        click(instruction, "INIuploadTransactions");
        // Nine columns: the five of an account row, then four more whose last is the address
        // expected on the first alert.
        upload((UploadRecurringTransactionsView) flow().getCurrentScreen(), "supplier.csv",
                "Mokoena Traders,1004567891,051001,1500.50,INV 1001,E,Y,Mr T Mokoena,t@mokoena.example");
        assertSame(instruction, flow().getCurrentScreen());
        AlertDetailsListTO alerts = instruction.getCreditTransactions().get(0).getAlertDetailsListTO();
        assertEquals("t@mokoena.example", alerts.getAlertDetailsList().get(0).getEmailOrNumber());
    }

    /**
     * Writes one line per string, selects the file through the Browse button and presses Import.
     * It asserts nothing, so callers check the outcome.
     */
    private void upload(UploadRecurringTransactionsView upload, String name, String... lines) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), List.of(lines));
        browse(upload, "INIbrowse", file);
        click(upload, "INIimport");
    }
}
