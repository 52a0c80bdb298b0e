/*
 * Stand-in for the client framework's data binder: it shows an object's bean properties in the
 * fields named after them. A field is a text component or label itself, or a labelled field whose
 * getComponent() gives one; a date shows as yyyy/MM/dd (its day in the server's zone), a missing
 * value as empty text.
 */
package za.co.sb.core.client.components.databinderadapter;

import java.awt.Component;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

public final class DataBinder {

    private DataBinder() {
    }

    public static void popuplateFieldsFromObject(Collection<? extends Component> fields, Object source)
            throws DataBindingException {
        for (Component field : fields) {
            String name = field.getName();
            if (name == null || source == null) {
                continue;
            }
            try {
                for (PropertyDescriptor p : Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors()) {
                    if (p.getName().equals(name) && p.getReadMethod() != null) {
                        show(componentOf(field), p.getReadMethod().invoke(source));
                    }
                }
            } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
                throw new DataBindingException("ERRdataBinding " + name, e);
            }
        }
    }

    private static Component componentOf(Component field) throws IllegalAccessException, InvocationTargetException {
        if (field instanceof JTextComponent || field instanceof JLabel || field instanceof AbstractButton) {
            return field;
        }
        try {
            Method getter = field.getClass().getMethod("getComponent");
            return (Component) getter.invoke(field);
        } catch (NoSuchMethodException e) {
            return field;
        }
    }

    private static void show(Component component, Object value) {
        String text = value == null ? "" : value instanceof Date
                ? DateConverter2.renderDateAsString((Date) value, SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER)
                : String.valueOf(value);
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).setText(text);
        } else if (component instanceof JLabel) {
            ((JLabel) component).setText(text);
        } else if (component instanceof AbstractButton) {
            ((AbstractButton) component).setText(text);
        }
    }
}
