/*
 * Tests copying an existing payment batch. A batch is opened by key from the host screen, and Copy
 * Batch makes a CopyBatchView current. Each copied instruction is opened for editing and added
 * back with Add to Batch, and Submit then stores a new batch. Every test that submits passes each
 * copied instruction through edit and Add to Batch first. Helpers read the results from the
 * server's store: the last batch row, a batch's payments as account=amount strings, and rows of
 * named tables. Each test starts the program and disposes its window afterwards.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.click;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.batch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.createPayment;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.editInstruction;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.find;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.host;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.instructionRows;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.lastBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.manageBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.pay;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.payFirstBill;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.payments;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.rowsOf;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.setAmount;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.store;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.instructions.view.SupportingDocumentsPopup;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;

/** A batch is copied, its payments edited and added to, and the copy submitted as a new batch. */
class CopyBatchViewTest {

    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void submitsTheCopyWithItsEditedPaymentAsANewBatch() {
        ManageBatchPaymentView batch = manageBatch(host(window), "8101");
        press(batch, "PAY_INIcopyBatch");
        CopyBatchView copy = (CopyBatchView) flow().getCurrentScreen();
        assertEquals(1, instructionRows(copy));
        // The total label shows the sum as a double, 4200.0, while the stored displayAmount below
        // uses two decimals.
        assertEquals("Batch total: 4200.0 ZAR", onEdt(() -> copy.getBatchTotal().getText()));

        EditPaymentView edit = editInstruction(copy, 0);
        // The single copied instruction holds two payments.
        assertEquals(2, edit.getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount());
        // Row 0 changes from 2700.00 in the original to 3000.00, so the copy totals 3000.00 +
        // 1500.00 = 4500.00.
        setAmount(edit, 0, "3000.00");
        press(edit, "PAY_INIaddToBatch");
        assertSame(copy, flow().getCurrentScreen());

        press(copy, "INIsubmit");

        assertEquals("PAY_MSGsucessfulTPPrepair", copy.getMessages().get(0).getKey());
        String key = lastBatch().get("instructionGroupKey");
        // A new group key shows that a new batch was stored. The original 8101 keeps its 2700.00
        // payment and its status, so the edit changed only the copy.
        assertNotEquals("8101", key);
        assertEquals("AA", lastBatch().get("status"));
        assertEquals("4500.00", lastBatch().get("displayAmount"));
        assertEquals(List.of("001234567=3000.00", "62000111222=1500.00"), payments(key));
        assertEquals(List.of("001234567=2700.00", "62000111222=1500.00"), payments("8101"));
        assertEquals("AA", batch("8101").get("status"));
    }

    @Test
    void aCreditReferenceRuleOfTheBeneficiaryReferenceKeepsTheCopiedReference() throws Exception {
        ManageBatchPaymentView batch = manageBatch(host(window), "8101");
        press(batch, "PAY_INIcopyBatch");
        CopyBatchView copy = (CopyBatchView) flow().getCurrentScreen();
        // creditReferenceCode is reachable from the test, but shortName is private and is set by
        // reflection. This lets buildCreditReference be checked on its own.
        copy.creditReferenceCode = "<ShortName><UseBeneficiaryStatementReference>";
        java.lang.reflect.Field shortName = CopyBatchView.class.getDeclaredField("shortName");
        shortName.setAccessible(true);
        shortName.set(copy, "ACME");
        za.co.sb.payments.instructionservice.to.TransactionCRUDTO credit = new za.co.sb.payments.instructionservice.to.TransactionCRUDTO();
        credit.setShortName("ACME");
        credit.setDescription("ACMEINV 1001");
        // The description already starts with the short name ACME, and the expected ACMEINV 1001
        // shows that it is not prefixed a second time.
        assertEquals("ACMEINV 1001", onEdt(() -> copy.buildCreditReference(credit)));
    }

    @Test
    void aPaymentAddedToTheCopyIsSubmittedWithIt() {
        ManageBatchPaymentView batch = manageBatch(host(window), "8102");
        press(batch, "PAY_INIcopyBatch");
        CopyBatchView copy = (CopyBatchView) flow().getCurrentScreen();
        // The copy's one instruction is passed through edit and Add to Batch before a new
        // instruction is added.
        press(editInstruction(copy, 0), "PAY_INIaddToBatch");

        press(copy, "PAY_INIaddInstruction");
        CreatePaymentView added = (CreatePaymentView) flow().getCurrentScreen();
        // BEN001 is paid 250.00, so the batch holds 1500.00 + 250.00 = 1750.00, and the added
        // payment is stored after the copied one.
        pay(added, "BEN001", "250.00");
        press(added, "PAY_INIaddToBatch");
        assertSame(copy, flow().getCurrentScreen());
        assertEquals(2, instructionRows(copy));

        press(copy, "INIsubmit");
        String key = lastBatch().get("instructionGroupKey");
        // Two payinstructions rows share the new group key: the copied instruction and the added
        // one.
        assertEquals(2, rowsOf("payinstructions", "instructionGroupKey", key).size());
        assertEquals(List.of("62000111222=1500.00", "001234567=250.00"), payments(key));
        assertEquals("1750.00", lastBatch().get("displayAmount"));
    }

    @Test
    void aCopiedPaymentKeepsItsPayAlerts() {
        // A new batch with one payment to BEN001 is submitted first, and its manage view, which
        // then becomes current, is the one copied.
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        pay(view, "BEN001", "100.00");
        press(view, "INIsubmit");
        press((ManageBatchPaymentView) flow().getCurrentScreen(), "PAY_INIcopyBatch");
        CopyBatchView copy = (CopyBatchView) flow().getCurrentScreen();
        EditPaymentView edit = editInstruction(copy, 0);
        Data row = edit.getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(0);
        assertEquals("Edit", row.getValue("PayAlert"));
        // The alert list is rebuilt from the row's AlertDetailsListTO child data, so the alerts
        // can be checked as shown on the copied row.
        AlertDetailsListTO shown = (AlertDetailsListTO) TransferObjectUtil.returnInstanceFromData(new AlertDetailsListTO(),
                row.getChild("AlertDetailsListTO"));
        assertEquals("Ms T Khumalo", shown.getAlertDetailsList().get(1).getTitleAndName());
        press(edit, "PAY_INIaddToBatch");
        press(copy, "INIsubmit");

        // The stored payment is found by going from the last batch to its first instruction, then
        // to that instruction's first transaction.
        Map<String, String> payment = rowsOf("paytransactions", "instructionKey",
                rowsOf("payinstructions", "instructionGroupKey", lastBatch().get("instructionGroupKey")).get(0).get("instructionKey")).get(0);
        List<Map<String, String>> alerts = rowsOf("paytransactionalerts", "transactionId", payment.get("transactionId"));
        // The row's values are taken in the map's iteration order and elements 1 to 4 compared, so
        // this relies on the store keeping the column order of its rows.
        assertEquals(List.of("E", "Y", "Mr S Khumalo", "accounts@khumalo.co.za"), List.copyOf(alerts.get(0).values()).subList(1, 5));
        assertEquals("27821234567", alerts.get(1).get("emailOrNumber"));
    }

    @Test
    void aCopiedBatchInTwoCurrenciesShowsAndStoresItsAmountsInTheCustomersCurrency() {
        ManageBatchPaymentView batch = manageBatch(host(window), "8104");
        press(batch, "PAY_INIcopyBatch");
        CopyBatchView copy = (CopyBatchView) flow().getCurrentScreen();

        assertEquals("ZAR", onEdt(() -> copy.getValueCurrencyLabel().getText()));
        SBErrorTable instructions = onEdt(() -> find(copy, SBErrorTable.class));
        assertEquals(List.of("500.00", "1850.00"), onEdt(() -> List.of(instructions.getDataForRow(0).getValue("FXAmount"),
                instructions.getDataForRow(1).getValue("FXAmount"))));
        // The batch total is the sum of the FXAmount values, 500.00 + 1850.00 = 2350.0, shown as a
        // double. The stored displayAmount below has two decimals.
        assertEquals("2350.0", onEdt(copy::calculateBatchTotal));

        press(editInstruction(copy, 0), "PAY_INIaddToBatch");
        press(editInstruction(copy, 1), "PAY_INIaddToBatch");
        press(copy, "INIsubmit");
        assertEquals("2350.00", lastBatch().get("displayAmount"));
        assertEquals("ZAR", lastBatch().get("displayCurrency"));
    }

    @Test
    void aCopyResetAfterARemovalShowsAndSubmitsAllItsPaymentsOnce() {
        press(manageBatch(host(window), "8104"), "PAY_INIcopyBatch");
        CopyBatchView copy = (CopyBatchView) flow().getCurrentScreen();
        onEdt(() -> {
            // Row 0 is selected so that Remove takes the first instruction. Reset then restores
            // both, and the submitted payments list each instruction once.
            find(copy, SBErrorTable.class).setRowSelectionInterval(0, 0);
            return null;
        });
        press(copy, "PAY_INIremoveInstruction");
        press(copy, "INIreset");
        assertEquals(2, instructionRows(copy));

        press(editInstruction(copy, 0), "PAY_INIaddToBatch");
        press(editInstruction(copy, 1), "PAY_INIaddToBatch");
        press(copy, "INIsubmit");
        assertEquals(List.of("001234567=500.00", "0100200300=100.00"), payments(lastBatch().get("instructionGroupKey")));
    }

    @Test
    void aCopiedPaymentTakesACopyOfItsSupportingDocumentAndThoseUploadedForIt(@TempDir File folder) throws Exception {
        ManageBatchPaymentView batch = manageBatch(host(window), "8104");
        press(batch, "PAY_INIcopyBatch");
        CopyBatchView copy = (CopyBatchView) flow().getCurrentScreen();
        // The first instruction is added back unchanged, and the second is the one whose documents
        // are changed.
        press(editInstruction(copy, 0), "PAY_INIaddToBatch");
        EditPaymentView edit = editInstruction(copy, 1);
        SBAbstractTable3 payments = edit.getPayToPnl().getTblPayments().getSBAbstractTable3();
        onEdt(() -> {
            payments.setRowSelectionInterval(0, 0);
            return null;
        });
        click(payments, 0, "SupportingDocument", 1);
        SupportingDocumentsPopup documentsPopup = (SupportingDocumentsPopup) flow().getCurrentScreen();
        assertEquals("invoice-MW-0412.pdf", onEdt(() -> documentsPopup.getDocumentsList().getModel().getElementAt(0)));
        File receipt = new File(folder, "receipt-0412.txt");
        Files.write(receipt.toPath(), List.of("PAID"));
        // The file to choose is given to DialogResponder before Upload, so the upload takes
        // receipt-0412.txt.
        DialogResponder.chooseFile(receipt);
        press(documentsPopup, "INIupload");
        press(documentsPopup, "INIsave");
        assertEquals("View", payments.getDataForRow(0).getValue("SupportingDocument"));
        press(edit, "PAY_INIaddToBatch");
        press(copy, "INIsubmit");

        String key = lastBatch().get("instructionGroupKey");
        assertNotEquals("8104", key);
        List<Map<String, String>> documents = store().rows("paydocuments");
        // There are three document rows. Index 0 belongs to the original payment, with transaction
        // 8306. Index 1 is its copy, with the same name and content. Index 2 is the new upload.
        // Rows 1 and 2 point to the copied payment, whose instruction belongs to the new batch.
        assertEquals(3, documents.size());
        Map<String, String> copied = documents.get(1);
        assertEquals("invoice-MW-0412.pdf", copied.get("documentName"));
        assertEquals(documents.get(0).get("fileContent"), copied.get("fileContent"));
        Map<String, String> payment = store().find("paytransactions", "transactionId", copied.get("transactionId"));
        assertEquals(key, store().find("payinstructions", "instructionKey", payment.get("instructionKey")).get("instructionGroupKey"));
        assertEquals("8306", documents.get(0).get("transactionId"));
        assertEquals("receipt-0412.txt", documents.get(2).get("documentName"));
        // The stored content is Base64, and it decodes to the line written by Files.write, PAID,
        // followed by its newline.
        assertEquals("PAID\n", new String(Base64.getDecoder().decode(documents.get(2).get("fileContent"))));
        assertEquals(copied.get("transactionId"), documents.get(2).get("transactionId"));
    }

    @Test
    void aBillPickedForAPaymentAddedToTheCopyIsPaidByIt() {
        press(manageBatch(host(window), "8102"), "PAY_INIcopyBatch");
        CopyBatchView copy = (CopyBatchView) flow().getCurrentScreen();
        press(editInstruction(copy, 0), "PAY_INIaddToBatch");
        press(copy, "PAY_INIaddInstruction");
        CreatePaymentView added = (CreatePaymentView) flow().getCurrentScreen();

        payFirstBill(added);
        press(added, "PAY_INIaddToBatch");
        press(copy, "INIsubmit");

        String key = lastBatch().get("instructionGroupKey");
        // The added payment is stored at 15400.00, after the copied 1500.00.
        assertEquals(List.of("62000111222=1500.00", "4050001234=15400.00"), payments(key));
        // The paybillpayments row of bill 9001 points to an instruction whose group key is the new
        // batch, so the bill is paid by the copy.
        assertEquals(key, rowsOf("payinstructions", "instructionKey", rowsOf("paybillpayments", "billKey", "9001").get(0)
                .get("instructionKey")).get(0).get("instructionGroupKey"));
    }
}
