/*
 * Helpers for the debtor screen tests: they walk a Swing component tree depth-first, pick
 * components by type and a predicate or by button text, and read or select the rows of an
 * SBAbstractTable3 by data key. click, column, select and browse move their work onto the event
 * thread through ClientTestSupport.onEdt. all and find run on the caller's thread.
 */
package za.co.sb.payments.client.debtors;

import static za.co.sb.payments.client.ClientTestSupport.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;

/** Finds the debtor screens' own components by kind and text, and works their tables. */
public final class DebtorsTestSupport {

    /**
     * Only static helpers, so no instances are made.
     */
    private DebtorsTestSupport() {
    }

    /** The components of that kind in the container (the container too), in the order they were added. */
    public static <T extends Component> List<T> all(Component root, Class<T> kind) {
        // Preorder walk: the root comes before its children, and each child's whole subtree comes
        // before the next sibling.
        List<T> found = new ArrayList<>();
        if (kind.isInstance(root)) {
            found.add(kind.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(all(c, kind));
            }
        }
        return found;
    }

    public static <T extends Component> T find(Component root, Class<T> kind, Predicate<T> test) {
        // Throws AssertionError naming the wanted type when nothing matches, so a missing
        // component fails the test with a readable message.
        return all(root, kind).stream().filter(test).findFirst()
                .orElseThrow(() -> new AssertionError("No " + kind.getSimpleName()));
    }

    public static <T extends Component> T find(Component root, Class<T> kind) {
        return find(root, kind, c -> true);
    }

    /** The button whose text is the one given. */
    public static AbstractButton button(Component root, String text) {
        // Calling equals on the given text means a button with null text simply fails to match,
        // but a null text argument throws NullPointerException.
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Clicks the button of that text on the event thread. */
    public static void click(Component root, String text) {
        onEdt(() -> {
            button(root, text).doClick();
            return null;
        });
    }

    /** The values of a data key in the rows the table shows, top to bottom. */
    public static List<String> column(SBAbstractTable3 table, String key) {
        // When called off the event thread it re-enters itself there, so the row loop always runs
        // on the event thread; on that thread it runs directly, which lets select call it.
        if (!SwingUtilities.isEventDispatchThread()) {
            return onEdt(() -> column(table, key));
        }
        List<String> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getDataForRow(row).getValue(key));
        }
        return values;
    }

    /** Selects the rows whose value of the key is one of those given. */
    public static void select(SBAbstractTable3 table, String key, String... values) {
        onEdt(() -> {
            // Clears first so that only the given rows end up selected.
            table.clearSelection();
            List<String> shown = column(table, key);
            for (String value : values) {
                // Each value's row is looked up in the column read once above, and each match adds
                // its own one-row interval, so the order of the values does not matter.
                int row = shown.indexOf(value);
                table.addRowSelectionInterval(row, row);
            }
            return null;
        });
    }

    /** Clicks the button that opens a file chooser and picks the file in it. */
    public static void browse(Component root, String buttonText, File file) throws InterruptedException {
        ClientTestSupport.chooseFile(onEdt(() -> button(root, buttonText)), file);
    }
}
