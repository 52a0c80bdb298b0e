/*
 * End-to-end Swing tests that drive the client's payment screens as a user would, then check which
 * screen is current and what landed in the store's paybatches, payinstructions, paytransactions
 * and fxdeals tables. Each test opens a payment screen, sets the pay-from account, currency,
 * payees, rate request type, BOP codes and other details, and presses submit. Then it either
 * expects ManageBatchPaymentView and checks the stored rows, or expects the same screen to remain
 * with the paybatches row count unchanged. Screen changes are wrapped in onEdt. The window field
 * is created before and disposed after every test. lastInstruction and lastPayment re-read the
 * newest batch on each call.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.click;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.browse;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.createPayment;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.editInstruction;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.host;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.lastBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.manageBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.pay;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.rowsOf;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.store;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.bulkupload.view.UploadTransactionsView;
import za.co.sb.payments.client.instructions.view.AdditionalPaymentInfoPopup;
import za.co.sb.payments.client.instructions.view.BeneficiaryReferencePopup;
import za.co.sb.payments.client.instructions.view.BopCodesPopup;
import za.co.sb.payments.client.instructions.view.CurrencyDetailsRealTime;
import za.co.sb.payments.client.instructions.view.OffshoreDetailsPopup;
import za.co.sb.payments.client.instructions.view.PaymentLimitsPopup;
import za.co.sb.payments.client.instructions.view.RateOfferPopup;
import za.co.sb.payments.client.instructions.view.TransactionFxPopup;
import za.co.sb.payments.client.instructions.view.RequestForQuoteConfirmPopup;

/**
 * Beyond a plain rand payment: International payments from the rand forex account to a
 * German beneficiary, at the store's rates, a quote, pre-booked deals or the rate the bank offers at
 * submission (its auto rate, a large-value quote), or each payment at its own (a copied batch whose
 * FX was captured per payment), with BOP codes, offshore
 * details and a SWIFT beneficiary reference; a biller's additional payment information; the
 * payment's limits.
 */
class InternationalPaymentTest {

    /**
     * Set by start before each test and disposed by stop after it; host(window) hands the helpers
     * the screen host of this window.
     */
    private MainWindow window;

    @BeforeEach
    void start() {
        // Each test gets its own newly started main window, so no screen is left open from an
        // earlier test.
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        // onEdt takes a lambda that returns a value, as the assertions below that use its result
        // show, so lambdas that only act return null.
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /** The payment screen of International payments paying from the forex account (ZAR) in the currency. */
    private CreatePaymentView foreignPayment(String currency) {
        // Every foreign-currency test pays from this one account; paymentFrom is also called
        // directly by the urgent test with another account.
        return paymentFrom("001255546", currency);
    }

    /** The payment screen of International payments paying from the account in the currency. */
    private CreatePaymentView paymentFrom(String accountNumber, String currency) {
        // createPayment opens the create screen for the named payment type, and that screen is
        // edited below.
        CreatePaymentView view = createPayment(host(window), "International payments");
        onEdt(() -> {
            // Scans every row of the account combo table and selects each match; with no break, a
            // duplicate account number leaves the last match selected, and no match leaves the
            // selection as it was.
            SBAbstractTable3 accounts = view.getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3();
            for (int row = 0; row < accounts.getRowCount(); row++) {
                if (accountNumber.equals(accounts.getDataForRow(row).getValue("AccountNumber"))) {
                    view.getPayFromPnl().getAccountNumberComboTable().setSelectedRow(row);
                }
            }
            // Choosing EUR on this account is enough for the first test to find the
            // PAY_WRNcurrencyDetailsNowRequired warning, before any payee or amount exists.
            view.getPayFromPnl().getTransferCurrencyCmbox().setSelectedItem(currency);
            return null;
        });
        return view;
    }

    /**
     * Sets the screen-wide FX type combo, which covers the whole instruction, unlike
     * rowRateRequestType, which types a type into one payment row.
     */
    private static void rateRequestType(CreatePaymentView view, String type) {
        onEdt(() -> {
            view.getCurrencyDetailsPnl().getFxType().setSelectedItem(type);
            return null;
        });
    }

    /** Picks the BOP codes at those places of the list in the popup the payment row's BOP link opens. */
    private static BopCodesPopup pickBopCodes(AbstractPaymentView view, int... codes) {
        // Always acts on payment row 0, which is the only row in the tests that call it.
        return pickRowBopCodes(view, 0, codes);
    }

    /** Picks the BOP codes of that row. */
    private static BopCodesPopup pickRowBopCodes(AbstractPaymentView view, int row, int... codes) {
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        onEdt(() -> {
            // The row is selected first and then its Bop cell is clicked; the popup this opens
            // becomes flow's current screen and is cast on the next lines.
            payments.setRowSelectionInterval(row, row);
            return null;
        });
        click(payments, row, "Bop", 1);
        BopCodesPopup popup = (BopCodesPopup) flow().getCurrentScreen();
        onEdt(() -> {
            // The ints are indices into the popup's list, not BOP codes themselves: indices 0 and
            // 2 give "101,401" in the first test, and index 1 gives "103".
            popup.getCodesList().setSelectedIndices(codes);
            return null;
        });
        // The popup is returned so callers can check that a refused pick kept it open and read its
        // error message.
        press(popup, "INIselect");
        return popup;
    }

    private static Map<String, String> lastInstruction() {
        // Takes the newest batch's group key, reads the payinstructions rows with that key and
        // returns the first; get(0) throws if the batch has no instruction.
        return rowsOf("payinstructions", "instructionGroupKey", lastBatch().get("instructionGroupKey")).get(0);
    }

    private static Map<String, String> lastPayment() {
        // Re-queries on every call and returns the first transaction of the newest instruction, so
        // it always reflects the latest submit.
        return rowsOf("paytransactions", "instructionKey", lastInstruction().get("instructionKey")).get(0);
    }

    @Test
    void aEuroPaymentGetsTheStoresRateItsBopCodesAndTheTypesUnpaidOptions() {
        CreatePaymentView view = foreignPayment("EUR");
        // The warning is recorded by DialogResponder as soon as the EUR screen opens.
        assertTrue(DialogResponder.getMessages().contains("PAY_WRNcurrencyDetailsNowRequired"));
        pay(view, "BEN003", "3000.00");
        rateRequestType(view, "Indicative rate");

        // The store's EUR/ZAR rate is 20, so 3000.00 EUR × 20 gives the 60000.00 ZAR debit
        // asserted next.
        assertEquals("20 EUR/ZAR", view.getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().getRateTxt().getText());
        assertEquals("60000.00 (ZAR)", view.getPayFromPnl().getDebitAmountTxt().getText());
        assertEquals(Color.ORANGE, view.getDetailsPnl().getValueDateTxt().getTxtDate().getBackground());

        // Three codes (indices 0, 1, 2) are refused: the popup stays current with
        // PAY_ERRnumberOfBopCodes, and it must be cancelled before two codes are picked again.
        BopCodesPopup tooMany = pickBopCodes(view, 0, 1, 2);
        assertSame(tooMany, flow().getCurrentScreen());
        assertEquals("PAY_ERRnumberOfBopCodes", tooMany.getMessages().get(0).getKey());
        press(tooMany, "INIcancel");
        pickBopCodes(view, 0, 2);
        assertEquals("101,401", view.getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(0).getValue("BOPCodes"));
        press(view, "PAY_INIoffshoreDetails");
        OffshoreDetailsPopup offshore = (OffshoreDetailsPopup) flow().getCurrentScreen();
        onEdt(() -> {
            // The instruction code and regulatory reporting text typed here come back unchanged on
            // the stored payment row below.
            offshore.getInstructionCodeTxt().setText("CHQB");
            offshore.getRegulatoryReportingTxt().setText("/BENEFRES/DE//Parts import");
            return null;
        });
        press(offshore, "INIsave");
        onEdt(() -> {
            // The credit facility funding option leads to the ERRNoCreditLimit message and the
            // nominated account number checked after submit.
            view.getDetailsPnl().getFundingOptionCmbox().setSelectedItem("PAY_INIcreditFacility");
            return null;
        });

        press(view, "INIsubmit");

        // The cross-border commission warning and the limit-exceeded message are both shown, yet
        // the submit still stores the batch and moves on to ManageBatchPaymentView.
        assertTrue(DialogResponder.getMessages().contains("PAY_WRNcommissionTaxesOnCrossBorderPayments"));
        assertTrue(DialogResponder.getMessages().contains("PAY_MSGLimitExceeded"));
        assertEquals("RTGS", view.getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(0).getValue("InstrumentTxTypeName"));
        assertTrue(view.getMessages().stream().anyMatch(m -> "ERRNoCreditLimit".equals(m.getKey())));
        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        Map<String, String> instruction = lastInstruction();
        assertEquals("EUR", instruction.get("transferCurrency"));
        assertEquals("Indicative rate", instruction.get("rateRequestType"));
        assertEquals("20", instruction.get("exchangeRate"));
        assertEquals("60000.00", instruction.get("debitAmount"));
        assertEquals("Consolidated", instruction.get("unpaidOnUsOption"));
        assertEquals("010000001", instruction.get("nominatedAccountNumber"));
        assertEquals("101,401", lastPayment().get("bopCodes"));
        // The IBAN is never typed; it comes from beneficiary BEN003 picked by pay.
        assertEquals("DE89370400440532013000", lastPayment().get("iban"));
        assertEquals("CHQB", lastPayment().get("instructionCode"));
        assertEquals("/BENEFRES/DE//Parts import", lastPayment().get("regulatoryReporting"));
    }

    @Test
    void aForeignPaymentRepairedKeepsItsRateAndDebitAndOpensAgain() {
        CreatePaymentView view = foreignPayment("EUR");
        // 3450.00 at rate 20 gives 69000.00 ZAR, which must survive the repair and a second
        // opening.
        pay(view, "BEN003", "3450.00");
        rateRequestType(view, "Indicative rate");
        pickBopCodes(view, 0);
        press(view, "INIsubmit");
        // Repair is started from the batch view that the submit left current; editInstruction
        // opens instruction 0 of the repair screen.
        press((ManageBatchPaymentView) flow().getCurrentScreen(), "PAY_INIrepairBatch");
        RepairBatchView repair = (RepairBatchView) flow().getCurrentScreen();
        EditPaymentView edit = editInstruction(repair, 0);
        assertEquals("Indicative rate", edit.getCurrencyDetailsPnl().getFxType().getSelectedItem());
        assertEquals("69000.00 (ZAR)", edit.getPayFromPnl().getDebitAmountTxt().getText());
        onEdt(() -> {
            edit.getPayFromPnl().getDebitReferenceTxt().setText("ACME EUR REPAIRED");
            return null;
        });
        // The edit must be added back to the batch before the repair screen's submit stores it.
        press(edit, "PAY_INIaddToBatch");
        press(repair, "INIsubmit");

        Map<String, String> repaired = lastInstruction();
        assertEquals("ACME EUR REPAIRED", repaired.get("debitReference"));
        assertEquals("Indicative rate", repaired.get("rateRequestType"));
        assertEquals("20", repaired.get("exchangeRate"));
        assertEquals("69000.00", repaired.get("debitAmount"));
        // Opens the newest batch afresh through manageBatch, so the second repair shows what was
        // stored rather than what the first screen still held.
        press(manageBatch(host(window), lastBatch().get("instructionGroupKey")), "PAY_INIrepairBatch");
        EditPaymentView again = editInstruction((RepairBatchView) flow().getCurrentScreen(), 0);
        assertEquals("69000.00 (ZAR)", again.getPayFromPnl().getDebitAmountTxt().getText());
    }

    @Test
    void aPaymentForcedToRtgsIsStoredAsRtgsOnceItCarriesTheBopCodesItsInstrumentAsks() {
        CreatePaymentView view = foreignPayment("EUR");
        pay(view, "BEN003", "3000.00");
        rateRequestType(view, "Indicative rate");
        // Row count taken before submitting; an equal count afterwards proves the refused submit
        // stored nothing.
        int batches = store().rows("paybatches").size();

        press(view, "INIsubmit");
        // With no BOP codes the first submit is refused: the screen stays current and no batch is
        // added.
        assertSame(view, flow().getCurrentScreen());
        assertEquals(batches, store().rows("paybatches").size());
        // Index 1 gives code 103; with it the same submit goes through and the payment is stored
        // as RTGS.
        pickBopCodes(view, 1);
        press(view, "INIsubmit");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        assertEquals("RTGS", lastPayment().get("instrumentTxTypeName"));
        assertEquals("103", lastPayment().get("bopCodes"));
    }

    @Test
    void theCommissionAndTaxWarningMayStopTheSubmit() {
        CreatePaymentView view = foreignPayment("EUR");
        pay(view, "BEN003", "100.00");
        rateRequestType(view, "Indicative rate");
        pickBopCodes(view, 0);
        int batches = store().rows("paybatches").size();

        // Queued before the press so the commission warning is answered with option index 1, which
        // stops the submit: the screen stays and no batch is stored.
        DialogResponder.answerOption(1);
        press(view, "INIsubmit");

        assertTrue(DialogResponder.getMessages().contains("PAY_WRNcommissionTaxesOnCrossBorderPayments"));
        assertSame(view, flow().getCurrentScreen());
        assertEquals(batches, store().rows("paybatches").size());
    }

    @Test
    void aQuoteRequestedAtSubmitIsTheDealThePaymentTakesUp() {
        CreatePaymentView view = foreignPayment("EUR");
        pay(view, "BEN003", "1000.00");
        rateRequestType(view, "Request for quote");
        pickBopCodes(view, 0);

        press(view, "INIsubmit");
        // 1000.00 EUR at rate 20 gives the 20000.00 ZAR debit shown in the quote popup.
        RequestForQuoteConfirmPopup quote = (RequestForQuoteConfirmPopup) flow().getCurrentScreen();
        assertEquals("20000.00", quote.getDebitAmountTxt().getText());
        // The popup's own message pane is closed by pressClosingMessagePane, since DialogResponder
        // does not answer it.
        pressClosingMessagePane(quote, "INIaccept");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        // fxDeals holds "id=amount" entries joined by commas, as in
        // "PBD7701=300.00,PBD7702=200.00"; split("=")[0] keeps the first entry's deal id.
        String dealId = lastPayment().get("fxDeals").split("=")[0];
        Map<String, String> deal = store().find("fxdeals", "fxDealId", dealId);
        assertEquals("RFQ", deal.get("dealType"));
        assertEquals("EUR/ZAR", deal.get("currencyPair"));
        // The RFQ deal records the full 1000.00 EUR as utilised by this payment.
        assertEquals("1000.00", deal.get("utilisedAmount"));
        assertEquals("Request for quote", lastInstruction().get("rateRequestType"));
        assertEquals("20000.00", lastInstruction().get("debitAmount"));
    }

    @Test
    void anAutoRateIsTheRateTheBankOffersAtSubmit() {
        CreatePaymentView view = foreignPayment("EUR");
        pay(view, "BEN003", "1000.00");
        rateRequestType(view, "Auto rate");
        pickBopCodes(view, 0);

        press(view, "INIsubmit");
        // With Auto rate, submit shows a RateOfferPopup with the bank's rate of 20, and 1000.00 ×
        // 20 = 20000.00 ZAR; pressing INIok stores the instruction at that rate.
        RateOfferPopup offer = (RateOfferPopup) flow().getCurrentScreen();
        assertEquals("20", offer.getRateTxt().getText());
        assertEquals("20000.00 (ZAR)", offer.getDebitAmountTxt().getText());
        press(offer, "INIok");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        assertEquals("Auto rate", lastInstruction().get("rateRequestType"));
        assertEquals("20", lastInstruction().get("exchangeRate"));
        assertEquals("20000.00", lastInstruction().get("debitAmount"));
    }

    @Test
    void aLargeValueQuoteIsTheBanksToConfirmAtSubmit() {
        CreatePaymentView view = foreignPayment("EUR");
        // At 3000.00 EUR a quote request takes a different path from the 1000.00 case: the first
        // popup is declined, and the second submit brings up a RateOfferPopup instead.
        pay(view, "BEN003", "3000.00");
        rateRequestType(view, "Request for quote");
        pickBopCodes(view, 0);
        int batches = store().rows("paybatches").size();

        press(view, "INIsubmit");
        // Only Container is needed for press, so the declined popup is not cast to its own type.
        press((java.awt.Container) flow().getCurrentScreen(), "INIdecline");
        assertSame(view, flow().getCurrentScreen());
        // Declining leaves the create screen current and stores no batch.
        assertEquals(batches, store().rows("paybatches").size());
        press(view, "INIsubmit");
        RateOfferPopup offer = (RateOfferPopup) flow().getCurrentScreen();
        assertEquals("60000.00 (ZAR)", offer.getDebitAmountTxt().getText());
        press(offer, "INIaccept");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        // Accepting the offer is stored as dealConfirm "accept", with 3000.00 × 20 = 60000.00 as
        // the debit.
        assertEquals("accept", lastInstruction().get("dealConfirm"));
        assertEquals("60000.00", lastInstruction().get("debitAmount"));
    }

    /** The pre-booked deals a real-time dollar payment of 500.00 to the German beneficiary may take up. */
    private static SBAbstractTable3 preBookedDeals(CreatePaymentView view) {
        // The payment must exist before the pre-booked deals can be matched against its 500.00.
        pay(view, "BEN003", "500.00");
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        onEdt(() -> {
            // Opens the editor on the TransferAmount cell and commits it at once, so the amount
            // passes through the table's cell editing before the deal type is chosen.
            payments.editCellAt(0, payments.convertColumnIndexToView(payments.getTableModel().getColumnDefinitionIndex("TransferAmount")));
            payments.getCellEditor().stopCellEditing();
            return null;
        });
        CurrencyDetailsRealTime realTime = view.getCurrencyDetailsPnl().getCurrencyDetailsRealTime();
        onEdt(() -> {
            realTime.getRateRequestType().setSelectedItem("Pre booked deal");
            return null;
        });
        // The returned table lists the deals this payment may draw on; the tests fill its
        // UtilisedAmount cells.
        return realTime.getPreBookedCurrencyDetails(null).getPrebookedDealTbl(null).getSBAbstractTable3();
    }

    @Test
    void preBookedDealsPayARealTimeDollarPayment() {
        CreatePaymentView view = foreignPayment("USD");
        SBAbstractTable3 deals = preBookedDeals(view);
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        // Two deals are on offer for USD, and the first has 4000.00 available.
        assertEquals(2, deals.getRowCount());
        assertEquals("4000.00", deals.getDataForRow(0).getValue("AvailableAmount"));
        onEdt(() -> {
            // 300.00 + 200.00 split the 500.00 payment exactly over the two deals.
            deals.setValueAt(new BigDecimal("300.00"), 0, "UtilisedAmount");
            deals.setValueAt(new BigDecimal("200.00"), 1, "UtilisedAmount");
            return null;
        });
        pickBopCodes(view, 1);
        // The beneficiary reference typed in this popup is stored as the payment's description.
        click(payments, 0, "BeneficiaryReference", 1);
        BeneficiaryReferencePopup reference = (BeneficiaryReferencePopup) flow().getCurrentScreen();
        onEdt(() -> {
            reference.getReferenceTxt().setText("INV 4471");
            return null;
        });
        press(reference, "INIsave");

        press(view, "INIsubmit");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        assertEquals("INV 4471", lastPayment().get("description"));
        assertEquals("PBD7701=300.00,PBD7702=200.00", lastPayment().get("fxDeals"));
        // 9130.00 ZAR over the 500.00 USD drawn is the 18.26 rate stored with it.
        assertEquals("9130.00", lastInstruction().get("debitAmount"));
        assertEquals("18.26", lastInstruction().get("exchangeRate"));
        // PBD7701 goes from 1000.00 utilised (as the refused test shows it stays) to 1300.00 once
        // this payment takes 300.00.
        assertEquals("1300.00", store().find("fxdeals", "fxDealId", "PBD7701").get("utilisedAmount"));
    }

    @Test
    void preBookedDealsShortOfThePaymentsAmountAreRefused() {
        CreatePaymentView view = foreignPayment("USD");
        SBAbstractTable3 deals = preBookedDeals(view);
        onEdt(() -> {
            // Only 300.00 of the 500.00 is covered, so submit must fail.
            deals.setValueAt(new BigDecimal("300.00"), 0, "UtilisedAmount");
            return null;
        });
        pickBopCodes(view, 1);
        int batches = store().rows("paybatches").size();

        press(view, "INIsubmit");

        assertSame(view, flow().getCurrentScreen());
        // The second argument prints the screen's messages if the expected key is missing.
        assertTrue(view.getMessages().stream().anyMatch(m -> "PAY_ERRdealsNotTransferAmount".equals(m.getKey())), () -> view.getMessages().toString());
        assertEquals(batches, store().rows("paybatches").size());
        // The deal's utilised amount stays at 1000.00 when the submit is refused.
        assertEquals("1000.00", store().find("fxdeals", "fxDealId", "PBD7701").get("utilisedAmount"));
    }

    /** The payment screen of the copy of the dollar batch whose FX was captured per payment, with its row selected. */
    private EditPaymentView copyOfPerPaymentFxBatch() {
        // Batch "8108" is opened by its group key and copied; editInstruction then opens the
        // copy's first instruction.
        press(manageBatch(host(window), "8108"), "PAY_INIcopyBatch");
        EditPaymentView edit = editInstruction((CopyBatchView) flow().getCurrentScreen(), 0);
        // Row 0 is selected so that later clicks and edits act on the copied payment.
        selectFirstRow(edit);
        return edit;
    }

    private static void selectFirstRow(AbstractPaymentView view) {
        onEdt(() -> {
            view.getPayToPnl().getTblPayments().getSBAbstractTable3().setRowSelectionInterval(0, 0);
            return null;
        });
    }

    /** Gives the payment row the rate request type as the user types it in its cell. */
    private static void rowRateRequestType(AbstractPaymentView view, int row, String type) {
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        onEdt(() -> {
            payments.setRowSelectionInterval(row, row);
            // The assertion fails the test if the RateRequestType cell refuses to open an editor.
            assertTrue(payments.editCellAt(row, payments.convertColumnIndexToView(payments.getTableModel().getColumnDefinitionIndex("RateRequestType"))));
            ((JTextField) payments.getEditorComponent()).setText(type);
            payments.getCellEditor().stopCellEditing();
            return null;
        });
    }

    /** Adds to the copy a second payment to the German beneficiary, of 300.00, and gives it its own rate request type. */
    private static void secondPaymentAt(EditPaymentView edit, String rateRequestType) {
        // The new payment becomes row 1, after the copied payment at row 0.
        pay(edit, "BEN003", "300.00");
        // Typing a rate type into row 1 opens that type's popup at once, which the callers then
        // handle.
        rowRateRequestType(edit, 1, rateRequestType);
    }

    /** Picks the second payment's BOP code, adds the instruction to the copy and submits it. */
    private static void submitCopy(EditPaymentView edit) {
        // BOP index 0 is picked for row 1 only; after addToBatch the copy screen is current and
        // its submit stores the batch.
        pickRowBopCodes(edit, 1, 0);
        press(edit, "PAY_INIaddToBatch");
        press((java.awt.Container) flow().getCurrentScreen(), "INIsubmit");
    }

    /** The payment at that place of the last batch's instruction. */
    private static Map<String, String> copiedPayment(int index) {
        // Index follows the order in which rowsOf returns the instruction's payment rows.
        return rowsOf("paytransactions", "instructionKey", lastInstruction().get("instructionKey")).get(index);
    }

    @Test
    void aPaymentsOwnExchangeRateInformationAndPreBookedDealsAreCapturedOnIt() {
        EditPaymentView edit = copyOfPerPaymentFxBatch();
        SBAbstractTable3 payments = edit.getPayToPnl().getTblPayments().getSBAbstractTable3();
        // The copied payment keeps its own rate request type in its row.
        assertEquals("Exchange rate Information", payments.getDataForRow(0).getValue("RateRequestType"));
        click(payments, 0, "CurrencyDetails", 1);
        TransactionFxPopup information = (TransactionFxPopup) flow().getCurrentScreen();
        assertEquals("Dealer rate 18.40 agreed by phone", information.getExchangeRateInfoPanel().getScrollPane().getText());
        onEdt(() -> {
            information.getExchangeRateInfoPanel().getScrollPane().setText("Dealer rate 18.45 agreed by phone");
            return null;
        });
        press(information, "INIsave");
        // Saving the popup writes the edited text into the screen's FX processor object, which is
        // where the stored payment takes it from.
        assertEquals("Dealer rate 18.45 agreed by phone", edit.getFxProcessorTO().getExchangeRateInformation());

        secondPaymentAt(edit, "Pre booked deal");
        // Setting row 1 to "Pre booked deal" opened this popup through rowRateRequestType.
        TransactionFxPopup deals = (TransactionFxPopup) flow().getCurrentScreen();
        SBAbstractTable3 dealTable = deals.getPreBookedCurrencyDetails().getPrebookedDealTbl(null).getSBAbstractTable3();
        onEdt(() -> {
            dealTable.setValueAt(new BigDecimal("200.00"), 1, "UtilisedAmount");
            return null;
        });
        press(deals, "INIsave");
        // 200.00 from deal row 1 does not cover the 300.00 payment, so the save is refused and the
        // popup stays open.
        assertEquals("PAY_ERRdealsNotTransferAmount", deals.getMessages().get(0).getKey());
        onEdt(() -> {
            dealTable.setValueAt(new BigDecimal("300.00"), 1, "UtilisedAmount");
            return null;
        });
        press(deals, "INIsave");
        // 5505.00 equals the second payment's 300.00 × 18.35, the exchange rate stored on the
        // instruction below.
        assertEquals("5505.00 (ZAR)", edit.getPayFromPnl().getDebitAmountTxt().getText());
        submitCopy(edit);

        assertEquals("Dealer rate 18.45 agreed by phone", copiedPayment(0).get("exchangeRateInformation"));
        assertEquals("Pre booked deal", copiedPayment(1).get("rateRequestType"));
        assertEquals("PBD7702=300.00", copiedPayment(1).get("fxDeals"));
        // PBD7702's utilised amount ends at the 300.00 taken by this copied payment.
        assertEquals("300.00", store().find("fxdeals", "fxDealId", "PBD7702").get("utilisedAmount"));
        assertEquals("18.35", lastInstruction().get("exchangeRate"));
    }

    @Test
    void aPaymentsOwnQuoteIsTakenUpAndViewedOnIt() {
        EditPaymentView edit = copyOfPerPaymentFxBatch();
        secondPaymentAt(edit, "Request for quote");
        RequestForQuoteConfirmPopup quote = (RequestForQuoteConfirmPopup) flow().getCurrentScreen();
        // The per-payment quote debit of 5550.00 equals 300.00 × 18.50.
        assertEquals("5550.00", quote.getDebitAmountTxt().getText());
        pressClosingMessagePane(quote, "INIaccept");

        SBAbstractTable3 payments = edit.getPayToPnl().getTblPayments().getSBAbstractTable3();
        // The quoted row's currency details open in a TransactionFxPopup and close again without
        // change before submit.
        click(payments, 1, "CurrencyDetails", 1);
        TransactionFxPopup view = (TransactionFxPopup) flow().getCurrentScreen();
        press(view, "INIclose");
        submitCopy(edit);

        // The deal id is the first entry's key in the row's fxDeals, as in the batch-level quote
        // test.
        String dealId = copiedPayment(1).get("fxDeals").split("=")[0];
        assertEquals("RFQ", store().find("fxdeals", "fxDealId", dealId).get("dealType"));
        assertEquals("Request for quote", copiedPayment(1).get("rateRequestType"));
    }

    @Test
    void aPaymentWhoseOwnQuoteIsDeclinedIsRefused() {
        EditPaymentView edit = copyOfPerPaymentFxBatch();
        secondPaymentAt(edit, "Request for quote");
        // Declining the row's quote leaves row 1 without a usable rate request type.
        pressClosingMessagePane((java.awt.Container) flow().getCurrentScreen(), "INIdecline");
        int batches = store().rows("paybatches").size();

        submitCopy(edit);

        CopyBatchView copy = (CopyBatchView) flow().getCurrentScreen();
        // The copy screen refuses the submit with PAY_ERRnoRateRequestType and the batch count
        // stays the same.
        assertEquals("PAY_ERRnoRateRequestType", copy.getMessages().get(0).getKey());
        assertEquals(batches, store().rows("paybatches").size());
    }

    @Test
    void aBillerAsksForItsRegionTaxObligationAndCategory() {
        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        pay(view, "BEN006", "250.00");
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        // A biller row shows the INIView link in its AdditionalPaymentInfo cell before any
        // information is given.
        assertEquals("INIView", payments.getDataForRow(0).getValue("AdditionalPaymentInfo"));
        press(view, "INIsubmit");
        // Submitting without that information is refused with gERRMandatoryAdditionalInfo.
        assertTrue(view.getMessages().stream().anyMatch(m -> "gERRMandatoryAdditionalInfo".equals(m.getKey())));

        onEdt(() -> {
            payments.setRowSelectionInterval(0, 0);
            return null;
        });
        click(payments, 0, "AdditionalPaymentInfo", 1);
        AdditionalPaymentInfoPopup info = (AdditionalPaymentInfoPopup) flow().getCurrentScreen();
        onEdt(() -> {
            info.getRegionCmbox().setSelectedItem("Western Cape");
            info.getObligationCmbox().setSelectedItem("Electricity levy");
            return null;
        });
        press(info, "INIsave");
        // Region and obligation alone are not enough: the save is refused with gERRmandatoryField
        // until the category is also chosen.
        assertEquals("gERRmandatoryField", info.getMessages().get(0).getKey());
        onEdt(() -> {
            info.getCategoryCmbox().setSelectedItem("Business");
            return null;
        });
        press(info, "INIsave");
        press(view, "INIsubmit");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        // The region chosen by name is stored as "WC", and the obligation and category as keys 31
        // and 42.
        assertEquals("WC", lastPayment().get("billerRegion"));
        assertEquals("31", lastPayment().get("billerObligationKey"));
        assertEquals("42", lastPayment().get("billerObligationCategoryKey"));
    }

    @Test
    void theViewLimitsLinkShowsTheDaysLimitLessWhatIsPaidThatDay() {
        CreatePaymentView first = createPayment(host(window), "Supplier payments");
        pay(first, "BEN001", "1500.00");
        press(first, "INIsubmit");
        // Leaves the batch screen so that a second create screen can be opened.
        press((java.awt.Container) flow().getCurrentScreen(), "INIback");

        CreatePaymentView view = createPayment(host(window), "Supplier payments");
        press(view, "PAY_INIviewLimits");

        PaymentLimitsPopup limits = (PaymentLimitsPopup) flow().getCurrentScreen();
        // 5000000.00 less the 1500.00 paid earlier the same day gives the 4998500.00 shown as
        // available.
        assertEquals("5000000.00 ZAR", limits.getDailyLimitTxt().getText());
        assertEquals("1500.00 ZAR", limits.getUtilisedTxt().getText());
        assertEquals("4998500.00 ZAR", limits.getAvailableTxt().getText());
    }

    /** Presses the button and closes the message pane the screen then shows itself (not through the dialogs a test answers). */
    private static void pressClosingMessagePane(java.awt.Container screen, String text) {
        press(screen, text);
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Matches each showing JDialog whose first content component is a JOptionPane;
                // getComponent(0) expects every showing JDialog to hold at least one component.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION);
                }
            }
            return null;
        });
    }

    private static void serviceLevel(AbstractPaymentView view, String level) {
        onEdt(() -> {
            // The combo holds translated text, so the level key is passed through
            // Internationalizer before it is selected.
            view.getDetailsPnl().getServiceLevelCmbox().setSelectedItem(Internationalizer.getInstance().retrieveValue(level));
            return null;
        });
    }

    @Test
    void anUrgentPaymentAsksForBopCodesOnlyForThePaymentsItStillHolds(@TempDir File folder) throws Exception {
        // This EUR account is used only here, so the urgent rules are tried apart from the forex
        // account.
        CreatePaymentView view = paymentFrom("001255600", "EUR");
        pay(view, "BEN003", "100.00");
        press(view, "INIimportTransactions");
        UploadTransactionsView upload = (UploadTransactionsView) flow().getCurrentScreen();
        File file = new File(folder, "local.csv");
        // A one-line CSV of five comma-separated fields gives a second, local payment next to the
        // EUR one.
        Files.write(file.toPath(), List.of("Mokoena Traders,1004567891,051001,250.00,INV 1001"));
        browse(upload, "INIbrowse", file);
        press(upload, "INIimport");
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        serviceLevel(view, "Urgent");
        // With Urgent chosen and the EUR payment still present, the Bop column is shown.
        assertTrue(onEdt(() -> payments.isColumnVisible("Bop")));

        onEdt(() -> {
            payments.setRowSelectionInterval(0, 0);
            return null;
        });
        // Row 0 is the EUR payment added first; removing it leaves only the imported row.
        press(view, "INIremoveSelected");
        serviceLevel(view, "Normal");
        // Switching to Normal and back to Urgent applies Urgent again to the rows left after the
        // removal.
        serviceLevel(view, "Urgent");

        // The remaining row is the local one, with bank country ZA, so the Bop column is no longer
        // shown.
        assertEquals("ZA", onEdt(() -> payments.getDataForRow(0).getValue("BankCountryCode")));
        assertFalse(onEdt(() -> payments.isColumnVisible("Bop")));
    }
}
