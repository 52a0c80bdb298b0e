/*
 * Drives the create mandate screen: fields are filled through the MandateScreens helpers, save or
 * addToBatch is fired, and the stored rows are read back with rows and last to check the
 * instruction, its batch and its history entry. Row counts are taken before each action, so the
 * checks rest on how many rows were added and not on what was stored already. The template test
 * checks what a template fills in, the revision date worked out in the server's zone, the
 * adjustment amount recomputed on key release, and the fields locked for a once-off mandate. Only
 * the main window is disposed after each test.
 */
package za.co.sb.payments.client.authenticatedmandates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.authenticatedmandates.MandateScreens.choose;
import static za.co.sb.payments.client.authenticatedmandates.MandateScreens.field;
import static za.co.sb.payments.client.authenticatedmandates.MandateScreens.last;
import static za.co.sb.payments.client.authenticatedmandates.MandateScreens.rows;
import static za.co.sb.payments.client.authenticatedmandates.MandateScreens.type;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

/** A mandate captured on the create screen is stored with its batch and its event. */
class CreateMandateTest {

    private MainWindow window;
    private CreateMandate screen;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        screen = openFromMenu(window, "PAY_INIcreateMandate");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void aMandateCapturedIsSubmittedAndStored() {
        assertEquals("Acme Trading (Pty) Ltd", screen.getCreditorDetailsPanel().getCreditorValue().getText());
        JComboBox<Object> templates = screen.getDefaultValueTemplateCombo();
        assertEquals(3, templates.getItemCount());
        // Count of stored instructions before saving, so the check after save is relative.
        int instructions = rows("mandateinstructions").size();

        choose(screen.getAuthenticationTypeCombo(), "INIbatch");
        choose(screen.getCreditorDetailsPanel().getAccountNumberCombo(), "010000001");
        // Picking the account fills the short name combo with three choices, ACME TRADING among
        // them.
        assertEquals(3, screen.getCreditorDetailsPanel().getShortNameCombo().getItemCount());
        choose(screen.getCreditorDetailsPanel().getShortNameCombo(), "ACME TRADING");
        type(screen, "clientReference", "GYM2024");
        type(screen, "creditorContactNumber", "115550100");
        type(screen, "debtorName", "John Smith");
        choose(screen, "identificationType", "INIidentityNumber");
        type(screen, "identificationNumber", "8001015009087");
        choose(screen, "bankName", "First National Bank");
        // The sort code is filled in from the bank chosen and is locked against editing.
        JTextField sortCode = field(screen, "sortCode");
        assertEquals("250655", sortCode.getText());
        assertFalse(sortCode.isEnabled());
        type(screen, "debtorAccountNumber", "62012345678");
        choose(screen, "accountType", "INIcurrent");
        type(screen, "contractReference", "CONTRACT01");
        choose(screen, "occurrence", "INIrecurring");
        choose(screen, "debitValueType", "Fixed");
        choose(screen, "frequency", "INImonthly");
        choose(screen, "collectionDay", "15");
        type(screen.getCollectionDetailsPanel().getCollectionAmount(), "500.00");
        type(screen.getCollectionDetailsPanel().getMaximumCollectionAmountTextField(), "700.00");
        // The adjustment category stays at its default of never when nothing changes it.
        assertEquals("INInever", screen.getCollectionDetailsPanel().getAdjustmentCategoryCombo().getSelectedItem());

        fire("save");
        // A successful save keeps the create screen current rather than moving the flow elsewhere.
        assertSame(screen, flow().getCurrentScreen());
        assertEquals(instructions + 1, rows("mandateinstructions").size());
        Map<String, String> instruction = last("mandateinstructions");
        // The stored values are codes, not the texts shown: INIbatch is stored as BATCH and
        // INImonthly as MNTH, and the typed contact number gains the +27- prefix.
        assertEquals("I", instruction.get("action"));
        assertEquals("PR", instruction.get("status"));
        assertEquals("BATCH", instruction.get("authenticationType"));
        assertEquals("0227", instruction.get("debtorAuthenticationRequired"));
        assertEquals("+27-115550100", instruction.get("creditorTelephoneDetails"));
        assertEquals("051001", instruction.get("creditorBankBranch"));
        assertEquals("FIRNZAJJ", instruction.get("bicCode"));
        assertEquals("MNTH", instruction.get("frequency"));
        assertEquals("15", instruction.get("collectionDay"));
        assertEquals("500.00", instruction.get("installmentAmount"));
        assertEquals("53", instruction.get("mandateInstrumentKey"));
        // The batch the instruction joined carries a 15:00 cut-off.
        assertEquals("15:00", last("mandatebatches").get("cutOffTime"));
        // The history entry points at the new instruction by its key, and its mandate key is still
        // null.
        assertEquals(instruction.get("mandateInstructionKey"), last("mandatehistory").get("mandateInstructionKey"));
        assertNull(last("mandatehistory").get("mandateKey"));
    }

    @Test
    void aTemplateFillsTheFormAndTheAdjustmentFollowsTheRate() {
        choose(screen.getDefaultValueTemplateCombo(), "Insurance");
        CreateMandateCollectionDetails collection = screen.getCollectionDetailsPanel();
        assertEquals("ACME INSURE", screen.getCreditorDetailsPanel().getShortNameCombo().getSelectedItem());
        assertEquals("215550199", screen.getCreditorDetailsPanel().getContactNumberTextField().getText());
        assertEquals("Variable", collection.getDebitValueTypeCombo().getSelectedItem());
        assertEquals("25", collection.getCollectionDay().getSelectedItem());
        assertEquals("INIannually", collection.getAdjustmentCategoryCombo().getSelectedItem());
        // The revision starts a year from the server's today, in its own zone
        TimeZone server = TimeZone.getTimeZone("Africa/Johannesburg");
        // The expected date is now in the server's zone plus one year, formatted yyyy/MM/dd in
        // that same zone, so it is the server's day whatever the machine's zone; Calendar.add
        // turns a leap day into 28 February.
        Calendar revision = Calendar.getInstance(server);
        revision.add(Calendar.YEAR, 1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        day.setTimeZone(server);
        assertEquals(day.format(revision.getTime()),
                collection.getRevisionCommencementDate().getTxtDate().getText());

        // The adjustment amount is read only after release has passed a key release to the field's
        // listeners; a rate of 10 then gives 120.00.
        type(collection.getAdjustmentRateTextField(), "10");
        release(collection.getAdjustmentRateTextField());
        assertEquals("120.00", collection.getAdjustmentAmountTextField().getText());

        // Choosing once-off forces the frequency to ad hoc and disables it, and disables the first
        // collection date too.
        choose(collection.getOccurenceCombo(), "INIonceOff");
        assertEquals("INIadhoc", collection.getFrequencycombo().getSelectedItem());
        assertFalse(collection.getFrequencycombo().isEnabled());
        assertFalse(collection.getFirstCollectionDate().getTxtDate().isEnabled());
    }

    @Test
    void anIncompleteMandateIsRefusedAndBatchedInstructionsKeepOneBatch() {
        int instructions = rows("mandateinstructions").size();
        // Saving an empty form reports several errors under one key, marks the account combo as in
        // error and stores nothing.
        fire("save");
        assertEquals("gERRmultipleErrorsOnData", screen.getMessages().get(0).getKey());
        assertTrue(screen.getCreditorDetailsPanel().getAccountNumberCombo().isInError());
        assertEquals(instructions, rows("mandateinstructions").size());

        // The Gym monthly template fills the creditor and collection fields, so only the debtor
        // details are typed here.
        choose(screen.getDefaultValueTemplateCombo(), "Gym monthly");
        type(screen, "debtorName", "Jane Doe");
        choose(screen, "identificationType", "INIidentityNumber");
        type(screen, "identificationNumber", "8001015009088");
        choose(screen, "bankName", "Standard Bank of South Africa");
        type(screen, "debtorAccountNumber", "10012345");
        choose(screen, "accountType", "INIsavings");
        type(screen, "contractReference", "GYM-0001");
        type(screen, "debtorContactNumber", "821234567");
        fire("addToBatch");
        // This ID number is refused, so nothing is added to a batch at this step.
        assertEquals("gERRinvalidSouthAfricanID", screen.getMessages().get(0).getKey());

        // With a valid ID the instruction is added; a second one with a new contract reference
        // joins the same batch, which stays open with a count of 2.
        type(screen, "identificationNumber", "8001015009087");
        fire("addToBatch");
        type(screen, "contractReference", "GYM-0002");
        fire("addToBatch");
        Map<String, String> batch = last("mandatebatches");
        assertEquals("Y", batch.get("open"));
        assertEquals("2", batch.get("instructionCount"));
        assertEquals(instructions + 2, rows("mandateinstructions").size());
        // No authentication type is picked in this test, and the stored type is REAL TIME with
        // code 0230, against BATCH and 0227 in the first test.
        assertEquals("0230", last("mandateinstructions").get("debtorAuthenticationRequired"));
        assertEquals("REAL TIME", last("mandateinstructions").get("authenticationType"));
    }

    /** Lets the field's key listeners see a key typed, as the user's last key does. */
    private static void release(JTextField field) {
        onEdt(() -> {
            // A KEY_RELEASED event for the 0 key, the last digit of the rate typed, built on the
            // event thread.
            KeyEvent key = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0');
            // The listeners are called directly rather than through the event queue, so any
            // recomputation is done by the time onEdt returns.
            for (KeyListener listener : field.getKeyListeners()) {
                listener.keyReleased(key);
            }
            return null;
        });
    }
}
