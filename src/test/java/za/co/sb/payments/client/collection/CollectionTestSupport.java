/*
 * Helpers shared by the collection tests. They read rows straight from the store behind the flow's
 * service for assertions, and drive the host, batch and capture screens on the Swing event thread
 * through ComponentFinder and flow actions. openBatch and openInstruction select a table row by
 * key, fire the action that opens it, and return whatever screen the flow made current, typed by
 * the caller. captureDebtors fills a capture screen as the debtor picker would, without opening
 * the picker.
 */
package za.co.sb.payments.client.collection;

import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;

import java.awt.Container;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.AbstractButton;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.collection.create.CreateCollectionInstruction;
import za.co.sb.payments.client.collection.view.CollectionsHost;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;
import za.co.sb.server.standin.ServerStandIn;

/** Drives the collection screens as a user does, from the collections host. */
public final class CollectionTestSupport {

    private CollectionTestSupport() {
    }

    /** The rows of a table of the server stand-in's store. */
    public static List<Map<String, String>> rows(String table) {
        // The cast fails with a ClassCastException unless the flow's service is a ServerStandIn.
        return ((ServerStandIn) flow().getFlowService()).getStore().rows(table);
    }

    /** The store's row of the table whose column holds the value. */
    public static Map<String, String> row(String table, String column, String value) {
        return ((ServerStandIn) flow().getFlowService()).getStore().find(table, column, value);
    }

    /** A date some days from today as the date fields take it. */
    public static String day(int daysFromToday) {
        // The formatter and the calendar use the same zone, so the day does not shift when the
        // machine runs in another zone near midnight. day(2) is two days on as yyyy/MM/dd, and
        // tests swap / for - to compare with stored dates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(TimeZone.getTimeZone("Africa/Johannesburg"));
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Africa/Johannesburg"));
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return format.format(day.getTime());
    }

    /** Picks the collection type on the host and opens the capture of a collection of it. */
    public static CreateCollectionInstruction capture(CollectionsHost host, String collectionType) {
        // Done on the event thread, so the combo box change has taken effect before the create
        // button is clicked.
        return onEdt(() -> {
            ComponentFinder.find(host, SBJComboBox.class).setSelectedItem(collectionType);
            ComponentFinder.button(host, "PAY_INIcreateCollection").doClick();
            return (CreateCollectionInstruction) flow().getCurrentScreen();
        });
    }

    /** Selects the batch of the key on the host and opens it. */
    public static <T> T openBatch(CollectionsHost host, String batchKey) {
        return onEdt(() -> {
            SBAbstractTable3 table = ComponentFinder.find(host, SBAbstractTable3.class);
            // setRowSelectionInterval replaces the selection, so with unique keys only the
            // matching row ends up selected. With no match, the selection is left as it was when
            // the action fires.
            for (int row = 0; row < table.getRowCount(); row++) {
                if (batchKey.equals(table.getDataForRow(row).getValue("InstructionGroupKey"))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            flow().fireAction("ViewBatch");
            // The caller's assignment fixes T, so a wrong screen type surfaces as a
            // ClassCastException at the caller.
            @SuppressWarnings("unchecked")
            T screen = (T) flow().getCurrentScreen();
            return screen;
        });
    }

    /** Double-clicks the instruction of the key on the batch's screen: its details open. */
    public static <T> T openInstruction(Container batchScreen, String instructionKey) {
        return onEdt(() -> {
            SBAbstractTable3 table = ComponentFinder.find(batchScreen, SBAbstractTable3.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                if (instructionKey.equals(table.getDataForRow(row).getValue("InstructionKey"))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            // Fires the action a double-click fires instead of simulating mouse events.
            flow().fireAction("DoubleClickAction");
            @SuppressWarnings("unchecked")
            T screen = (T) flow().getCurrentScreen();
            return screen;
        });
    }

    /**
     * Fills what a user fills to collect from debtors: the value date, the account (the type's
     * first) and the debtors (as the debtor picker hands them over), each with its amount.
     */
    public static void captureDebtors(CreateCollectionInstruction screen, String valueDate, String[][] debtors) {
        onEdt(() -> {
            // The value date and the account in row 0 are set before debtors are added, and
            // processPopupAdd must have created the table rows before amounts are written into
            // them.
            screen.getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDate);
            screen.getCollectToPnl().getAccountNumberComboTable().setSelectedRow(0);
            List<Data> picked = new ArrayList<>();
            for (String[] debtor : debtors) {
                // Each debtor array holds key, name, account, reference and amount; the amount at
                // index 4 is used only after the rows exist.
                picked.add(debtor(debtor[0], debtor[1], debtor[2], debtor[3]));
            }
            screen.setSelectedDebtorData(picked);
            screen.processPopupAdd();
            SBAbstractTable3 table = screen.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
            // Amounts are set by row position, so the table rows must keep the order of the
            // debtors given.
            for (int row = 0; row < debtors.length; row++) {
                table.setValueAt(debtors[row][4], row, "Amount");
            }
            return null;
        });
    }

    /** A debtor row as the debtor picker gives it. */
    private static Data debtor(String key, String name, String account, String reference) {
        // Every debtor gets the same branch, BIC, country ZA and a 5000.00 ZAR limit; its picker
        // reference is DEB plus the key, for example DEB9101.
        Data row = new DataImpl();
        row.addValue("EntityKey", key);
        row.addValue("CounterPartyName", name);
        row.addValue("ReferenceIDX", "DEB" + key);
        row.addValue("AccountNumber", account);
        row.addValue("BranchSortCode", "051001");
        row.addValue("BicSwiftCode", "SBZAZAJJ");
        row.addValue("BankCountryCode", "ZA");
        row.addValue("CounterPartyReference", reference);
        row.addValue("TransactionLimit", "5000.00");
        row.addValue("TransactionLimitCurrency", "ZAR");
        return row;
    }

    /** Clicks the button, then picks the file in the file chooser the click opens. */
    public static void chooseFile(AbstractButton button, File file) throws InterruptedException {
        // Delegates to ClientTestSupport so collection tests can take every helper from this
        // class.
        ClientTestSupport.chooseFile(button, file);
    }

    /** Clicks the button of the text on the screen. */
    public static void click(Container screen, String text) {
        // Finds the button by its text key and clicks it on the event thread; onEdt expects a
        // value, hence the return of null.
        onEdt(() -> {
            ComponentFinder.button(screen, text).doClick();
            return null;
        });
    }
}
