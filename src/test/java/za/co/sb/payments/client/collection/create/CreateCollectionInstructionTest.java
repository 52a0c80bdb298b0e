/*
 * Captures collections from the collections host and checks what the store and screens show
 * afterwards. It covers a submitted batch with its instruction, debits and audit entry, the debtor
 * picker, the cut-off options, and a refusal over an instrument's debit limit. Each test starts a
 * fresh program window and disposes of it on the event thread afterwards. Assertions read the
 * newest store rows through last, so they expect a submit to append rows.
 */
package za.co.sb.payments.client.collection.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.collection.CollectionTestSupport.capture;
import static za.co.sb.payments.client.collection.CollectionTestSupport.captureDebtors;
import static za.co.sb.payments.client.collection.CollectionTestSupport.day;
import static za.co.sb.payments.client.collection.CollectionTestSupport.click;
import static za.co.sb.payments.client.collection.CollectionTestSupport.rows;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.column;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.collection.view.CollectionsHost;
import za.co.sb.payments.client.instructions.view.CutOffProcessingOptionsPopup;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;

class CreateCollectionInstructionTest {

    /**
     * Kept so that stop can dispose of it.
     */
    private MainWindow window;
    private CollectionsHost host;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        host = openFromMenu(window, "PAY_INIcollections");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void capturesACollectionAndSubmitsItAsABatchToBeApproved() {
        // Two debtors of 120.50 and 79.50 with a value date two days on; SubmitCollection is fired
        // through the flow instead of a button click.
        CreateCollectionInstruction screen = capture(host, "Monthly debit orders");
        captureDebtors(screen, day(2), new String[][] {{"9101", "Sipho Ndlovu", "62001234001", "JULY", "120.50"},
            {"9102", "Lerato Mahlangu", "10002233445", "JULY", "79.50"}});
        fire("SubmitCollection");

        // The batch is expected with status CA and a display amount of 120.50 + 79.50 = 200.00.
        Map<String, String> batch = last(rows("colbatches"));
        assertEquals("CA", batch.get("status"));
        assertEquals("Monthly debit orders", batch.get("collectionType"));
        assertEquals("200.00", batch.get("displayAmount"));
        Map<String, String> instruction = last(rows("colinstructions"));
        // The instruction links to the batch by instructionGroupKey, and accountKey 3005 is
        // expected for the account that captureDebtors picked at row 0.
        assertEquals(batch.get("instructionGroupKey"), instruction.get("instructionGroupKey"));
        assertEquals("3005", instruction.get("accountKey"));
        List<String> debtors = new ArrayList<>();
        // Debits of other instructions are filtered out by instructionKey; store order must match
        // capture order for the list to compare.
        for (Map<String, String> debit : rows("coltransactions")) {
            if (instruction.get("instructionKey").equals(debit.get("instructionKey"))) {
                debtors.add(debit.get("accountOwnerName") + " " + debit.get("accountNumber") + " " + debit.get("amount"));
            }
        }
        assertEquals(Arrays.asList("Sipho Ndlovu 62001234001 120.50", "Lerato Mahlangu 10002233445 79.50"), debtors);
        assertEquals("Created", last(rows("colaudit")).get("event"));

        // Back on the host, a success message shows, and the new batch is found in the host's
        // table on the event thread.
        assertSame(host, flow().getCurrentScreen());
        assertEquals("PAY_MSGCollectionSuccess", host.getMessages().get(0).getKey());
        assertTrue(onEdt(() -> tableHolds(host, batch.get("instructionGroupKey"))));
    }

    @Test
    void debtorsAddedInThePickerComeIntoTheCaptureAndThePickerStaysOpen() {
        CreateCollectionInstruction screen = capture(host, "Monthly debit orders");
        onEdt(() -> {
            screen.getDetailsPnl().getValueDateTxt().getTxtDate().setText(day(2));
            screen.getCollectToPnl().getAccountNumberComboTable().setSelectedRow(0);
            return null;
        });
        // Opens the debtor picker by its flow action; the first row's name is read while selecting
        // it so that it can be matched after the add.
        fire("SelectDebtor");
        SelectDebtorPopup popup = (SelectDebtorPopup) flow().getCurrentScreen();
        SBAbstractTable3 debtors = ComponentFinder.find(popup, SBAbstractTable3.class);
        String name = onEdt(() -> {
            debtors.setRowSelectionInterval(0, 0);
            return debtors.getDataForRow(0).getValue("CounterPartyName");
        });
        fire("AddSelectedDebtors");

        // After the add, the picker stays current while the chosen debtor is already a row of the
        // capture's table.
        assertSame(popup, flow().getCurrentScreen());
        SBAbstractTable3 captured = screen.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        assertEquals(1, captured.getRowCount());
        assertEquals(name, captured.getDataForRow(0).getValue("CounterPartyName"));
    }

    @Test
    void aDomesticInstrumentCollectsOnlyFromDebtorsInItsAccountsCountry() {
        CreateCollectionInstruction screen = capture(host, "Monthly debit orders");
        onEdt(() -> {
            screen.getDetailsPnl().getValueDateTxt().getTxtDate().setText(day(2));
            screen.getCollectToPnl().getAccountNumberComboTable().setSelectedRow(0);
            return null;
        });
        click(screen, "PAY_INIselectDebtor");
        SelectDebtorPopup popup = (SelectDebtorPopup) flow().getCurrentScreen();
        SBAbstractTable3 debtors = ComponentFinder.find(popup, SBAbstractTable3.class);
        // the Kenyan (DEB005) and Namibian (DEB004) debtors of the type are not offered
        assertEquals(List.of("DEB007", "DEB001", "DEB002"), column(debtors, "ReferenceIDX"));
        select(debtors, "ReferenceIDX", "DEB001", "DEB002");
        click(popup, "INIaddSelected");

        // No dialog is raised for debtors in the account's country, and both added rows carry ZA.
        assertEquals(List.of(), DialogResponder.getMessages());
        assertEquals(List.of("ZA", "ZA"), column(screen.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3(),
                "BankCountryCode"));
    }

    @Test
    void aCollectionPastItsInstrumentsCutOffGoesOnTheDayTheUserChooses() {
        CreateCollectionInstruction screen = capture(host, "Monthly debit orders");
        onEdt(() -> {
            // day(0) is today, the date checked against the instrument's cut-off at submit.
            screen.getDetailsPnl().getValueDateTxt().getTxtDate().setText(day(0));
            screen.getCollectToPnl().getAccountNumberComboTable().setSelectedRow(0);
            return null;
        });
        click(screen, "PAY_INIselectDebtor");
        SelectDebtorPopup picker = (SelectDebtorPopup) flow().getCurrentScreen();
        select(ComponentFinder.find(picker, SBAbstractTable3.class), "ReferenceIDX", "DEB001", "DEB002");
        click(picker, "INIaddSelected");
        // Closes the picker, returning to the capture before the amounts are entered.
        click(picker, "INIclose");
        onEdt(() -> {
            SBAbstractTable3 debits = screen.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
            // 100.00 + 60.00 gives the 160.00 expected on the stored instruction.
            debits.setValueAt("100.00", 0, "Amount");
            debits.setValueAt("60.00", 1, "Amount");
            return null;
        });

        // the same-day instrument's cut-off has passed today: the debit from another bank breaches it
        click(screen, "INIsubmit");
        CutOffProcessingOptionsPopup options = (CutOffProcessingOptionsPopup) flow().getCurrentScreen();
        onEdt(() -> {
            // Adjusting the value date moves the instruction to a later day instead of keeping
            // today.
            options.getOptionCmbox().setSelectedItem("PAY_INIadjustValueDate");
            return null;
        });
        click(options, "INIselect");

        assertTrue(DialogResponder.getMessages().contains("WRNcutOffBreachedHighLightedTransaction"));
        assertSame(host, flow().getCurrentScreen());
        Map<String, String> instruction = last(rows("colinstructions"));
        assertEquals("160.00", instruction.get("amount"));
        // Dates are stored as yyyy-MM-dd, so day(0) with its slashes swapped compares as text, and
        // a greater string is a later date.
        assertTrue(instruction.get("executionDate").compareTo(day(0).replace('/', '-')) > 0);
    }

    @Test
    void storesNothingWhenTheInstrumentTakesFewerDebits() {
        // Counts the batches first, so the test holds whatever rows the store starts with.
        int batches = rows("colbatches").size();
        CreateCollectionInstruction screen = capture(host, "Monthly debit orders");
        // Four debits exceed what the instrument takes, so submit is refused: no batch is added,
        // and the capture stays current showing the error.
        captureDebtors(screen, day(2), new String[][] {{"9101", "Sipho Ndlovu", "62001234001", "JULY", "10.00"},
            {"9102", "Lerato Mahlangu", "10002233445", "JULY", "10.00"}, {"9103", "Anele Dube", "10002233446", "JULY", "10.00"},
            {"9104", "Pieter Botha", "10002233447", "JULY", "10.00"}});
        fire("SubmitCollection");

        assertEquals(batches, rows("colbatches").size());
        assertSame(screen, flow().getCurrentScreen());
        assertEquals("ERRmaxNoTransactionExeededForInstruction", screen.getMessages().get(0).getKey());
    }

    /**
     * Newest row of the list; throws on an empty list.
     */
    private static Map<String, String> last(List<Map<String, String>> rows) {
        return rows.get(rows.size() - 1);
    }

    /**
     * Reads the table, so it must run on the event thread, as its caller does through onEdt.
     */
    private static boolean tableHolds(CollectionsHost host, String batchKey) {
        SBAbstractTable3 table = ComponentFinder.find(host, SBAbstractTable3.class);
        for (int row = 0; row < table.getRowCount(); row++) {
            if (batchKey.equals(table.getDataForRow(row).getValue("InstructionGroupKey"))) {
                return true;
            }
        }
        return false;
    }
}
