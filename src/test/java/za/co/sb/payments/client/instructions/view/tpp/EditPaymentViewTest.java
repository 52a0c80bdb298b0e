/*
 * Checks the repair path of third-party payment batches. A batch screen is opened by key and its
 * repair button leads to RepairBatchView; one instruction is opened through editInstruction,
 * changed and added back, and the repair screen's submit writes the batch again under the same
 * key. Assertions read the batch row, its payments as account=amount and its Group audit events
 * from the store. The last test shows that a repair only goes through while the batch's stored
 * version is the one read when the repair began.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.click;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.auditEvents;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.batch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.editInstruction;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.host;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.manageBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.pay;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.payments;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.setAmount;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

/** A payment of a batch awaiting repair is edited and the batch submitted again in place. */
class EditPaymentViewTest {

    /**
     * The main window for the current test, started fresh before each test and disposed after it.
     */
    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        // The window is disposed on the event dispatch thread; onEdt needs a returned value, hence
        // the null.
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void repairsAPaymentAndResubmitsItsBatch() {
        // An alert is stored against transaction 8304 so the test can show that replacing the
        // payment removes it. Map.of is immutable, so the row is copied into a HashMap to keep it
        // mutable like other store rows.
        store().insert("paytransactionalerts", null, new HashMap<>(Map.of("transactionId", "8304", "alertType", "E", "notify", "Y",
                "titleAndName", "Mr S Khumalo", "emailOrNumber", "accounts@khumalo.co.za")));
        ManageBatchPaymentView view = manageBatch(host(window), "8103");
        // Batch 8103 can be repaired as it stands, so its repair button is enabled.
        assertTrue(view.getBatchPaymentButtonPnl().getRepairBtn().isEnabled());
        press(view, "INIrepair");
        RepairBatchView repair = (RepairBatchView) flow().getCurrentScreen();

        EditPaymentView edit = editInstruction(repair, 0);
        // The instruction opens with its stored amount, 980.00, read from the table model rather
        // than from the display.
        assertEquals("980.00", edit.getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
                .getAbsoluteValueAt(0, "TransferAmount").toString());
        setAmount(edit, 0, "1100.00");
        // Add to batch hands the edited instruction back to the repair screen; nothing is stored
        // until that screen's submit, as the refused-repair test below also shows.
        press(edit, "PAY_INIaddToBatch");
        press(repair, "INIsubmit");

        // The batch keeps key 8103, returns to status AA with a total of 1100.00, moves to version
        // 4 and gets Repaired as its latest Group audit event.
        assertEquals("AA", batch("8103").get("status"));
        assertEquals("1100.00", batch("8103").get("displayAmount"));
        assertEquals("4", batch("8103").get("version"));
        assertEquals(List.of("001234567=1100.00"), payments("8103"));
        assertEquals("Repaired", auditEvents("8103", "Group").get(auditEvents("8103", "Group").size() - 1));
        // The replaced payment's pay alerts go with it.
        assertTrue(store().rows("paytransactionalerts").stream().noneMatch(alert -> "8304".equals(alert.get("transactionId"))));
    }

    @Test
    void aRepairedPaymentPaysAPickedBeneficiaryWithItsPayAlertsEdited() {
        ManageBatchPaymentView view = manageBatch(host(window), "8103");
        press(view, "INIrepair");
        RepairBatchView repair = (RepairBatchView) flow().getCurrentScreen();
        EditPaymentView edit = editInstruction(repair, 0);

        // Paying BEN001 adds a second row, 120.00, to the instruction beside the existing 980.00
        // row.
        pay(edit, "BEN001", "120.00");
        SBAbstractTable3 payments = edit.getPayToPnl().getTblPayments().getSBAbstractTable3();
        onEdt(() -> {
            // Row 1 is selected before its PayAlert cell is clicked, so the popup edits the new
            // payment's alerts.
            payments.setRowSelectionInterval(1, 1);
            return null;
        });
        click(payments, 1, "PayAlert", 1);
        PaymentPayAlertsPopup popup = (PaymentPayAlertsPopup) flow().getCurrentScreen();
        SBAbstractTable3 alerts = popup.getAlertsPanel().getPayAlertsTable().getSBAbstractTable3();
        onEdt(() -> {
            alerts.setValueAt("repairs@khumalo.co.za", 0, "EmailOrNumber");
            return null;
        });
        press(popup, "INIsave");
        assertSame(edit, flow().getCurrentScreen());
        press(edit, "PAY_INIaddToBatch");
        press(repair, "INIsubmit");

        assertEquals(List.of("001234567=980.00", "001234567=120.00"), payments("8103"));
        List<Map<String, String>> stored = store().rows("paytransactions");
        // The new payment is stored last, and its payAlerts hold the edited address before the
        // unchanged second value.
        assertEquals("repairs@khumalo.co.za,27821234567", stored.get(stored.size() - 1).get("payAlerts"));
    }

    @Test
    void aPaymentOfATypeThatHidesItsBeneficiariesIsStillCheckedWhenTheUserProceeds() {
        // Before the batch is opened, the store's settings row for payment type 301 is changed
        // directly to turn hideBeneficiaryEnabled on.
        store().find("paytypesettings", "paymentTypeKey", "301").put("hideBeneficiaryEnabled", "true");
        press(manageBatch(host(window), "8103"), "INIrepair");
        EditPaymentView edit = editInstruction((RepairBatchView) flow().getCurrentScreen(), 0);
        // A zero amount makes the instruction invalid.
        setAmount(edit, 0, "0.00");

        press(edit, "PAY_INIaddToBatch");

        // The WRNHideBeneficiaryDetails warning is shown, yet validation still runs afterwards:
        // the edit screen stays current with ERRinvalidTransferAmount as its first message.
        assertTrue(DialogResponder.getMessages().contains("WRNHideBeneficiaryDetails"));
        assertSame(edit, flow().getCurrentScreen());
        assertEquals("ERRinvalidTransferAmount", edit.getMessages().get(0).getKey());
    }

    @Test
    void aBatchAwaitingAuthorisationIsStoppedForRepairAndRepaired() {
        // Batch 8101 awaits authorisation, so it is repaired through PAY_INIrepairBatch, which
        // stops it first; its status is already CR when the repair screen opens.
        ManageBatchPaymentView view = manageBatch(host(window), "8101");
        press(view, "PAY_INIrepairBatch");
        RepairBatchView repair = (RepairBatchView) flow().getCurrentScreen();
        assertEquals("CR", batch("8101").get("status"));

        EditPaymentView edit = editInstruction(repair, 0);
        setAmount(edit, 0, "2500.00");
        press(edit, "PAY_INIaddToBatch");
        press(repair, "INIsubmit");

        assertEquals("AA", batch("8101").get("status"));
        assertEquals(List.of("001234567=2500.00", "62000111222=1500.00"), payments("8101"));
        // The audit trail records the stop and then the repair after the original creation.
        assertEquals(List.of("Created", "Stopped for repair", "Repaired"), auditEvents("8101", "Group"));
    }

    @Test
    void aRepairedBatchInTwoCurrenciesIsStoredAtItsTotalInItsCurrency() {
        // Batch 8104 has two instructions: the first is added back unchanged, and only the second
        // instruction's first payment changes, to 200.00.
        press(manageBatch(host(window), "8104"), "PAY_INIrepairBatch");
        RepairBatchView repair = (RepairBatchView) flow().getCurrentScreen();
        press(editInstruction(repair, 0), "PAY_INIaddToBatch");
        EditPaymentView edit = editInstruction(repair, 1);
        setAmount(edit, 0, "200.00");
        press(edit, "PAY_INIaddToBatch");
        press(repair, "INIsubmit");

        // After the change the batch is stored with a single displayAmount of 4200.00.
        assertEquals("4200.00", batch("8104").get("displayAmount"));
    }

    @Test
    void aRepairOfABatchChangedMeanwhileIsRefused() {
        ManageBatchPaymentView view = manageBatch(host(window), "8103");
        press(view, "INIrepair");
        RepairBatchView repair = (RepairBatchView) flow().getCurrentScreen();
        press(editInstruction(repair, 0), "PAY_INIaddToBatch");
        // Raising the stored version to 9 while the repair screen is open makes the batch look
        // changed by someone else.
        batch("8103").put("version", "9");

        press(repair, "INIsubmit");

        // The submit is refused with PAY_ERRbatchChangedByAnotherUser and nothing is written: the
        // status stays CR and the 980.00 payment is untouched.
        assertEquals("PAY_ERRbatchChangedByAnotherUser", repair.getMessages().get(0).getKey());
        assertEquals("CR", batch("8103").get("status"));
        assertEquals(List.of("001234567=980.00"), payments("8103"));
    }
}
