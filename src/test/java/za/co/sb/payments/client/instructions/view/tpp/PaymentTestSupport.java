/*
 * Static helpers that the third-party payment tests share, for driving screens and for reading the
 * store. Screen helpers change Swing state inside onEdt, press buttons by key and take the flow's
 * current screen to be the screen the press opened, so each must be called while the screen it
 * expects is current. Store helpers reach the store through the flow service and filter its rows
 * by exact string match, keeping store order.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.server.standin.ServerStandIn;
import za.co.sb.server.standin.Store;

/** What the third-party payment tests do to the program: open its screens, fill payments, read the store. */
final class PaymentTestSupport {

    private PaymentTestSupport() {
    }

    static ThirdPartyPaymentsHost host(MainWindow window) {
        // The host is opened from the main menu by its menu key.
        return openFromMenu(window, "PAY_INIthirdPartyPayments");
    }

    /** Opens the payment screen for the payment type from the host. */
    static CreatePaymentView createPayment(ThirdPartyPaymentsHost host, String paymentType) {
        onEdt(() -> {
            // The payment type is selected before create is pressed, so the new screen opens for
            // that type.
            host.getPaymentTypeCmbox().setSelectedItem(paymentType);
            return null;
        });
        press(host, "PAY_INIcreatePayment");
        return (CreatePaymentView) flow().getCurrentScreen();
    }

    /** Opens the batch of that key from the host. */
    static ManageBatchPaymentView manageBatch(ThirdPartyPaymentsHost host, String batchKey) {
        onEdt(() -> {
            SBAbstractTable3 table = host.getBatchTable().getSBAbstractTable3();
            // setRowSelectionInterval replaces the selection, so with duplicate keys the last
            // match is the one selected, and with no match the selection is left as it was.
            for (int row = 0; row < table.getRowCount(); row++) {
                if (batchKey.equals(table.getDataForRow(row).getValue("InstructionGroupKey"))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            return null;
        });
        press(host, "PAY_INImanageBatch");
        return (ManageBatchPaymentView) flow().getCurrentScreen();
    }

    /** Picks the beneficiary of that code in the beneficiary popup the payment screen opens, and pays it the amount. */
    static void pay(AbstractPaymentView view, String beneficiaryCode, String amount) {
        press(view, "INIselectBeneficiary");
        Container popup = (Container) flow().getCurrentScreen();
        // find walks the component tree, so it runs on the event dispatch thread and returns the
        // first lazy table it meets depth-first.
        SBLazyTable beneficiaries = onEdt(() -> find(popup, SBLazyTable.class));
        onEdt(() -> {
            for (int row = 0; row < beneficiaries.getRowCount(); row++) {
                if (beneficiaryCode.equals(beneficiaries.getDataForRow(row).getValue("ReferenceIDX"))) {
                    // addRowSelectionInterval adds to the selection, so every row with that code
                    // is selected.
                    beneficiaries.addRowSelectionInterval(row, row);
                }
            }
            return null;
        });
        press(popup, "INIaddSelected");
        SBAbstractTable3 payments = view.getPayToPnl().getTblPayments().getSBAbstractTable3();
        // The added beneficiary is taken to be the last row of the payment table; if several were
        // added, only the last gets the amount.
        int row = payments.getRowCount() - 1;
        setAmount(view, row, amount);
    }

    /** Pays the first bill that the bill popup of the payment screen offers. */
    static void payFirstBill(AbstractPaymentView view) {
        press(view, "PAY_INIselectBill");
        Container popup = (Container) flow().getCurrentScreen();
        SBAbstractTable3 bills = onEdt(() -> find(popup, SBAbstractTable3.class));
        onEdt(() -> {
            // Always the first row; an empty bill table makes setRowSelectionInterval throw
            // IllegalArgumentException.
            bills.setRowSelectionInterval(0, 0);
            return null;
        });
        press(popup, "PAY_INIaddSelectedBill");
    }

    static void setAmount(AbstractPaymentView view, int row, String amount) {
        onEdt(() -> {
            // The amount text becomes a BigDecimal with its scale, so "320.00" keeps two decimals;
            // text that is not a number throws NumberFormatException.
            view.getPayToPnl().getTblPayments().getSBAbstractTable3().setValueAt(new BigDecimal(amount), row, "TransferAmount");
            return null;
        });
    }

    /**
     * Selects the row of the batch screen's (copy or repair) instruction table and presses its edit button. The
     * screen dates the instruction the machine's today; near midnight that is the server's
     * yesterday, so its value date is given as the server's today, as a user there must.
     */
    static EditPaymentView editInstruction(CopyBatchView batch, int row) {
        SBErrorTable instructions = onEdt(() -> find(batch, SBErrorTable.class));
        onEdt(() -> {
            instructions.setRowSelectionInterval(row, row);
            return null;
        });
        press(batch, "PAY_INIeditInstruction");
        EditPaymentView edit = (EditPaymentView) flow().getCurrentScreen();
        // A new formatter on each call, pinned to the server zone, writes the value date as
        // yyyy/MM/dd.
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        day.setTimeZone(TimeZone.getTimeZone("Africa/Johannesburg"));
        onEdt(() -> {
            edit.getDetailsPnl().getValueDateTxt().getTxtDate().setText(day.format(new Date()));
            return null;
        });
        return edit;
    }

    static int instructionRows(CopyBatchView batch) {
        // Counts the rows of the first error table found in the batch screen.
        return onEdt(() -> find(batch, SBErrorTable.class).getRowCount());
    }

    /**
     * Depth-first, pre-order search of the descendants of root, not root itself: each child is
     * tested before its own children. The first match is returned, and null if none.
     */
    static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Store store() {
        // The flow service must be the server class that holds the store; anything else makes the
        // cast throw ClassCastException.
        return ((ServerStandIn) flow().getFlowService()).getStore();
    }

    static Map<String, String> batch(String key) {
        return store().find("paybatches", "instructionGroupKey", key);
    }

    static Map<String, String> lastBatch() {
        List<Map<String, String>> batches = store().rows("paybatches");
        // Store order, so the batch written last; an empty paybatches table makes get(-1) throw.
        return batches.get(batches.size() - 1);
    }

    static List<Map<String, String>> rowsOf(String table, String column, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : store().rows(table)) {
            // Rows without the column are skipped, while a null value throws NullPointerException.
            if (value.equals(row.get(column))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The payments of a batch: account number = amount, in store order. */
    static List<String> payments(String batchKey) {
        List<String> payments = new ArrayList<>();
        for (Map<String, String> instruction : rowsOf("payinstructions", "instructionGroupKey", batchKey)) {
            for (Map<String, String> payment : rowsOf("paytransactions", "instructionKey", instruction.get("instructionKey"))) {
                // Instructions are taken in store order and each one's payments in store order,
                // flattened into one list.
                payments.add(payment.get("accountNumber") + "=" + payment.get("amount"));
            }
        }
        return payments;
    }

    static List<String> auditEvents(String entityKey, String entityType) {
        List<String> events = new ArrayList<>();
        for (Map<String, String> row : rowsOf("payaudit", "entityKey", entityKey)) {
            // Audit rows of the entity key are kept only if they also match the entity type.
            if (entityType.equals(row.get("entityType"))) {
                events.add(row.get("auditEvent"));
            }
        }
        return events;
    }
}
