/*
 * Stand-in for the client framework's combo box model whose items are the texts of text keys.
 */
package za.co.sb.core.client.components.combobox;

import javax.swing.DefaultComboBoxModel;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBI18NComboBoxModel extends DefaultComboBoxModel<Object> {

    private static final long serialVersionUID = 1L;

    public SBI18NComboBoxModel(String[] keys) {
        super();
        for (String key : keys) {
            addElement(Internationalizer.getInstance().retrieveValue(key));
        }
    }
}
