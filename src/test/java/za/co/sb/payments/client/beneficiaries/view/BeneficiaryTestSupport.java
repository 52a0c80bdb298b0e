/*
 * Helpers shared by the beneficiary tests. They click table cells and buttons as a user would,
 * always on the event thread, and read rows from the store behind the flow service. button is the
 * lookup that press and the tests build on. rows works only while the flow's service is a
 * ServerStandIn, because it casts to that type.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.server.standin.ServerStandIn;

/** What the beneficiary tests do to the program: clicks on cells and buttons, and a look at the store. */
public final class BeneficiaryTestSupport {

    private BeneficiaryTestSupport() {
    }

    /** Clicks the cell of the row and data key as a user does, once or twice. */
    public static void click(SBAbstractTable3 table, int row, String key, int count) {
        onEdt(() -> {
            // The key is turned into a model column and then into its view column, so the click
            // lands on the right cell even when columns are hidden or moved.
            Rectangle cell = table.getCellRect(row, table.convertColumnIndexToView(
                    table.getTableModel().getColumnDefinitionIndex(key)), false);
            // Successive events carry click counts 1, 2 and so on, so a count of 2 sends a single
            // click followed by a double click, as Swing reports a real double click.
            for (int i = 1; i <= count; i++) {
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        cell.x + 2, cell.y + 2, i, false, MouseEvent.BUTTON1));
            }
            return null;
        });
    }

    /** Clicks the button showing that text inside the component. */
    public static void press(Container root, String text) {
        onEdt(() -> {
            button(root, text).doClick();
            return null;
        });
    }

    /**
     * Searches the component tree depth first and returns the first button whose text equals the
     * given text, or null when none does; text must not be null.
     */
    public static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            // Every component is searched as a container once the text check fails, so buttons
            // nested anywhere, even inside other buttons, are found.
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void select(JTable table, int first, int last) {
        onEdt(() -> {
            table.setRowSelectionInterval(first, last);
            return null;
        });
    }

    /**
     * The cast to ServerStandIn gives access to the store, whose rows for the named table come
     * back in the store's order.
     */
    public static List<Map<String, String>> rows(String table) {
        return ((ServerStandIn) flow().getFlowService()).getStore().rows(table);
    }

    /**
     * Returns the final element; an empty list throws IndexOutOfBoundsException.
     */
    public static <T> T last(List<T> items) {
        return items.get(items.size() - 1);
    }
}
