/*
 * Searches a Swing container tree depth first for a component of a given type that also passes a
 * test, so tests can reach fields and buttons a screen does not expose. button and named narrow
 * the search by shown text or by component name. Each returns null when nothing matches.
 */
package za.co.sb.payments.client.paymenttypes;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

/** Finds the fields and buttons a screen keeps to itself, as a user finds them on the screen. */
public final class ComponentFinder {

    private ComponentFinder() {
    }

    /** The first component of the type inside the container that passes the test. */
    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        // Children are visited in order, and each is tested before its own subtree is searched.
        // The whole subtree is searched before the next sibling, so the first match in that order
        // is returned.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of the type inside the container. */
    public static <T extends Component> T find(Container container, Class<T> type) {
        return find(container, type, c -> true);
    }

    /** The button inside the container that shows the text. */
    public static AbstractButton button(Container container, String text) {
        // The text must not be null, since equals is called on it; buttons whose text is null
        // never match.
        return find(container, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The component of that name inside the container. */
    public static <T extends Component> T named(Container container, Class<T> type, String name) {
        return find(container, type, c -> name.equals(c.getName()));
    }
}
