/*
 * Reaches parts of the verification screens that have no getters by walking the Swing component
 * tree, and acts on them on the event thread as a user would. find searches depth first. click,
 * clickCell and onScreen wrap their work in onEdt, and openBatch combines opening the menu with a
 * cell click to land on a batch's detail screen.
 */
package za.co.sb.payments.client.avs;

import static za.co.sb.payments.client.ClientTestSupport.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.avs.view.AVSBatchDetailView;
import za.co.sb.payments.client.avs.view.AVSSearchListView;

/** Finds the parts of the verification screens that they keep to themselves, and clicks them. */
public final class AVSScreens {

    private AVSScreens() {
    }

    /** The first component of the type under the root that the predicate takes. */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> which) {
        // The search is depth first in child order: a matching child is returned before its own
        // children are searched, and null comes back when nothing matches. find does not switch
        // threads itself, so callers run it inside onEdt.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && which.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button under the root that shows that text. */
    public static void click(Container root, String text) {
        onEdt(() -> {
            // If no button shows the text, find returns null and doClick throws
            // NullPointerException.
            find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick();
            return null;
        });
    }

    /** Clicks the cell of the column in the row, as the user's mouse does. */
    public static void clickCell(SBAbstractTable3 table, int row, String column) {
        onEdt(() -> {
            // Maps the column key to its model definition index and then to the view index, so a
            // moved column still gets the right cell; row is a view row index.
            int viewColumn = table.convertColumnIndexToView(table.getTableModel().getColumnDefinitionIndex(column));
            Rectangle cell = table.getCellRect(row, viewColumn, true);
            // The event lands 2 pixels inside the cell's top-left corner with a click count of 1
            // and no modifiers, so listeners that read the point see one plain click in that cell.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, false));
            return null;
        });
    }

    /** Runs the input or other work on the screen, on the event thread. */
    public static void onScreen(Runnable work) {
        onEdt(() -> {
            work.run();
            return null;
        });
    }

    /** Opens the search list from the menu and clicks the batch ID of the row given. */
    public static AVSBatchDetailView openBatch(MainWindow window, int row) {
        // row counts in the list's current view order; the default list shows 7003, 7001, 7002,
        // 7004, so row 1 opens 7001 and row 2 opens 7002.
        AVSSearchListView list = ClientTestSupport.openFromMenu(window, "INIsearchVerficationRequests");
        clickCell(list.getTblVerificationRequestsSearch().getSBTable3(), row, "BatchID");
        return (AVSBatchDetailView) ClientTestSupport.flow().getCurrentScreen();
    }
}
