/*
 * Drives the payment-creation screen of the running program end to end. Each test opens a payment
 * of a type from the third-party payments host and fills it through the PaymentTestSupport
 * helpers, with a picked beneficiary, an uploaded file or a bill. It then presses buttons by their
 * label keys and checks two things: the screen that flow() reports as current, and the rows that
 * store() holds. A press moves control from one screen to the next, so each assertion on
 * flow().getCurrentScreen() depends on the press before it. A fresh MainWindow is started before
 * every test and disposed on the event dispatch thread after it.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.click;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.last;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.browse;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.auditEvents;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.createPayment;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.find;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.host;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.lastBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.pay;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.payFirstBill;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.payments;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.store;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.beneficiaries.view.BeneficiaryDetailsHost;
import za.co.sb.payments.client.beneficiaries.view.CounterPartiesSearchListView;
import za.co.sb.payments.client.beneficiaries.view.PayAlertDetailsPopup;
import za.co.sb.payments.client.bulkupload.view.UploadTransactionsView;
import za.co.sb.payments.client.instructions.view.TransactionErrorReportPopup;

/**
 * A payment is created from the payment types' host, paid to a beneficiary (with its pay
 * alerts) or a bill and submitted as a batch.
 */
class CreatePaymentViewTest {

    /**
     * The program's main window for the current test; start sets it and stop disposes it, so no
     * test sees another test's window.
     */
    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        // onEdt runs a block that returns a value, so the dispose is wrapped with a null result
        // and runs on the event dispatch thread like the rest of the Swing work.
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void submitsAPaymentToAPickedBeneficiaryAsANewBatch() {
        ThirdPartyPaymentsHost host = host(window);
        CreatePaymentView view = createPayment(host, "Supplier payments");
        // Before anything is entered, the payment type opens with account 3011 and ZAR already
        // chosen.
        assertEquals(Long.valueOf(3011), view.getPayFromPnl().getSelectedAccountId());
        assertEquals("ZAR", view.getPayFromPnl().getSelectedTransferCurrency());

        pay(view, "BEN001", "1500.00");
        press(view, "INIsubmit");

        // Submitting a new payment moves to the batch screen of the batch just created, and its
        // first message is the success message.
        ManageBatchPaymentView batch = (ManageBatchPaymentView) flow().getCurrentScreen();
        assertEquals(new SBMessage(SBMessage.INFORMATION, "PAY_MSGsucessfulTPPPaymentBatch"), batch.getMessages().get(0));
        // lastBatch() is the newest paybatches row; its instructionGroupKey is a string, so it is
        // turned into a Long to compare with the screen's key.
        String key = lastBatch().get("instructionGroupKey");
        assertEquals(Long.valueOf(key), batch.getInstructionGroupKey());
        assertEquals("AA", batch.getInstructionGroupDetailsTO().getStatus());
        assertEquals("1500.00", lastBatch().get("displayAmount"));
        assertEquals("Supplier payments", lastBatch().get("paymentType"));
        // payments(key) lists each stored payment as account=amount, so one 1500.00 payment to the
        // beneficiary's account is one entry.
        assertEquals(List.of("001234567=1500.00"), payments(key));
        assertEquals(List.of("Created"), auditEvents(key, "Group"));

        press(batch, "INIback");
        // Back returns to the very same host instance, and its batch table then shows every
        // paybatches row, the new one included.
        assertSame(host, flow().getCurrentScreen());
        assertEquals(store().rows("paybatches").size(), host.getBatchTable().getSBAbstractTable3().getRowCount());
    }

    @Test
    void aPaymentSubmittedToABeneficiaryShowsInItsDetailsPaymentHistory() {
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        pay(view, "BEN001", "640.00");
        press(view, "INIsubmit");

        CounterPartiesSearchListView list = openFromMenu(window, "INIbeneficiaries");
        // Two clicks on the first row's BeneficiaryName cell open that beneficiary's details host.
        click(list.getScrollableTable().getTable(), 0, "BeneficiaryName", 2);
        SBAbstractTable3 history = ((BeneficiaryDetailsHost) flow().getCurrentScreen()).getPaymentHistoryPanel()
                .getHistoryTable().getSBAbstractTable3();
        // Once this payment is stored the history shows seven rows, and the new 640.00 payment is
        // the last one, row 6, with the batch's status AA.
        assertEquals(7, history.getRowCount());
        assertEquals("640.00", history.getDataForRow(6).getValue("Amount"));
        assertEquals("AA", history.getDataForRow(6).getValue("Status"));
    }

    @Test
    void aPaymentAddedToABatchJoinsTheBatchOfItsTypeThatNoOneHasActedOnElseANewOne() {
        ThirdPartyPaymentsHost host = host(window);
        CreatePaymentView view = createPayment(host, "Supplier payments");
        pay(view, "BEN001", "300.00");

        // Adding to a batch instead of submitting puts the payment into 8101, the open batch of
        // this type.
        press(view, "PAY_INIaddToBatch");

        ManageBatchPaymentView batch = (ManageBatchPaymentView) flow().getCurrentScreen();
        assertEquals(Long.valueOf(8101), batch.getInstructionGroupKey());
        assertEquals(2, batch.getPaymentsListPnl().getInstructionListTbl().getSBAbstractTable3().getRowCount());
        // The new 300.00 payment follows the batch's two existing payments, so the total becomes
        // 2700.00 + 1500.00 + 300.00 = 4500.00 and the version is raised to 2.
        assertEquals(List.of("001234567=2700.00", "62000111222=1500.00", "001234567=300.00"), payments("8101"));
        assertEquals("4500.00", PaymentTestSupport.batch("8101").get("displayAmount"));
        assertEquals("2", PaymentTestSupport.batch("8101").get("version"));

        // Pressing audit counts as acting on batch 8101: its status stays AA, yet the next added
        // payment no longer joins it.
        press(batch, "INIaudit");
        assertEquals("AA", PaymentTestSupport.batch("8101").get("status"));
        press((Container) flow().getCurrentScreen(), "INIback");
        CreatePaymentView next = createPayment(host, "Supplier payments");
        pay(next, "BEN001", "450.00");
        press(next, "PAY_INIaddToBatch");

        // The second add-to-batch therefore creates a new batch that holds only the 450.00 payment
        // and a single Created audit event.
        String key = lastBatch().get("instructionGroupKey");
        assertEquals(Long.valueOf(key), ((ManageBatchPaymentView) flow().getCurrentScreen()).getInstructionGroupKey());
        assertEquals(List.of("001234567=450.00"), payments(key));
        assertEquals("AA", lastBatch().get("status"));
        assertEquals(List.of("Created"), auditEvents(key, "Group"));
    }

    @Test
    void aFileUploadedFromThePaymentScreenBecomesItsPaymentsAndIsSubmittedWithThem(@TempDir File folder) throws Exception {
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        // The second and fourth fields of each line come back as the stored account and amount,
        // and each line becomes one row of the payment's table.
        upload(view, new File(folder, "suppliers.csv"), "Mokoena Traders,1004567891,051001,1500.50,INV 1001",
                "Khumalo Stores,20001112,250655,99.00,INV 1002");

        // After the import, the flow returns to the same payment screen rather than opening a new
        // one.
        assertSame(view, flow().getCurrentScreen());
        assertEquals(2, view.getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount());
        press(view, "INIsubmit");
        assertEquals(List.of("1004567891=1500.50", "20001112=99.00"), payments(lastBatch().get("instructionGroupKey")));
    }

    @Test
    void uploadedPaymentsTheServerRefusesAreReportedAndTheOthersGoOn(@TempDir File folder) throws Exception {
        // The batch count is read first so the test can show that the refused submit stored no
        // batch.
        int batches = store().rows("paybatches").size();
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        // The second line differs from the accepted line in its third field, 999999, and the
        // server refuses it.
        upload(view, new File(folder, "suppliers.csv"), "Mokoena Traders,1004567891,051001,1500.50,INV 1001",
                "Khumalo Stores,20001112,999999,99.00,INV 1002");
        press(view, "INIsubmit");

        assertSame(view, flow().getCurrentScreen());
        // The submit stays on the payment screen, ends its messages with ERRTransactionErrors and
        // enables the error report button.
        assertEquals(new SBMessage(SBMessage.ERROR, "ERRTransactionErrors"), last(view.getMessages()));
        assertTrue(view.getTransactionReportBtn().isEnabled());
        assertEquals(batches, store().rows("paybatches").size());

        press(view, "INIviewErrorReport");
        TransactionErrorReportPopup report = (TransactionErrorReportPopup) flow().getCurrentScreen();
        press(report, "INIprint");
        // ReportPrinter keeps what it printed, so the last entry is this report. It has one row
        // per uploaded line: the line that passed has an empty Errors value and the refused line
        // carries the server's code 60674.
        ReportPrinter.PrintedReport printed = last(ReportPrinter.getPrinted());
        assertEquals("TransactionErrorReport", printed.getName());
        assertEquals("", printed.getRows().get(0).get("Errors"));
        assertEquals("20001112", printed.getRows().get(1).get("AccountNumber"));
        assertEquals("60674", printed.getRows().get(1).get("Errors"));
        // Removing failed transactions drops the refused line from the table, so the next submit
        // stores only the 1500.50 payment.
        press(report, "PAY_INIremoveFailedTransactions");
        assertEquals(1, view.getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount());
        press(view, "INIsubmit");
        assertEquals(List.of("1004567891=1500.50"), payments(lastBatch().get("instructionGroupKey")));
    }

    @Test
    void theAlertsOfAnUploadedPaymentAreViewedFromItsRowAndGoWithIt(@TempDir File folder) throws Exception {
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        // Four more fields after the reference carry one pay alert: its type, a notify flag, a
        // title and name, and an address.
        upload(view, new File(folder, "suppliers.csv"), "Mokoena Traders,1004567891,051001,1500.50,INV 1001,E,Y,Mr T Mokoena,t@mokoena.example");
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        // A row that has alerts shows the PAY_INIviewDetails link in its PayAlert cell, and one
        // click opens the alerts in a popup.
        assertEquals("PAY_INIviewDetails", payments.getDataForRow(0).getValue("PayAlert"));

        click(payments, 0, "PayAlert", 1);
        PayAlertDetailsPopup popup = (PayAlertDetailsPopup) flow().getCurrentScreen();
        Data alert = popup.getPayAlertsTable().getSBAbstractTable3().getDataForRow(0);
        assertEquals(List.of("Email", "Mr T Mokoena", "t@mokoena.example"),
                List.of(alert.getValue("AlertType"), alert.getValue("TitleAndName"), alert.getValue("EmailOrNumber")));
        press(popup, "PAY_INIback");
        assertSame(view, flow().getCurrentScreen());
        press(view, "INIsubmit");
        List<Map<String, String>> stored = store().rows("paytransactions");
        // The alert's address is stored with the payment as the payAlerts value of the last
        // paytransactions row.
        assertEquals("t@mokoena.example", stored.get(stored.size() - 1).get("payAlerts"));
    }

    @Test
    void aBillerLineUploadedIntoAPaymentIsPaidToTheBillerOfItsNumber(@TempDir File folder) throws Exception {
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        // The first upload biller's cdiNumber is read from the store so that the line names a
        // biller that exists.
        String cdiNumber = store().rows("uplbillers").get(0).get("cdiNumber");
        // A biller line puts the cdiNumber where the account number goes and leaves the third
        // field empty.
        upload(view, new File(folder, "rates.csv"), "Mokoena Traders,1004567891,051001,1500.50,INV 1001",
                "Rates," + cdiNumber + ",,320.00,ACC 5566,ERF 12");
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        // Only the biller line gets a BillerId, equal to its cdiNumber; the plain line's BillerId
        // is empty.
        assertEquals(List.of("", cdiNumber), List.of(payments.getDataForRow(0).getValue("BillerId"), payments.getDataForRow(1).getValue("BillerId")));

        press(view, "INIsubmit");
        List<Map<String, String>> stored = store().rows("paytransactions");
        // The last stored payment belongs to the biller line and keeps its cdiNumber.
        assertEquals(cdiNumber, stored.get(stored.size() - 1).get("cdiNumber"));
    }

    @Test
    void anUploadedBillerLineOfNoBillersCdiNumberIsRefusedAndThePaymentKeepsItsLines(@TempDir File folder) throws Exception {
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        // A 700.00 line is paid first so the test can show that the refused imports leave it
        // alone.
        pay(view, "BEN001", "700.00");
        press(view, "INIimportTransactions");
        UploadTransactionsView upload = (UploadTransactionsView) flow().getCurrentScreen();
        // Both numbers are refused the same way, each in its own file, on the same upload screen.
        for (String cdiNumber : List.of("9999", "CDI7001")) {
            File file = new File(folder, cdiNumber + ".csv");
            Files.write(file.toPath(), List.of("Mokoena Traders,1004567891,051001,1500.50,INV 1001",
                    "Rates," + cdiNumber + ",,320.00,ACC 5566,ERF 12"));
            browse(upload, "INIbrowse", file);
            // The import press is expected to end in IllegalStateException, and the upload
            // screen's only message is ERRBillerNotConfigured naming the number.
            assertThrows(IllegalStateException.class, () -> press(upload, "INIimport"));
            assertEquals(List.of(new SBMessage(SBMessage.ERROR, "ERRBillerNotConfigured", cdiNumber)), upload.getMessages());
            assertSame(upload, flow().getCurrentScreen());
        }
        // The row count is read on the event dispatch thread. It is still the single 700.00 line,
        // because no line of a refused file is imported, not even the valid first line.
        assertEquals(1, onEdt(() -> view.getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount()));
    }

    /** Uploads the lines as a file from the payment screen's own upload button. */
    private static void upload(CreatePaymentView view, File file, String... lines) throws Exception {
        // The upload screen is opened first, and the file is written before browse picks it, so
        // the import reads exactly the given lines.
        press(view, "INIimportTransactions");
        UploadTransactionsView upload = (UploadTransactionsView) flow().getCurrentScreen();
        Files.write(file.toPath(), List.of(lines));
        browse(upload, "INIbrowse", file);
        press(upload, "INIimport");
    }

    @Test
    void thePickerOffersNoCompanyBeneficiaryWhereThePaymentsInstrumentRefusesThem() {
        CreatePaymentView view = createPayment(host(window), "International payments");
        onEdt(() -> {
            SBAbstractTable3 accounts = view.getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3();
            // Every row whose AccountNumber matches is selected in turn, so the last match stays
            // selected.
            for (int row = 0; row < accounts.getRowCount(); row++) {
                if ("001255538".equals(accounts.getDataForRow(row).getValue("AccountNumber"))) {
                    view.getPayFromPnl().getAccountNumberComboTable().setSelectedRow(row);
                }
            }
            view.getPayFromPnl().getTransferCurrencyCmbox().setSelectedItem("USD");
            return null;
        });
        press(view, "INIselectBeneficiary");
        Container popup = (Container) flow().getCurrentScreen();
        // The picker's lazy table is looked up on the event dispatch thread, and its rows are read
        // there as well.
        SBLazyTable beneficiaries = onEdt(() -> find(popup, SBLazyTable.class));
        List<String> offered = onEdt(() -> {
            List<String> codes = new java.util.ArrayList<>();
            for (int row = 0; row < beneficiaries.getRowCount(); row++) {
                codes.add(beneficiaries.getDataForRow(row).getValue("ReferenceIDX"));
            }
            return codes;
        });
        // With this account and USD, the picker offers only BEN001 and BEN003, in that order.
        assertEquals(List.of("BEN001", "BEN003"), offered);
    }

    @Test
    void aPossibleDuplicateIsSubmittedOnlyOnceTheUserProceeds() {
        ThirdPartyPaymentsHost host = host(window);
        CreatePaymentView first = createPayment(host, "Supplier payments");
        pay(first, "BEN001", "700.00");
        press(first, "INIsubmit");
        press((java.awt.Container) flow().getCurrentScreen(), "INIback");
        // The batch count after the first payment is the baseline for measuring the refused
        // resubmission.
        int batches = store().rows("paybatches").size();

        CreatePaymentView again = createPayment(host, "Supplier payments");
        pay(again, "BEN001", "700.00");
        // The duplicate warning is answered with option 1. As the assertions show, this stops the
        // submit: no batch is added, and the payment screen keeps a message about the same
        // amounts, accounts and value date.
        DialogResponder.answerOption(1);
        press(again, "INIsubmit");
        assertTrue(DialogResponder.getMessages().contains("PAY_MSGDuplicatepaymentInstruction"));
        assertEquals(batches, store().rows("paybatches").size());
        assertEquals("A payment of the same amounts to the same accounts on the same value date is already captured",
                again.getMessages().get(0).getMessage());

        assertSame(again, flow().getCurrentScreen());

        // Answering option 0 lets the same payment through: the new batch is flagged duplicate
        // true and its screen opens with the duplicate information message.
        DialogResponder.answerOption(0);
        press(again, "INIsubmit");
        assertEquals(batches + 1, store().rows("paybatches").size());
        assertEquals("true", lastBatch().get("duplicate"));
        assertEquals(new SBMessage(SBMessage.INFORMATION, "PAY_MSGDuplicatepaymentInstruction"),
                ((ManageBatchPaymentView) flow().getCurrentScreen()).getMessages().get(0));
    }

    @Test
    void aBillPaidByAPaymentIsPaidOnceItsBatchIsAuthorised() {
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        payFirstBill(view);
        // The bill becomes the first row of the payment's table, as a Bills counterparty with
        // reference PRN0001.
        Data row = view.getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(0);
        assertEquals("Bills", row.getValue("CounterPartyType"));
        assertEquals("PRN0001", row.getValue("CounterPartyReference"));

        press(view, "INIsubmit");
        String key = lastBatch().get("instructionGroupKey");
        assertEquals(List.of("4050001234=15400.00"), payments(key));
        // Submitting records action IP in the history of bill ID 3001 and sets the bill with key
        // 9001 to status AP.
        assertEquals(List.of("IP"), billActions("3001"));
        assertEquals("AP", store().find("bills", "billKey", "9001").get("status"));

        // Authorising from the batch screen that followed the submit moves the bill to PD and
        // appends FP to its history.
        press((Container) flow().getCurrentScreen(), "INIauthorise");
        assertEquals("PD", store().find("bills", "billKey", "9001").get("status"));
        assertEquals(List.of("IP", "FP"), billActions("3001"));
    }

    /**
     * Collects the action of every billhistory row for the bill ID, in the order rowsOf returns
     * them, so the list reads as the bill's history.
     */
    private static List<String> billActions(String billId) {
        List<String> actions = new java.util.ArrayList<>();
        for (Map<String, String> entry : PaymentTestSupport.rowsOf("billhistory", "billID", billId)) {
            actions.add(entry.get("action"));
        }
        return actions;
    }

    @Test
    void theBeneficiarysPayAlertsEditedForThePaymentGoWithIt() {
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        pay(view, "BEN001", "100.00");
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        // A picked beneficiary's row shows the PayAlert column, and its cell opens that
        // beneficiary's alerts for this payment.
        assertTrue(payments.isColumnVisible("PayAlert"));

        click(payments, 0, "PayAlert", 1);
        PaymentPayAlertsPopup popup = (PaymentPayAlertsPopup) flow().getCurrentScreen();
        SBAbstractTable3 alerts = popup.getAlertsPanel().getPayAlertsTable().getSBAbstractTable3();
        assertEquals("accounts@khumalo.co.za", alerts.getDataForRow(0).getValue("EmailOrNumber"));
        onEdt(() -> {
            // Only the first alert's address is changed, and the change is made on the event
            // dispatch thread, as a user's edit would be.
            alerts.setValueAt("payments@khumalo.co.za", 0, "EmailOrNumber");
            return null;
        });
        press(popup, "INIsave");
        assertSame(view, flow().getCurrentScreen());

        press(view, "INIsubmit");
        List<Map<String, String>> stored = store().rows("paytransactions");
        // The stored payAlerts joins the alert values with commas: the edited address first, then
        // the beneficiary's unchanged second value.
        assertEquals("payments@khumalo.co.za,27821234567", stored.get(stored.size() - 1).get("payAlerts"));
    }
}
