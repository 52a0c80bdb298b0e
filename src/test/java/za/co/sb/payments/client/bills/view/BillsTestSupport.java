/*
 * Walks a Swing container tree to find components by class and a test. Button lookup by text,
 * ticking a check box combo item and reading a table column are all built on that walk. A failed
 * lookup throws an AssertionError, so a missing component stops the test at once. None of these
 * helpers switches threads; callers run them inside onEdt when they change the screen.
 */
package za.co.sb.payments.client.bills.view;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import za.co.sb.core.client.components.checkboxincombobox.SBCheckBoxInSBJComboBox;
import za.co.sb.core.client.components.table.SBTable3;

/** Finds the bill screens' own components, which they do not hand out, by kind and text. */
public final class BillsTestSupport {

    private BillsTestSupport() {
    }

    /** The components of that kind in the container, in the order they were added. */
    public static <T extends Component> List<T> all(Container container, Class<T> kind) {
        // Depth first: a component is added before its children, so nested matches come after
        // their parent.
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (kind.isInstance(c)) {
                found.add(kind.cast(c));
            }
            // Every Container is searched, matched or not, so the matches inside a matching panel
            // are collected as well.
            if (c instanceof Container) {
                found.addAll(all((Container) c, kind));
            }
        }
        return found;
    }

    /** The first component of that kind that passes the test. */
    public static <T extends Component> T find(Container container, Class<T> kind, Predicate<T> test) {
        // The whole tree is gathered before filtering, so "first" follows the depth-first add
        // order above.
        return all(container, kind).stream().filter(test).findFirst()
                .orElseThrow(() -> new AssertionError("No " + kind.getSimpleName()));
    }

    /** The button whose text is the one given. */
    public static AbstractButton button(Container container, String text) {
        return find(container, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Ticks the item of that text in the check box combo of the container that offers it. */
    public static void tick(Container container, String text) {
        // Finds the combo that offers the text, then selects that item by its index.
        SBCheckBoxInSBJComboBox combo = find(container, SBCheckBoxInSBJComboBox.class, c -> indexOf(c, text) >= 0);
        combo.setSelectedIndex(indexOf(combo, text));
    }

    /**
     * Compares String.valueOf of each item, so a null item compares as "null"; returns -1 when no
     * item matches.
     */
    private static int indexOf(JComboBox<?> combo, String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (text.equals(String.valueOf(combo.getItemAt(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The values of a data key in the rows the table shows, top to bottom. */
    public static List<String> column(SBTable3 table, String key) {
        List<String> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Reads each row's Data by view row index, so the values follow the order on screen.
            values.add(table.getDataForRow(row).getValue(key));
        }
        return values;
    }
}
