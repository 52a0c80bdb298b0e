/*
 * Helpers for the upload, schedule and BOP tests. They find a component by type and predicate,
 * click buttons by text, run screen work on the event thread, read rows of the ServerStandIn store
 * and close every window. Unlike BillsTestSupport.find, find here returns null when nothing
 * matches, so click on a missing button fails with a NullPointerException inside the event-thread
 * work.
 */
package za.co.sb.payments.client.bulkupload;

import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.server.standin.ServerStandIn;

/** Finds and works the components of the upload, recurring schedule and BOP screens in the tests. */
public final class UploadTestSupport {

    private UploadTestSupport() {
    }

    /** The first component of the type under the root that the predicate takes. */
    public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> which) {
        // The root itself is tested first, so a matching root is returned without searching its
        // children.
        if (type.isInstance(root) && which.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            // Depth first in add order: the first match in any child's subtree is returned.
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button under the root that shows that text. */
    public static void click(Container root, String text) {
        onScreen(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick());
    }

    /** Runs the input or other work on the screen, on the event thread. */
    public static void onScreen(Runnable work) {
        // Wraps the Runnable in the value-returning lambda that onEdt takes.
        onEdt(() -> {
            work.run();
            return null;
        });
    }

    /** The rows of a table of the server stand-in's store. */
    public static List<Map<String, String>> storeRows(String table) {
        // Casts the flow service to ServerStandIn, which these tests run against.
        return ((ServerStandIn) flow().getFlowService()).getStore().rows(table);
    }

    /** Clicks the button that shows that text and picks the file in the open dialog it shows. */
    public static void browse(Container root, String buttonText, File file) throws InterruptedException {
        // Only the button lookup runs on the event thread; the button is then passed with the file
        // to ClientTestSupport.chooseFile.
        ClientTestSupport.chooseFile(onEdt(() -> find(root, AbstractButton.class, b -> buttonText.equals(b.getText()))), file);
    }

    /** Closes every window the test opened. */
    public static void closeWindows() {
        onScreen(() -> {
            // Window.getWindows lists every window the program created, so dialogs left open are
            // disposed too.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
