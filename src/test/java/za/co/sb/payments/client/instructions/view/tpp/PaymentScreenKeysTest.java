/*
 * Drives the payment screens end to end through the running program, capturing payments through
 * their popups and then checking the rows that submit writes to the store. Each test gets its own
 * window in start, and stop disposes of it on the event dispatch thread. payFrom opens a
 * create-payment screen and selects the paying account, adhoc fills the ad hoc beneficiary popup,
 * and choose answers the cut-off options popup. Assertions read the flow's current screen to see
 * where navigation ended, and read the payinstructions and paytransactions rows of the latest
 * batch through lastInstruction and rowsOf.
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
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.createPayment;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.editInstruction;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.host;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.lastBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.manageBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.pay;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.rowsOf;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.setAmount;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.instructions.view.AdhocBeneficiaryPopup;
import za.co.sb.payments.client.instructions.view.BillingAccountPopup;
import za.co.sb.payments.client.instructions.view.BopSynthesisPopup;
import za.co.sb.payments.client.instructions.view.CutOffProcessingOptionsPopup;
import za.co.sb.payments.client.instructions.view.PayCodesPopup;

/**
 * What the payment screens capture in popups of their own: an ad hoc beneficiary, the
 * account billed where the paying account's billing account is overdrawn, how an instruction past
 * its cut-off time is processed, the values of the customer's pay codes, a payment's BOP synthesis.
 */
class PaymentScreenKeysTest {

    /**
     * The zone that stored execution dates are read in; both day and the expected dates of the
     * cut-off tests use it, so a machine in another zone still compares the same calendar days.
     */
    private static final ZoneId SERVER_ZONE = ZoneId.of("Africa/Johannesburg");

    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        // Swing components are touched only through onEdt, which runs the lambda on the event
        // dispatch thread and hands back its result; null is returned where there is no result.
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /** The payment screen of the payment type paying from the account of that number. */
    private CreatePaymentView payFrom(String paymentType, String accountNumber) {
        // createPayment leaves the new screen as the flow's current screen, and the account is
        // then chosen in its pay-from combo table.
        CreatePaymentView view = createPayment(host(window), paymentType);
        onEdt(() -> {
            SBAbstractTable3 accounts = view.getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3();
            // Every row whose AccountNumber matches is selected in turn, so with duplicates the
            // last one wins; with no match the combo keeps the selection it already had.
            for (int row = 0; row < accounts.getRowCount(); row++) {
                if (accountNumber.equals(accounts.getDataForRow(row).getValue("AccountNumber"))) {
                    view.getPayFromPnl().getAccountNumberComboTable().setSelectedRow(row);
                }
            }
            return null;
        });
        return view;
    }

    /** Captures an ad hoc beneficiary in the popup the payment screen's ad hoc button opens; gives the popup. */
    private static AdhocBeneficiaryPopup adhoc(CreatePaymentView view, String name, String account, String sortCode) {
        press(view, "INIaddAdHocBeneficiary");
        // The cast expects the button to have made the popup the current screen; any other screen
        // fails here with a ClassCastException.
        AdhocBeneficiaryPopup popup = (AdhocBeneficiaryPopup) flow().getCurrentScreen();
        onEdt(() -> {
            popup.getNameTxt().setText(name);
            popup.getAccountNumberTxt().setText(account);
            popup.getSortCodeTxt().setText(sortCode);
            return null;
        });
        // Save is pressed whatever the input, so a caller learns whether the popup closed by
        // looking at the current screen afterwards.
        press(popup, "INIsave");
        return popup;
    }

    /**
     * Gives the last row in store order among the instructions of the latest batch; a batch with
     * no instructions makes get(-1) throw IndexOutOfBoundsException.
     */
    private static Map<String, String> lastInstruction() {
        List<Map<String, String>> instructions = rowsOf("payinstructions", "instructionGroupKey", lastBatch().get("instructionGroupKey"));
        return instructions.get(instructions.size() - 1);
    }

    @Test
    void anAdHocBeneficiaryIsPaidAsCapturedOnThePayment() {
        CreatePaymentView view = payFrom("Supplier payments", "001255511");
        // The first capture uses a sort code that the program does not know as a branch, so save
        // must leave the popup open with an error.
        AdhocBeneficiaryPopup unknownBranch = adhoc(view, "Thandi Mokoena", "62012345678", "999999");
        assertSame(unknownBranch, flow().getCurrentScreen());
        assertEquals("PAY_ERRunknownBranchSortCode", unknownBranch.getMessages().get(0).getKey());
        // The rejected popup is cancelled before the second capture with a known sort code, which
        // adds the beneficiary row that is checked next.
        press(unknownBranch, "INIcancel");
        adhoc(view, "Thandi Mokoena", "62012345678", "250655");
        // The BIC on the payment row is taken from the branch of the sort code that was captured.
        assertEquals("FIRNZAJJ", view.getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(0).getValue("BicSwiftCode"));
        setAmount(view, 0, "320.00");

        press(view, "INIsubmit");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        // The first payment of the submitted instruction must carry the popup's values, marked as
        // an ad hoc counterparty.
        Map<String, String> payment = rowsOf("paytransactions", "instructionKey", lastInstruction().get("instructionKey")).get(0);
        assertEquals("Thandi Mokoena", payment.get("accountOwnerName"));
        assertEquals("62012345678", payment.get("accountNumber"));
        assertEquals("250655", payment.get("branchSortCode"));
        assertEquals("Ad-hoc", payment.get("counterPartyType"));
    }

    @Test
    void anOverdrawnBillingAccountHasThePaymentAskWhichAccountPaysItsFees() {
        CreatePaymentView view = payFrom("Trade payments", "001255562");
        adhoc(view, "Thandi Mokoena", "62012345678", "250655");
        setAmount(view, 0, "800.00");
        // The batch count is taken before submit, so the check below can show that nothing was
        // saved while the billing popup waits for an answer.
        int batches = PaymentTestSupport.store().rows("paybatches").size();

        press(view, "INIsubmit");

        // DialogResponder records the message keys of the dialogs shown; the overdrawn warning
        // comes before the billing popup.
        assertTrue(DialogResponder.getMessages().contains("WRNAccOverdrawn"));
        BillingAccountPopup billing = (BillingAccountPopup) flow().getCurrentScreen();
        // The combo items are read as strings on the event dispatch thread and returned, so the
        // assertions run on the test thread.
        List<String> offered = onEdt(() -> {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < billing.getAccountCmbox().getItemCount(); i++) {
                items.add(billing.getAccountCmbox().getItemAt(i).toString());
            }
            return items;
        });
        assertTrue(offered.contains("001255511 (ZAR)"));
        assertFalse(offered.contains("001255589 (ZAR)"));
        // Same count as before submit: the batch is written only after an account is chosen.
        assertEquals(batches, PaymentTestSupport.store().rows("paybatches").size());
        onEdt(() -> {
            billing.getAccountCmbox().setSelectedItem("001255511 (ZAR)");
            return null;
        });
        press(billing, "INIselect");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        // The chosen account is stored as the billing account key, while the debit account stays
        // the paying account.
        assertEquals("3011", lastInstruction().get("billingAccountKey"));
        assertEquals("001255562", lastInstruction().get("fromAccount"));
    }

    @Test
    void anInstructionPastItsCutOffIsSplitAsTheUserChoosesInTheSameSubmit() {
        CreatePaymentView view = payFrom("Trade payments", "001255570");
        adhoc(view, "Sipho Dube", "001299887", "051001");
        adhoc(view, "Thandi Mokoena", "62012345678", "250655");
        // Rows 0 and 1 are the two beneficiaries in the order they were captured.
        setAmount(view, 0, "400.00");
        setAmount(view, 1, "320.00");

        press(view, "INIsubmit");

        // Submit shows the cut-off options popup instead of saving, and the split option answers
        // it within the same submit.
        choose("PAY_INIsplitInstruction");

        assertTrue(DialogResponder.getMessages().contains("WRNcutOffBreachedHighLightedTransaction"));
        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        List<Map<String, String>> instructions = rowsOf("payinstructions", "instructionGroupKey", lastBatch().get("instructionGroupKey"));
        // The store records each instruction's payments as account number=amount, so the split
        // gives one instruction per payment.
        assertEquals("001299887=400", instructions.get(0).get("payments"));
        assertEquals("62012345678=320", instructions.get(1).get("payments"));
        // The payment to the paying bank keeps the day captured (today), the other goes on the next business day.
        LocalDate today = LocalDate.now(SERVER_ZONE);
        // The next business day skips only weekends (getValue 6 and 7). For a Friday, next starts
        // on Saturday and the loop moves it on to Monday.
        LocalDate next = today.plusDays(1);
        while (next.getDayOfWeek().getValue() > 5) {
            next = next.plusDays(1);
        }
        // Both dates are compared as one list, so a failure reports the two days together.
        assertEquals(List.of(today, next), List.of(day(instructions.get(0)), day(instructions.get(1))));
    }

    @Test
    void anInstructionPastItsCutOffIsReleasedOnTheDayCapturedAsTheUserChooses() {
        CreatePaymentView view = payFrom("Trade payments", "001255570");
        adhoc(view, "Thandi Mokoena", "62012345678", "250655");
        setAmount(view, 0, "320.00");
        press(view, "INIsubmit");
        // Cancelling the cut-off popup returns to the payment screen with nothing saved, and a
        // second submit brings the popup back.
        press((CutOffProcessingOptionsPopup) flow().getCurrentScreen(), "INIcancel");
        assertSame(view, flow().getCurrentScreen());

        press(view, "INIsubmit");
        choose("PAY_INIreleaseInstruction");

        // The supplier builds the failure message from the view's messages only when the assertion
        // fails.
        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView, () -> view.getMessages().toString());
        assertEquals("62012345678=320", lastInstruction().get("payments"));
        // Release keeps the execution date on the server's today.
        assertEquals(LocalDate.now(SERVER_ZONE), day(lastInstruction()));
    }

    /** Chooses the option of that text in the cut-off options popup shown, and selects it. */
    private static void choose(String option) {
        // The option is a message key selected in the popup's combo, and select then confirms it.
        CutOffProcessingOptionsPopup options = (CutOffProcessingOptionsPopup) flow().getCurrentScreen();
        onEdt(() -> {
            options.getOptionCmbox().setSelectedItem(option);
            return null;
        });
        press(options, "INIselect");
    }

    private static LocalDate day(Map<String, String> instruction) {
        // executionDate holds epoch milliseconds as text. An instant at 23:00 UTC on a Monday is
        // 01:00 on Tuesday in the server zone, so this gives Tuesday.
        return Instant.ofEpochMilli(Long.parseLong(instruction.get("executionDate"))).atZone(SERVER_ZONE).toLocalDate();
    }

    @Test
    void anInstructionPastItsCutOffGoesOnTheNextBusinessDayWhereTheUserAdjustsIt() {
        CreatePaymentView view = payFrom("Trade payments", "001255570");
        adhoc(view, "Thandi Mokoena", "62012345678", "250655");
        setAmount(view, 0, "320.00");

        press(view, "INIsubmit");
        choose("PAY_INIadjustValueDate");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView, () -> view.getMessages().toString());
        // The check only requires the adjusted date to be later than now in epoch milliseconds; it
        // does not fix the exact day.
        assertTrue(Long.parseLong(lastInstruction().get("executionDate")) > System.currentTimeMillis());
    }

    @Test
    void theDebitReferenceIsStoredAsCapturedOnCreateAndRepair() {
        CreatePaymentView view = payFrom("Supplier payments", "001255511");
        pay(view, "BEN001", "150.00");
        onEdt(() -> {
            // The reference is set between the two payments, and the stored instruction carries it
            // as it stands at submit.
            view.getPayFromPnl().getDebitReferenceTxt().setText("ACME MAY");
            return null;
        });
        pay(view, "BEN001", "90.00");
        press(view, "INIsubmit");
        assertEquals("ACME MAY", lastInstruction().get("debitReference"));

        // Batch 8103 is opened for repair from the host's batch table, and the same key is read
        // back below.
        press(manageBatch(host(window), "8103"), "INIrepair");
        RepairBatchView repair = (RepairBatchView) flow().getCurrentScreen();
        // editInstruction also sets the value date to the server's today before the reference is
        // changed.
        EditPaymentView edit = editInstruction(repair, 0);
        onEdt(() -> {
            edit.getPayFromPnl().getDebitReferenceTxt().setText("ACME REPAIRED");
            return null;
        });
        pay(edit, "BEN001", "120.00");
        // Adding to the batch returns the edit to the repair screen, and only the repair submit
        // stores the change.
        press(edit, "PAY_INIaddToBatch");
        press(repair, "INIsubmit");
        assertEquals("ACME REPAIRED", rowsOf("payinstructions", "instructionGroupKey", "8103").get(0).get("debitReference"));
    }

    @Test
    void thePaymentCarriesTheValuesOfTheCustomersPayCodes() {
        CreatePaymentView view = payFrom("Trade payments", "001255570");
        adhoc(view, "Sipho Dube", "001299887", "051001");
        setAmount(view, 0, "150.00");
        // The button opens pay codes for the whole instruction, and the PayCode cell clicked below
        // opens them for one payment.
        press(view, "PAY_INIpayCode");
        PayCodesPopup instructionCodes = (PayCodesPopup) flow().getCurrentScreen();
        onEdt(() -> {
            instructionCodes.getField(65).setText("CC-204");
            return null;
        });
        press(instructionCodes, "INIsave");
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        onEdt(() -> {
            // Row 0 is selected before its PayCode cell is clicked once.
            payments.setRowSelectionInterval(0, 0);
            return null;
        });
        click(payments, 0, "PayCode", 1);
        PayCodesPopup paymentCodes = (PayCodesPopup) flow().getCurrentScreen();
        onEdt(() -> {
            paymentCodes.getField(66).setText("PRJ-9");
            return null;
        });
        press(paymentCodes, "INIsave");

        press(view, "INIsubmit");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        // Each level stores only its own code as field=value: the instruction gets field 65 and
        // the payment gets field 66.
        assertEquals("65=CC-204", lastInstruction().get("payCodes"));
        assertEquals("66=PRJ-9", rowsOf("paytransactions", "instructionKey", lastInstruction().get("instructionKey")).get(0).get("payCodes"));
    }

    @Test
    void aPaymentAbroadReportsTheBopCategoryOfItsSynthesis() {
        CreatePaymentView view = payFrom("Trade payments", "001255597");
        adhoc(view, "Harbour Supplies Ltd", "40123456", "200000");
        setAmount(view, 0, "250.00");
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        onEdt(() -> {
            payments.setRowSelectionInterval(0, 0);
            return null;
        });
        click(payments, 0, "Bop", 1);
        BopSynthesisPopup synthesis = (BopSynthesisPopup) flow().getCurrentScreen();
        onEdt(() -> {
            // The synthesis category is chosen by combo index, and the payment stores the category
            // as bopCategories.
            synthesis.getCategoryCmbox().setSelectedIndex(1);
            return null;
        });
        press(synthesis, "INIsave");

        press(view, "INIsubmit");

        assertTrue(flow().getCurrentScreen() instanceof ManageBatchPaymentView);
        assertEquals("103", rowsOf("paytransactions", "instructionKey", lastInstruction().get("instructionKey")).get(0).get("bopCategories"));
    }
}
