/*
 * Stand-in for the client framework's labelled field that is edited or only viewed: in VIEW its
 * component shows the value but takes no input.
 */
package za.co.sb.core.client.components.field;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class StateAwareField extends SimpleField {

    private static final long serialVersionUID = 1L;

    public StateAwareField(String name, JComponent component, boolean mandatory, FillBehavior fillBehavior,
            String labelKey) {
        super(name, component, mandatory, fillBehavior, labelKey);
    }

    public void setFieldState(FieldState fieldState) {
        boolean edit = fieldState != FieldState.VIEW;
        JComponent component = getComponent();
        if (component instanceof JTextComponent) {
            ((JTextComponent) component).setEditable(edit);
        } else if (component != null) {
            component.setEnabled(edit);
        }
    }
}
