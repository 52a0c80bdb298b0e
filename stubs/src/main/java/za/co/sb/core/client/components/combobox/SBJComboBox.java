/*
 * Stand-in for the client framework's combo box.
 */
package za.co.sb.core.client.components.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class SBJComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    public SBJComboBox() {
        super();
    }

    @SuppressWarnings("unchecked")
    public SBJComboBox(ComboBoxModel<?> model) {
        super((ComboBoxModel<Object>) model);
    }
}
