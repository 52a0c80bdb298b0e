/*
 * Drives the batch management screen end to end against a freshly started program. Each test opens
 * a batch by key through the host, presses buttons by their action command, then checks four
 * things: the screen now current in the flow, the stored batch row, the group audit events and the
 * reports captured by ReportPrinter. Store rows a test inserts or removes are changed before
 * manageBatch is called, so the screen loads them when it opens. Dialog warnings are not asserted
 * on screen but read back as message keys from DialogResponder.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.last;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.auditEvents;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.batch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.createPayment;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.host;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.manageBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.pay;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.store;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.instructionservice.to.AlertDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionDetailReportTO;

/** A payment batch is shown, acted on by its status and its audit report printed. */
class ManageBatchPaymentViewTest {

    /**
     * Main window for the current test, replaced before every test and disposed after it.
     */
    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        // Disposal runs on the event dispatch thread like every other Swing call here; onEdt takes
        // a value-returning lambda, hence the null.
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void authorisesABatchAwaitingAuthorisationAndPrintsItsFinalAuditReport() {
        // Batch 8101 starts awaiting authorisation, so its authorise button is showing.
        ManageBatchPaymentView view = manageBatch(host(window), "8101");
        assertEquals("MARCH SUPPLIERS", view.getInstructionGroupDetailsTO().getCustomerBatchReference());
        assertTrue(view.getBatchPaymentButtonPnl().getAuthoriseBtn().isVisible());

        // Authorising first shows the proceed warning and then replaces the screen with one built
        // from the updated batch.
        press(view, "INIauthorise");

        assertTrue(DialogResponder.getMessages().contains("PAY_WRNproceedAuthorisePaymentBatch"));
        // The replacement is a new instance, so later checks read it rather than the stale view.
        ManageBatchPaymentView shown = (ManageBatchPaymentView) flow().getCurrentScreen();
        assertNotSame(view, shown);
        assertEquals("PR", shown.getInstructionGroupDetailsTO().getStatus());
        assertEquals("PR", batch("8101").get("status"));
        // The group audit trail lists events in the order they happened.
        assertEquals(List.of("Created", "Authorised"), auditEvents("8101", "Group"));

        // Once processed (PR), the audit button prints the final report; unprocessed batches print
        // an interim one.
        press(shown, "INIprintAudit");
        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("BatchFinalAuditReport", report.getName());
        assertEquals("tmokoena", shown.getInterimAuditBatchDetailsReportTO().getFinalAuthoriser());
        // Row 0 holds the batch's first instruction.
        Map<String, String> instruction = report.getRows().get(0);
        assertEquals("8201", instruction.get("InstructionKey"));
        assertEquals("4200.00", instruction.get("TransferAmount"));
        assertEquals("SBZAZAJJ", instruction.get("DebitAccountBic"));
        assertEquals("Normal", instruction.get("InstrumentTransactionType"));
    }

    @Test
    void stoppingAProcessedBatchForRepairIsRefusedOnTheBatchScreen() {
        // Authorising first brings the batch to PR, the state the repair request is tested
        // against.
        press(manageBatch(host(window), "8101"), "INIauthorise");
        ManageBatchPaymentView processed = (ManageBatchPaymentView) flow().getCurrentScreen();

        // The refusal reaches the test as an IllegalStateException from press whose cause is the
        // business exception.
        assertInstanceOf(TanzaniteBusinessException.class,
                assertThrows(IllegalStateException.class, () -> press(processed, "PAY_INIrepairBatch")).getCause());

        // A refused action keeps the same screen, shows the message and leaves the stored status
        // unchanged.
        assertSame(processed, flow().getCurrentScreen());
        assertEquals("PAY_ERRbatchActionNotAllowed", processed.getMessages().get(0).getKey());
        assertEquals("PR", batch("8101").get("status"));
    }

    @Test
    void approvingDecliningAndStoppingFollowTheBatchStatus() {
        // Batch 8102 needs approval, so the approve button shows instead of authorise.
        ManageBatchPaymentView view = manageBatch(host(window), "8102");
        assertTrue(view.getBatchPaymentButtonPnl().getApproveBtn().isVisible());
        press(view, "INIapprove");
        ManageBatchPaymentView approved = (ManageBatchPaymentView) flow().getCurrentScreen();
        assertEquals("AA", approved.getInstructionGroupDetailsTO().getStatus());

        // A second Approve, fired by name, is refused once the batch is already AA.
        fire("Approve");
        assertSame(approved, flow().getCurrentScreen());
        assertEquals("PAY_ERRbatchActionNotAllowed", approved.getMessages().get(0).getKey());
        assertEquals("AA", batch("8102").get("status"));

        // Stopping from AA moves the batch to ST, which the button panel treats as final.
        press(approved, "INIstop");
        assertEquals("ST", batch("8102").get("status"));
        assertEquals(List.of("Created", "Approved", "Stopped"), auditEvents("8102", "Group"));
        assertTrue(((ManageBatchPaymentView) flow().getCurrentScreen()).getBatchPaymentButtonPnl()
                .isBatchInFinalState(batch("8102").get("status")));
    }

    @Test
    void authorisingPastTheAvailableFundsWarnsFirstAndGoesOnWithoutTheCheck() {
        ThirdPartyPaymentsHost host = host(window);
        // Paying 2000.00 from the same account first draws down the available funds, so batch 8101
        // no longer fits them.
        CreatePaymentView payment = createPayment(host, "Supplier payments");
        pay(payment, "BEN001", "2000.00");
        press(payment, "INIsubmit");
        // Backs out of the payment's result screen; press needs a Container, hence the cast.
        press((java.awt.Container) flow().getCurrentScreen(), "INIback");

        ManageBatchPaymentView view = manageBatch(host, "8101");
        press(view, "INIauthorise");

        // The funds breach raises a warning, yet authorisation still proceeds without the
        // available-funds check.
        assertTrue(DialogResponder.getMessages().contains("WRNamountExceedsBalance"));
        // The breach is marked in the AFCState column of the first row in the pressed view's
        // table.
        assertEquals("BREACHED", view.getPaymentsListPnl().getInstructionListTbl().getSBAbstractTable3().getDataForRow(0)
                .getValue("AFCState"));
        assertEquals("PR", batch("8101").get("status"));
        assertEquals(List.of("Created", "Authorised"), auditEvents("8101", "Group"));
    }

    @Test
    void aBatchsDetailsGiveTheInstrumentsOfItsPayments() {
        ManageBatchPaymentView view = manageBatch(host(window), "8104");

        // Instrument IDs come back in the order of the batch's payments.
        assertEquals(List.of(7101L, 7111L), view.getInstrumentListTO().getInstrumentList().stream()
                .map(instrument -> instrument.getInstrumentID()).toList());
    }

    @Test
    void aBatchPastItsCutOffTimeWarnsBeforeItIsAuthorised() {
        // Batch 8104 is past its cut-off time.
        ManageBatchPaymentView view = manageBatch(host(window), "8104");

        press(view, "INIauthorise");

        // The cut-off warning takes the place of the usual proceed warning; the batch is still
        // authorised to PR.
        assertTrue(DialogResponder.getMessages().contains("PAY_WRNcutOffTimeAuthorisation"));
        assertFalse(DialogResponder.getMessages().contains("PAY_WRNproceedAuthorisePaymentBatch"));
        assertEquals("PR", batch("8104").get("status"));
    }

    @Test
    void aBatchPayingABillDeclinedApartIsNotRepaired() {
        // Links bill 9005 to instruction 8203 and transaction 8304; the HashMap gives a mutable
        // copy of the immutable Map.of.
        Map<String, String> link = new HashMap<>(Map.of("billKey", "9005", "instructionKey", "8203", "transactionId", "8304"));
        // Inserted before the batch opens so the screen loads the bill link.
        store().insert("paybillpayments", null, link);

        ManageBatchPaymentView view = manageBatch(host(window), "8103");

        // The repair button shows for this batch but is disabled because its bill was declined
        // apart.
        assertTrue(view.getBatchPaymentButtonPnl().getRepairBtn().isVisible());
        assertFalse(view.getBatchPaymentButtonPnl().getRepairBtn().isEnabled());
        assertEquals(Long.valueOf(9005), view.getBillListTO().getBillsList().get(0).getBillKey());
    }

    @Test
    void anUploadedBatchPrintsItsRefusedLinesAndItsUploadAuditReport() {
        // Batch 8106 was uploaded from a file with refused lines, so the upload error button is
        // enabled.
        ManageBatchPaymentView view = manageBatch(host(window), "8106");
        assertTrue(view.getPaymentsListPnl().getBatchUploadErrorBtn().isEnabled());

        press(view, "PAY_INIuploadErrorReport");
        ReportPrinter.PrintedReport errors = last(ReportPrinter.getPrinted());
        assertEquals("BatchUploadErrorReport", errors.getName());
        assertEquals(List.of("3", "5"), List.of(errors.getRows().get(0).get("IssueReference"), errors.getRows().get(1).get("IssueReference")));
        assertEquals("BeneficiaryAccountNumber", errors.getRows().get(0).get("Constraint"));
        assertEquals("PAY_ERRtransferAmountNotPositive", errors.getRows().get(1).get("MessageCode"));
        assertEquals("acme-june.txt", view.getBatchUploadErrorReportDetailsTO().getFileName());

        // A partly accepted upload prints its own interim audit report rather than the batch one.
        press(view, "INIprintAudit");
        ReportPrinter.PrintedReport audit = last(ReportPrinter.getPrinted());
        assertEquals("OnlineUploadPartialInterimAuditReport", audit.getName());
        assertEquals("SBZAZAJJ", audit.getRows().get(0).get("ReportDisplayBIC"));
    }

    @Test
    void printsTheReportOfTheSelectedPayment() {
        // The alert for transaction 8301 must exist before the batch opens so the report carries
        // it.
        store().insert("paytransactionalerts", null, new HashMap<>(Map.of("transactionId", "8301", "alertType", "E", "notify", "Y",
                "titleAndName", "Mr S Khumalo", "emailOrNumber", "accounts@khumalo.co.za")));
        ManageBatchPaymentView view = manageBatch(host(window), "8101");
        // The instruction report covers only the selected row, so a row is selected first.
        selectRow(view, 0);

        press(view, "PAY_INIprintInstructionReport");

        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("PaymentInstructionReport", report.getName());
        // The report has two rows, one for each payment of the selected instruction.
        assertEquals(2, report.getRows().size());
        assertEquals("Khumalo Plumbing", report.getRows().get(0).get("BeneficiaryName"));
        assertEquals("2700.00", report.getRows().get(0).get("Amount"));
        assertEquals("Standard Bank of South Africa", report.getRows().get(0).get("BeneficiaryBankName"));
        // Row 1 is the second payment, whose beneficiary bank differs from row 0.
        assertEquals("FIRNZAJJ", report.getRows().get(1).get("BeneficiaryBankBIC"));
        AlertDetailsTO alert = view.getInstructionDetailReportTO().getCreditTransactions().get(0).getAlertDetailsListTO()
                .getAlertDetailsList().get(0);
        assertEquals(List.of("E", "Mr S Khumalo", "accounts@khumalo.co.za"),
                List.of(alert.getAlertType(), alert.getTitleAndName(), alert.getEmailOrNumber()));
    }

    @Test
    void aForeignCurrencyPaymentsReportGivesItsRandValueAndHidesItsAmountUntilProcessed() {
        ManageBatchPaymentView view = manageBatch(host(window), "8104");
        // Row 1 of batch 8104 is the foreign-currency payment.
        selectRow(view, 1);

        press(view, "PAY_INIprintInstructionReport");

        assertEquals("0100200300", last(ReportPrinter.getPrinted()).getRows().get(0).get("BeneficiaryAccountNumber"));
        InstructionDetailReportTO report = view.getInstructionDetailReportTO();
        assertEquals("(ZAR)", report.getBaseCurrency());
        // The rand total matches the quoted rate: 100.00 USD at 18.5000 gives 1850.00 ZAR.
        assertEquals(new BigDecimal("1850.00"), report.getTotalAmountInBaseCurrency());
        assertEquals("1 USD = 18.5000 ZAR", report.getExchangeRateInformation());
        // The amount stays hidden because this batch has not been processed.
        assertTrue(report.isHideAmount());
    }

    @Test
    void aPaymentsReportGivesItsOwnRateAndItsInstructionsStoredDebit() {
        ManageBatchPaymentView view = manageBatch(host(window), "8108");
        selectRow(view, 0);

        press(view, "PAY_INIprintInstructionReport");

        InstructionDetailReportTO report = view.getInstructionDetailReportTO();
        // 7360.00 ZAR at 18.4000 corresponds to 400.00 USD.
        assertEquals(new BigDecimal("7360.00"), report.getTotalAmountInBaseCurrency());
        assertEquals("1 USD = 18.4000 ZAR", report.getExchangeRateInformation());
        // The credit transaction keeps the rate text stored with its instruction, while the report
        // header gives the computed rate line.
        assertEquals("Dealer rate 18.40 agreed by phone", report.getCreditTransactions().get(0).getExchangeRateInformation());
    }

    @Test
    void printingABatchsAuditTrailIsRecordedOnTheBatch() {
        ManageBatchPaymentView view = manageBatch(host(window), "8101");

        // Printing the audit trail also writes an event on the batch's group trail.
        press(view, "INIprint");

        assertEquals("PaymentBatchAuditTrail", last(ReportPrinter.getPrinted()).getName());
        assertEquals(List.of("Created", "Audit trail printed"), auditEvents("8101", "Group"));
    }

    @Test
    void aBatchsSummaryAuditReportCountsThePaymentsOfAllItsInstructions() {
        ManageBatchPaymentView view = manageBatch(host(window), "8107");

        press(view, "PAY_INIprintSummaryAudit");

        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("BatchSummaryAuditReport", report.getName());
        // The total is a report field rather than a row, and counts payments across all
        // instructions of batch 8107.
        assertEquals("2", report.getFields().get("TotalNumOfTransaction"));
    }

    @Test
    void aRecurringBatchsAuditReportNamesItsSchedulesAuthoriser() {
        // Batch 8105 is recurring, so its authoriser comes from its schedule.
        ManageBatchPaymentView view = manageBatch(host(window), "8105");

        press(view, "INIprintAudit");

        assertEquals("BatchInterimAuditReport", last(ReportPrinter.getPrinted()).getName());
        assertEquals("jdube", view.getInterimAuditBatchDetailsReportTO().getFinalAuthoriser());
        // The accepted date is compared exactly, as epoch milliseconds.
        assertEquals(1704319200000L, view.getInterimAuditBatchDetailsReportTO().getAcceptedDate().getTime());
    }

    @Test
    void aRecurringBatchIsAuthorisedOnlyWhereItsAgreementOffersScheduledServices() {
        // Removing the agreement's scheduled service before the batch opens is what makes
        // authorisation fail.
        store().rows("payagreementservices").removeIf(service -> "ScheduledServices".equals(service.get("bankingServiceName")));
        ManageBatchPaymentView view = manageBatch(host(window), "8105");

        press(view, "INIauthorise");

        // The refusal is shown on the same view, and the batch stays at AA.
        assertEquals("PAY_ERRbatchInstructionSchedule", view.getMessages().get(0).getKey());
        assertEquals("AA", batch("8105").get("status"));
    }

    /**
     * Selects one table row on the event dispatch thread; a row outside the table makes
     * setRowSelectionInterval throw IllegalArgumentException.
     */
    private static void selectRow(ManageBatchPaymentView view, int row) {
        onEdt(() -> {
            view.getPaymentsListPnl().getInstructionListTbl().getSBTable3().setRowSelectionInterval(row, row);
            return null;
        });
    }
}
