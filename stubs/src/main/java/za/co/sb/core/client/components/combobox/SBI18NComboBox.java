/*
 * Stand-in for the client framework's combo box of texts given by text key.
 */
package za.co.sb.core.client.components.combobox;

public class SBI18NComboBox extends SBJComboBox {

    private static final long serialVersionUID = 1L;

    public SBI18NComboBox(SBI18NComboBoxModel model) {
        super(model);
    }
}
