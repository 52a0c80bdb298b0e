/*
 * Stand-in for the client framework's panel of labelled fields: finds a field it holds by name.
 */
package za.co.sb.core.client.components.field;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.containers.SBPanel;

public class SimpleFieldContainer extends SBPanel {

    private static final long serialVersionUID = 1L;

    public SimpleFieldContainer() {
        super();
    }

    /** The fields anywhere inside this panel, in the order they were added. */
    public List<SimpleField> getFields() {
        List<SimpleField> fields = new ArrayList<>();
        collectFields(this, fields);
        return fields;
    }

    private static void collectFields(Container container, List<SimpleField> fields) {
        for (Component child : container.getComponents()) {
            if (child instanceof SimpleField) {
                fields.add((SimpleField) child);
            } else if (child instanceof Container) {
                collectFields((Container) child, fields);
            }
        }
    }

    /** The field of that name anywhere inside this panel, or null. */
    public SimpleField findField(String name) {
        return findField(this, name);
    }

    private static SimpleField findField(Container container, String name) {
        for (Component child : container.getComponents()) {
            if (child instanceof SimpleField && name.equals(child.getName())) {
                return (SimpleField) child;
            }
            if (child instanceof Container) {
                SimpleField found = findField((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
