/*
 * Static helpers for the export-screen tests. They find Swing components by a depth-first walk,
 * click buttons by their text, pick combo items by position, answer save dialogs and close all
 * windows. Every action that touches components runs on the event thread through onEdt. find does
 * the walking, and button, click and pick each build on it with their own predicate.
 */
package za.co.sb.payments.client.instructions.view;

import static za.co.sb.payments.client.ClientTestSupport.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import za.co.sb.payments.client.ClientTestSupport;

/** Finds and works the parts of the export screens, and answers the save dialogs they open. */
public final class ExportScreens {

    private ExportScreens() {
    }

    /** The first component of the type under the root that the test takes. */
    public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        // The root is tested before its children, so the walk is preorder and a matching container
        // wins over matching components inside it. When nothing under the root matches, the result
        // is null.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button under the root that shows the text. */
    public static AbstractButton button(Container root, String text) {
        return onEdt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
    }

    /** Clicks the button under the root that shows the text. */
    public static void click(Container root, String text) {
        // If no button shows the text, find returns null and doClick fails inside the task instead
        // of pressing some other button.
        onScreen(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick());
    }

    /** Runs the input on the event thread. */
    public static void onScreen(Runnable input) {
        onEdt(() -> {
            input.run();
            return null;
        });
    }

    /** Picks the item at the index in the n-th combo (from 0) under the root. */
    public static void pick(Container root, int combo, int index) {
        onScreen(() -> {
            // The count lives in a one-element array because the lambda cannot assign a local
            // variable. The predicate runs only on combos, in the same order the walk meets them.
            // For combo 1, the first combo tests 0 == 1, which is false, and the count becomes 1;
            // the second combo tests 1 == 1, which is true, so the second combo is picked.
            int[] seen = {0};
            find(root, JComboBox.class, c -> seen[0]++ == combo).setSelectedIndex(index);
        });
    }

    /** Presses the button and saves to the file in the save dialog it opens; null cancels the dialog. */
    public static void saveAs(AbstractButton button, File file) throws InterruptedException {
        ClientTestSupport.chooseFile(button, file);
    }

    /** Closes every window the test left open. */
    public static void closeAll() {
        onScreen(() -> {
            // Disposes every window the program has made, the main window included, which is why
            // the tests call it after each run.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
