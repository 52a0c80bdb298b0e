/*
 * Stand-in for the client framework's button whose text comes from a text key.
 */
package za.co.sb.core.client.components.button;

import javax.swing.JButton;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBI18NButton extends JButton {

    private static final long serialVersionUID = 1L;

    public SBI18NButton() {
        super();
    }

    public SBI18NButton(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
    }
}
