/*
 * Drives the recurring schedule creation screen end to end through the running client and checks
 * what the store keeps. Each test opens the screen from the menu with a payment type chosen, adds
 * instructions, sets a recurrence, submits, and reads back stored rows with storeRows.
 * addInstruction opens the instruction popup, upload writes the lines to a CSV and imports them,
 * and saving returns control to the schedule. Which screen is showing is read from
 * flow().getCurrentScreen(), so each helper asserts the expected screen before going on. Swing
 * state is changed inside onScreen, and submitMonthly fills in a recurrence that passes every
 * check.
 */
package za.co.sb.payments.client.recurringpayments.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.browse;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.click;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.closeWindows;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.find;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.onScreen;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.storeRows;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.bulkupload.view.UploadRecurringTransactionsView;

/** A recurring schedule of uploaded instructions is checked and stored. */
class CreateRecurringScheduleTest {

    /**
     * JUnit gives each test its own directory, so tests can reuse file names such as rent.csv
     * without clashing.
     */
    @TempDir
    File folder;

    /**
     * Set in start for each test; the helpers and assertions all reach the schedule's panels and
     * table through it.
     */
    private CreateRecurringSchedule schedule;

    @BeforeEach
    void start() {
        // The program is started anew for each test, and the recurring payments entry is opened
        // from its menu.
        RecurringScheduleHost host = openFromMenu(ClientTestSupport.startProgram(), "PAY_INIrecurringPayments");
        // The payment type is chosen before the create click; the click then leaves the schedule
        // as the flow's current screen, which the cast below depends on.
        onScreen(() -> host.getPaymentTypeCmbox().setSelectedItem("Supplier payments"));
        click(host, "PAY_INIcreateRecurringSchedule");
        schedule = (CreateRecurringSchedule) flow().getCurrentScreen();
    }

    @AfterEach
    void stop() {
        // Closes the windows that are left open so the next test starts from the menu alone.
        closeWindows();
    }

    @Test
    void createsAMonthlyScheduleOfAnUploadedInstruction() throws Exception {
        // The second line has an empty branch code and a trailing comma and is still accepted; the
        // total shown is 8500.00 + 1320.40 = 9820.40.
        addInstruction("March rent", "rent.csv", "Mokoena Properties,1004567891,051001,8500.00,RENT MAR",
                "City of Johannesburg,1234,,1320.40,ACC 5566,");
        assertEquals("9820.40", schedule.getPayDetailsPnl().getTotalAmtTxt().getText());
        submitMonthly();

        // Each expected value traces back to submitMonthly: week index 1 is stored as "2", weekday
        // index 2 as "Tu", the 3-month interval as "3", end by as "T", 2099/12/31 as 2099-12-31,
        // and the before option as -1.
        Map<String, String> stored = storeRows("uplschedules").get(0);
        assertEquals("RENT 2025", stored.get("customerScheduleReference"));
        assertEquals("Monthly", stored.get("recurrenceType"));
        assertEquals("2", stored.get("weekOfMonth"));
        assertEquals("Tu", stored.get("dayOfWeek"));
        assertEquals("3", stored.get("intervalMonths"));
        assertEquals("T", stored.get("isEndby"));
        assertEquals("2099-12-31", stored.get("endDate"));
        assertEquals("-1", stored.get("nonBusinessDayProcessingOption"));
        assertEquals("9820.40", stored.get("total"));
        assertEquals("AWAITING_AUTHORISATION", stored.get("status"));
        assertEquals("March rent", storeRows("uplscheduleinstructions").get(0).get("debitReference"));
        assertEquals("City of Johannesburg", storeRows("uplscheduletransactions").get(1).get("accountName"));
        // After submit, the screen's CRUD object holds the key that the store gave the new
        // schedule row.
        assertEquals(Long.valueOf(stored.get("scheduleKey")), schedule.getCRUDTO().getEntityKey());
    }

    @Test
    void aTransactionsPayAlertIsStoredWithTheSchedule() throws Exception {
        // The line has nine fields; the last four end up in the alert row.
        addInstruction("May supplies", "supplier.csv", "Mokoena Traders,1004567891,051001,1500.50,INV 1001,E,Y,Mr T Mokoena,t@mokoena.example");
        submitMonthly();

        Map<String, String> alert = storeRows("uplscheduletransactionalerts").get(0);
        assertEquals(storeRows("uplscheduletransactions").get(0).get("transactionId"), alert.get("transactionId"));
        // Compares the second through fifth values in the row map's own iteration order, so it
        // depends on storeRows keeping a fixed column order.
        assertEquals(List.of("E", "Y", "Mr T Mokoena", "t@mokoena.example"), List.copyOf(alert.values()).subList(1, 5));
    }

    @Test
    void theInstructionsWhoseTransactionsTheServerRefusesShowTheirIssues() throws Exception {
        addInstruction("March rent", "march.csv", "Mokoena Properties,1004567891,051001,8500.00,RENT MAR");
        // The refused branch code on the second instruction rejects the whole submit. There is one
        // screen message, a per-row status and reason, and no schedule row, even though the first
        // instruction passed.
        addInstruction("April rent", "april.csv", "Mokoena Properties,1004567891,999999,8500.00,RENT APR");
        submitMonthly();

        assertEquals(List.of("ERRCheckTableForError"), schedule.getMessages().stream().map(SBMessage::getKey).collect(Collectors.toList()));
        SBAbstractTable3 table = schedule.getTblInstruction().getSBAbstractTable3();
        assertEquals(List.of("Successful", "Error"), List.of(table.getValueAt(0, "Status"), table.getValueAt(1, "Status")));
        assertEquals("60674", table.getValueAt(1, "ErrorReason"));
        assertTrue(storeRows("uplschedules").isEmpty());
    }

    @Test
    void aRefusedInstructionMendedByAnEditIsSubmittedAgain() throws Exception {
        // Two of the three transactions carry refused branch codes, and the row's error reason
        // lists one code for each, joined by a comma.
        String[] lines = { "Mokoena Properties,1004567891,051001,8500.00,RENT", "Khumalo Plumbing,2004567891,999999,140.00,PLUMB",
                "Dlamini Traders,3004567891,888888,770.80,STOCK" };
        addInstruction("June", "june.csv", lines);
        submitMonthly();
        SBAbstractTable3 table = schedule.getTblInstruction().getSBAbstractTable3();
        assertEquals(List.of("Error", "60674,60674"), List.of(table.getValueAt(0, "Status"), table.getValueAt(0, "ErrorReason")));

        onScreen(() -> {
            table.setRowSelectionInterval(0, 0);
            schedule.getBtnEditSelected().doClick();
        });
        RecurringInstructionPopup edit = (RecurringInstructionPopup) flow().getCurrentScreen();
        // The upload replaces all of the instruction's transactions; the new total is 8500.00 +
        // 140.00 + 770.80 = 9410.80.
        upload(edit, "june.csv", lines[0], lines[1].replace("999999", "250655"), lines[2].replace("888888", "632005"));
        click(edit, "INIsave");
        // Submits again without submitMonthly, because the recurrence and reference fields still
        // hold the values from the first submit.
        click(schedule, "INIsubmit");
        assertEquals("9410.80", storeRows("uplschedules").get(0).get("total"));
        assertEquals(List.of("051001", "250655", "632005"), storeRows("uplscheduletransactions").stream()
                .map(row -> row.get("branchSortCode")).collect(Collectors.toList()));
    }

    @Test
    void theRecurrenceAndTheInstructionsAreCheckedBeforeTheScheduleIsStored() throws Exception {
        RecurrencePanel recurrence = schedule.getRecurrencePnl();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar late = Calendar.getInstance();
        // A start date 400 days ahead produces the threshold message on the second submit.
        late.add(Calendar.DAY_OF_MONTH, 400);
        // Six fields without CDI make upload pick the class-of-entry layout; class 88 is then
        // reported as an invalid class of entry in the row.
        addInstruction("Salaries", "entry.csv", "Mokoena,1004567891,051001,150000,SAL,88");
        onScreen(() -> {
            recurrence.getValueDateTxt().setText(format.format(late.getTime()));
            recurrence.getWeeklyRadioBtn().doClick();
            // A weekly recurrence with interval 0 and no day picked, end by with no end date, and
            // no schedule reference together cause four of the five messages below.
            recurrence.getRecureverytxtbx().setText("0");
            recurrence.getEndByRadbut().setSelected(true);
        });
        click(schedule, "INIsubmit");
        SBAbstractTable3 table = schedule.getTblInstruction().getSBAbstractTable3();
        assertEquals("Error", table.getValueAt(0, "Status"));
        assertEquals("ERRinvalidClassOfEntry", table.getValueAt(0, "ErrorReason"));

        onScreen(() -> {
            table.setRowSelectionInterval(0, 0);
            schedule.getBtnEditSelected().doClick();
        });
        RecurringInstructionPopup edit = (RecurringInstructionPopup) flow().getCurrentScreen();
        assertEquals("Salaries", edit.getDebitReferenceTxt().getText());
        assertEquals(1, edit.getCreditTransactions().size());
        // The upload replaces the single transaction with two, so the table keeps one row and its
        // transaction count becomes 2.
        upload(edit, "entry81.csv", "Mokoena,1004567891,051001,150000,SAL,81", "Dlamini,2004567891,051001,90000,SAL,81");
        click(edit, "INIsave");
        assertEquals(1, table.getRowCount());
        assertEquals("2", table.getValueAt(0, "NoOfTransactions"));

        click(schedule, "INIsubmit");
        // Messages come in check order: start date, end date, recurrence number, recurrence day,
        // then schedule reference. The two mandatory-field messages match the two fields marked in
        // error.
        assertEquals(List.of("PAY_ERRstartDateAfterThresholdDate", "gERRmandatoryField", "PAY_ERRinvalidRecurrenceNumber",
                "PAY_ERRselectRecurrenceDay", "gERRmandatoryField"),
                schedule.getMessages().stream().map(SBMessage::getKey).collect(Collectors.toList()));
        assertTrue(recurrence.getValueDateEndTxt().isInError());
        assertTrue(schedule.getPayDetailsPnl().getCustScheduleRefTxt().isInError());
        // The ErrorReason column is hidden once no row carries an error.
        assertFalse(table.isColumnVisible("ErrorReason"));
        assertTrue(storeRows("uplschedules").isEmpty());
    }

    @Test
    void aScheduleThatCannotBeBuiltFromTheRecurrenceIsNotStored() throws Exception {
        addInstruction("March rent", "rent.csv", "Mokoena Properties,1004567891,051001,8500.00,RENT MAR");
        RecurrencePanel recurrence = schedule.getRecurrencePnl();
        onScreen(() -> {
            schedule.getPayDetailsPnl().getCustScheduleRefTxt().setText("RENT 2025");
            recurrence.getMonthlyRadioBtn().doClick();
            recurrence.getDayTextbx().setText("1");
            // The month interval has a trailing space; with these values submit fails instead of
            // storing anything.
            recurrence.getMonthTextbx().setText("1 ");
            recurrence.getEndAfterTextbx().setText("12");
        });
        // The failure surfaces from click as an IllegalStateException whose cause carries the
        // message key.
        IllegalStateException failure = assertThrows(IllegalStateException.class, () -> click(schedule, "INIsubmit"));
        assertEquals("ERRInvalidInput", failure.getCause().getMessage());
        assertTrue(storeRows("uplschedules").isEmpty());
    }

    @Test
    void anInstructionEditedAfterAnotherIsRemovedIsStoredWithTheRowsShown() throws Exception {
        addInstruction("One", "one.csv", "Mokoena Properties,1004567891,051001,700.00,ONE");
        addInstruction("Two", "two.csv", "Khumalo Plumbing,2004567891,051001,14000.00,TWO");
        addInstruction("Three", "three.csv", "Dlamini Traders,3004567891,051001,770.80,THREE");
        SBAbstractTable3 table = schedule.getTblInstruction().getSBAbstractTable3();
        // Removing row 0 ("One") shifts the rows, so "Two" is now row 0 and "Three" row 1, the row
        // edited next.
        onScreen(() -> table.setRowSelectionInterval(0, 0));
        click(schedule, "INIremoveSelected");
        onScreen(() -> {
            table.setRowSelectionInterval(1, 1);
            schedule.getBtnEditSelected().doClick();
        });
        RecurringInstructionPopup edit = (RecurringInstructionPopup) flow().getCurrentScreen();
        assertEquals("Three", edit.getDebitReferenceTxt().getText());
        upload(edit, "three.csv", "Dlamini Traders,3004567891,051001,1000.80,THREE");
        click(edit, "INIsave");
        // The edited instruction keeps its place instead of being appended, and the total becomes
        // 14000.00 + 1000.80 = 15000.80.
        assertEquals(List.of("Two", "Three"), List.of(table.getValueAt(0, "DebitReference"), table.getValueAt(1, "DebitReference")));
        assertEquals("1000.80", table.getValueAt(1, "TransferAmount"));
        assertEquals("15000.80", schedule.getPayDetailsPnl().getTotalAmtTxt().getText());

        submitMonthly();
        assertEquals("15000.80", storeRows("uplschedules").get(0).get("total"));
        // The stored instructions follow the table, so the removed "One" is not stored.
        assertEquals(List.of("Two", "Three"), storeRows("uplscheduleinstructions").stream()
                .map(row -> row.get("debitReference")).collect(Collectors.toList()));
    }

    /** Gives the schedule a monthly recurrence that passes its checks and submits it. */
    private void submitMonthly() {
        RecurrencePanel recurrence = schedule.getRecurrencePnl();
        onScreen(() -> {
            schedule.getPayDetailsPnl().getCustScheduleRefTxt().setText("RENT 2025");
            recurrence.getMonthlyRadioBtn().doClick();
            // Chooses the week-and-weekday form of the monthly recurrence, so the week and weekday
            // combos apply rather than a day number.
            recurrence.getTheRadBtns().setSelected(true);
            recurrence.getWeekcmbox().setSelectedIndex(1);
            recurrence.getWeekdaycmbox().setSelectedIndex(2);
            recurrence.getMonthTextbx2().setText("3");
            recurrence.getEndByRadbut().setSelected(true);
            recurrence.getValueDateEndTxt().setText("2099/12/31");
            // The before option is what stores -1 as the non-business-day option.
            recurrence.getBeforeRadioBtn().setSelected(true);
        });
        click(schedule, "INIsubmit");
    }

    /** Adds an instruction of the schedule's first account whose transactions are uploaded from the file. */
    private void addInstruction(String reference, String file, String... lines) throws Exception {
        // The add action leaves the instruction popup as the flow's current screen.
        click(schedule, "INIaddInstruction");
        RecurringInstructionPopup popup = (RecurringInstructionPopup) flow().getCurrentScreen();
        onScreen(() -> popup.getDebitReferenceTxt().setText(reference));
        upload(popup, file, lines);
        click(popup, "INIsave");
        // Saving must close the popup and give control back to the schedule; later steps rely on
        // this.
        assertSame(schedule, flow().getCurrentScreen());
    }

    /** Uploads the lines through the popup's upload, in the template layout where they have a class of entry. */
    private void upload(RecurringInstructionPopup popup, String name, String... lines) throws Exception {
        click(popup, "INIuploadTransactions");
        UploadRecurringTransactionsView upload = (UploadRecurringTransactionsView) flow().getCurrentScreen();
        // The layout is chosen from the first line alone; c -> true takes the first combo box find
        // returns on the upload screen.
        if (lines[0].split(",").length == 6 && !lines[0].contains("CDI")) {
            onScreen(() -> find(upload, SBJComboBox.class, c -> true).setSelectedItem("Acme entry class layout"));
        }
        File file = new File(folder, name);
        // Writes each line followed by a line separator, in UTF-8 by default.
        Files.write(file.toPath(), List.of(lines));
        browse(upload, "INIbrowse", file);
        click(upload, "INIimport");
        // Import returns to the popup that opened the upload, so the caller can save it next.
        assertSame(popup, flow().getCurrentScreen());
    }
}
