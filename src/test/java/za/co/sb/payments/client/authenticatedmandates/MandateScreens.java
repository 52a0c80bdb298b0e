/*
 * Drives the mandate screens from tests the way a user would. field looks up a named
 * StateAwareField on the event thread and returns the component inside it, which type and choose
 * then set, also on the event thread. rows and last read the table rows held by the store behind
 * the current flow service, so a test can check what a screen action saved.
 */
package za.co.sb.payments.client.authenticatedmandates;

import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;
import za.co.sb.server.standin.ServerStandIn;

/** Fills the mandate screens' fields as a user does and reads the store behind them. */
final class MandateScreens {

    private MandateScreens() {
    }

    /** The component of the labelled field of that name on the screen. */
    @SuppressWarnings("unchecked")
    static <T extends JComponent> T field(Container screen, String name) {
        // The unchecked cast takes the caller's T on trust, so a wrong type fails with
        // ClassCastException where the result is used, not here.
        return (T) onEdt(() -> ComponentFinder.named(screen, StateAwareField.class, name).getComponent());
    }

    /** Types the text into the field of that name. */
    static void type(Container screen, String name, String text) {
        type((JTextComponent) field(screen, name), text);
    }

    static void type(JTextComponent field, String text) {
        onEdt(() -> {
            // setText replaces the whole text in one step and sends no key events.
            field.setText(text);
            return null;
        });
    }

    /** Picks the item showing that text in the combo. */
    static void choose(JComboBox<?> combo, String text) {
        onEdt(() -> {
            for (int i = 0; i < combo.getItemCount(); i++) {
                // Items are compared by their String.valueOf text, so a null item reads as "null"
                // and the first match wins; if nothing matches, the exception is thrown inside the
                // onEdt work.
                if (text.equals(String.valueOf(combo.getItemAt(i)))) {
                    combo.setSelectedIndex(i);
                    return null;
                }
            }
            throw new IllegalArgumentException(text + " is not in the combo");
        });
    }

    /** Picks the item in the combo of the field of that name. */
    static void choose(Container screen, String name, String text) {
        choose((JComboBox<?>) field(screen, name), text);
    }

    static List<Map<String, String>> rows(String table) {
        // Works only while the flow's service is a ServerStandIn; any other service fails the cast
        // with ClassCastException.
        return ((ServerStandIn) flow().getFlowService()).getStore().rows(table);
    }

    static Map<String, String> last(String table) {
        List<Map<String, String>> rows = rows(table);
        // Returns the row at the end of the list and throws IndexOutOfBoundsException when the
        // table has no rows.
        return rows.get(rows.size() - 1);
    }
}
