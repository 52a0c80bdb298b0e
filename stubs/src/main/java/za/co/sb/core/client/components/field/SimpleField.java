/*
 * Stand-in for the client framework's labelled field: a panel holding a label (from a text key,
 * with a marker when mandatory) above the component. A container finds it again by its name.
 */
package za.co.sb.core.client.components.field;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JComponent;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.internationalizer.Internationalizer;

public class SimpleField extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final JComponent component;
    private final SBLabel label;

    public SimpleField(String name, JComponent component, boolean mandatory, FillBehavior fillBehavior, String labelKey) {
        this(name, component, mandatory, fillBehavior, labelKey, null);
    }

    /** The label text is the key's text with the parameters put in ({0}, {1}...). */
    public SimpleField(String name, JComponent component, boolean mandatory, FillBehavior fillBehavior, String labelKey,
            String[] labelParams) {
        super(new GridBagLayout());
        setName(name);
        this.component = component;
        this.label = labelKey == null ? null : createLabel(labelKey, labelParams, mandatory);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        if (label != null) {
            c.gridy = 0;
            c.insets = new Insets(0, 0, 2, 0);
            add(label, c);
        }
        c.gridy = 1;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = (fillBehavior == null ? FillBehavior.NONE : fillBehavior).getGridBagFill();
        c.weighty = c.fill == GridBagConstraints.BOTH ? 1.0 : 0.0;
        if (component != null) {
            add(component, c);
        }
    }

    private static SBLabel createLabel(String labelKey, String[] params, boolean mandatory) {
        if (params == null || params.length == 0) {
            return new SBI18NLabel(labelKey, mandatory, 0);
        }
        String text = MessageFormat.format(Internationalizer.getInstance().retrieveValue(labelKey), (Object[]) params);
        return new SBLabel(text + (mandatory ? " *" : ""));
    }

    public JComponent getComponent() {
        return component;
    }

    /** The field's label, or null when it has none. */
    public SBLabel getTitleLabel() {
        return label;
    }

    /** Gives the component this size as its preferred, minimum and maximum size. */
    public void setComponentDimensions(int width, int height) {
        Dimension size = new Dimension(width, height);
        component.setPreferredSize(size);
        component.setMinimumSize(size);
        component.setMaximumSize(size);
        revalidate();
    }
}
