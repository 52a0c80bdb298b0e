/*
 * Tests the mandates host screen that the INImandates menu entry opens. Each test starts a fresh
 * program and picks a mandate or an instruction by its displayed combo text. It then fires named
 * actions and checks two things: the screen that flow reports as current, and the rows the store
 * holds afterwards. The view, cancel, amend, draft-edit and re-register paths each leave a
 * mandateinstructions row, and most also leave a mandatehistory message number, which the tests
 * read through last or by key.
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
import static za.co.sb.payments.client.authenticatedmandates.MandateScreens.last;
import static za.co.sb.payments.client.authenticatedmandates.MandateScreens.type;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.report.ReportPrinter.PrintedReport;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

/** A mandate's details in tabs, with its audit trail and collections, amended and cancelled. */
class MandatesViewTest {

    /**
     * Set anew in start before every test, so no screen state carries from one test to the next.
     */
    private MainWindow window;
    private MandatesHost host;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        // The screen the menu key opens, taken as MandatesHost through the generic return of
        // openFromMenu.
        host = openFromMenu(window, "INImandates");
    }

    @AfterEach
    void stop() {
        // Disposal runs on the event thread so that teardown does not touch Swing components from
        // the test thread.
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /**
     * Selects the mandate by its combo text and fires viewMandate. The cast throws
     * ClassCastException if the action leaves some other screen current.
     */
    private MandatesView viewMandate(String reference) {
        choose(host.getMandateCombo(), reference);
        fire("viewMandate");
        return (MandatesView) flow().getCurrentScreen();
    }

    @Test
    void aMandatesDetailsAuditTrailAndCollectionsAreShownPrintedAndItsCancellationAsked() {
        // The program starts with three mandates and four instructions; the cancellation below
        // raises the instruction count to five.
        assertEquals(3, host.getMandateCombo().getItemCount());
        assertEquals(4, host.getInstructionCombo().getItemCount());
        MandatesView view = viewMandate("MREF0000000101 - GYM-1001 - Active");
        assertEquals("INIrealTime", view.getAuthenticationTypeLbl().getText());
        assertEquals("PAY_INIoriginationMobileOnRecord", view.getOriginTF().getText());
        assertEquals("Active", view.getStatusLbl().getText());
        assertEquals("ACME GYM", view.getCreditorDetailsPanel().getShortNameCB().getText());
        assertTrue(view.getDebtorDetailsPanel().getMobileNum().isVisible());
        assertEquals("+27-821110001", view.getDebtorDetailsPanel().getMobileNumL().getText());
        assertEquals("INImonthly", view.getCollectionDetailsPanel().getFrequencyL().getText());
        assertEquals("1", view.getCollectionDetailsPanel().getCollectionDayL().getText());
        assertEquals("675.00", view.getCollectionDetailsPanel().getMaxCollAmtL().getText());
        assertTrue(view.getAmendButton().isVisible() && view.getCancelButton().isVisible());
        SBAbstractTable3 audit = view.getAuditTrailViewPanel().getAuditTrailTable().getSBAbstractTable3();
        assertEquals(2, audit.getRowCount());
        // The first audit row carries the user who made the change in its UserDetails column.
        assertEquals("tmokoena", audit.getDataForRow(0).getValue("UserDetails"));

        fire("printHistory");
        // lastPrinted picks the newest report, so each check reads the report printed by the
        // action fired just before it.
        PrintedReport history = lastPrinted();
        assertEquals("MandateCollectionHistory", history.getName());
        assertEquals(3, history.getRows().size());
        assertEquals("Insufficient funds", history.getRows().get(1).get("StatusDescription"));
        assertEquals("ACSC", history.getRows().get(2).get("StatusDescription"));
        fire("printAudit");
        assertEquals("MandateAuditTrail", lastPrinted().getName());
        assertEquals("Submit", lastPrinted().getRows().get(0).get("EventType"));

        // Cancelling a viewed mandate stores a new instruction with action C for mandate key 7101
        // and history message 104. Back then returns to the same host, whose instruction combo now
        // lists the cancellation as a fifth entry.
        fire("cancelMandate");
        Map<String, String> cancellation = last("mandateinstructions");
        assertEquals("C", cancellation.get("action"));
        assertEquals("7101", cancellation.get("mandateKey"));
        assertEquals("104", last("mandatehistory").get("messageNumber"));
        fire("back");
        assertSame(host, flow().getCurrentScreen());
        assertEquals(5, host.getInstructionCombo().getItemCount());
    }

    @Test
    void anAmendedMandateIsSubmittedAsAnAmendmentAndItsFrequencyKept() {
        viewMandate("MREF0000000101 - GYM-1001 - Active");
        fire("amend");
        CreateMandate amend = (CreateMandate) flow().getCurrentScreen();
        // The amend screen opens with the template combo disabled and the contract reference
        // filled from the mandate being amended.
        assertFalse(amend.getDefaultValueTemplateCombo().isEnabled());
        assertEquals("GYM-1001", ((javax.swing.JTextField) MandateScreens.field(amend, "contractReference")).getText());
        choose(amend.getAmendmentReason(), "INIamendedOnDebtorRequest");
        onEdt(() -> {
            amend.getUseMobileNoOnRecordRadio().doClick();
            return null;
        });
        // Switching to weekly collection on Monday is rejected on save: the error message is shown
        // and the frequency combo is flagged in error, so an amendment must keep the mandate's
        // frequency.
        choose(amend.getCollectionDetailsPanel().getFrequencycombo(), "INIweekly");
        choose(amend.getCollectionDetailsPanel().getCollectionDay(), "Monday");
        fire("updateSave");
        assertTrue(DialogResponder.getMessages().contains("ERRnewMandateCreation"));
        assertTrue(amend.getCollectionDetailsPanel().getFrequencycombo().isInError());

        // Restoring monthly on day 1 lets the save through. The stored row then has action A, the
        // new 500.00 amount, the reason's stored code and the authentication code, and history
        // message 102.
        choose(amend.getCollectionDetailsPanel().getFrequencycombo(), "INImonthly");
        choose(amend.getCollectionDetailsPanel().getCollectionDay(), "1");
        type(amend.getCollectionDetailsPanel().getCollectionAmount(), "500.00");
        fire("updateSave");
        assertTrue(DialogResponder.getMessages().contains("WRNreAuthentication"));
        Map<String, String> amendment = last("mandateinstructions");
        assertEquals("A", amendment.get("action"));
        assertEquals("7101", amendment.get("mandateKey"));
        assertEquals("500.00", amendment.get("installmentAmount"));
        assertEquals("MD16", amendment.get("amendmentReason"));
        assertEquals("0230", amendment.get("debtorAuthenticationRequired"));
        assertEquals("102", last("mandatehistory").get("messageNumber"));
    }

    @Test
    void instructionsOnTheirWayAreCancelledAndDraftsEditedInPlace() {
        // For an instruction still pending feedback, cancel is shown and enabled and the mandate
        // reference field is hidden. Cancelling it records the instruction's key 8201 as
        // cancelledInstructionKey.
        choose(host.getInstructionCombo(), "NEW-4004 - INIinitiation - INIpendingFeedback");
        fire("viewInstruction");
        MandatesDetailView pending = (MandatesDetailView) flow().getCurrentScreen();
        assertEquals("INIpendingFeedback", pending.getStatusLbl().getText());
        assertTrue(pending.getCancelButton().isVisible() && pending.getCancelButton().isEnabled());
        assertFalse(pending.getMandateRefNumbrField().isVisible());
        fire("cancelMandate");
        assertEquals("8201", last("mandateinstructions").get("cancelledInstructionKey"));
        fire("back");

        // A draft instruction offers edit but not cancel.
        choose(host.getInstructionCombo(), "DRAFT-5005 - INIinitiation - INIdraft");
        fire("viewInstruction");
        MandatesDetailView draft = (MandatesDetailView) flow().getCurrentScreen();
        assertTrue(draft.getEditButton().isVisible());
        assertFalse(draft.getCancelButton().isVisible());
        fire("EditMandateDraft");
        CreateMandate edit = (CreateMandate) flow().getCurrentScreen();
        type(edit.getCollectionDetailsPanel().getCollectionAmount(), "250.00");
        type(edit.getCollectionDetailsPanel().getMaximumCollectionAmountTextField(), "375.00");
        fire("updateSave");
        // The draft is looked up by its key, not with last, because the saved edit updates row
        // 8202 in place, keeping its batch key and setting status PR. get throws
        // NoSuchElementException if the row is gone.
        Map<String, String> stored = MandateScreens.rows("mandateinstructions").stream()
                .filter(row -> "8202".equals(row.get("mandateInstructionKey"))).findFirst().get();
        assertEquals("PR", stored.get("status"));
        assertEquals("250.00", stored.get("installmentAmount"));
        assertEquals("8102", stored.get("batchKey"));
        assertEquals("103", last("mandatehistory").get("messageNumber"));
    }

    @Test
    void aRegisteredMandateWithoutResponseIsSentAgainUnchanged() {
        // The toggle is set before the instruction is opened and cleared in finally, so a failed
        // assertion cannot leave it set for other tests.
        System.setProperty("featuretoggle.REGISTER_MANDATES", "off");
        try {
            choose(host.getInstructionCombo(), "RM-6006 - INIinitiation - No response");
            fire("viewInstruction");
            MandatesDetailView view = (MandatesDetailView) flow().getCurrentScreen();
            assertTrue(view.getRegisterMandateButton().isVisible() && view.getRegisterMandateButton().isEnabled());
            assertEquals("INIregisterMandate", view.getAuthenticationTypeLbl().getText());
            fire("registerMandate");
            CreateMandate register = (CreateMandate) flow().getCurrentScreen();
            // The register screen locks the creditor account. Saving it unchanged updates row 8203
            // to status PR with no amendment reason.
            assertFalse(register.getCreditorDetailsPanel().getAccountNumberCombo().isEnabled());
            fire("updateSave");
            Map<String, String> stored = MandateScreens.rows("mandateinstructions").stream()
                    .filter(row -> "8203".equals(row.get("mandateInstructionKey"))).findFirst().get();
            assertEquals("PR", stored.get("status"));
            assertEquals("0997", stored.get("debtorAuthenticationRequired"));
            assertEquals("55", stored.get("mandateInstrumentKey"));
            assertNull(stored.get("amendmentReason"));
        } finally {
            System.clearProperty("featuretoggle.REGISTER_MANDATES");
        }
    }

    private static PrintedReport lastPrinted() {
        // Throws IndexOutOfBoundsException if nothing has been printed yet.
        List<PrintedReport> printed = ReportPrinter.getPrinted();
        return printed.get(printed.size() - 1);
    }
}
