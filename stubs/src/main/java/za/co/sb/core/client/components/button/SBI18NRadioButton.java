/*
 * Stand-in for the client framework's radio button whose text comes from a text key.
 */
package za.co.sb.core.client.components.button;

import javax.swing.JRadioButton;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBI18NRadioButton extends JRadioButton {

    private static final long serialVersionUID = 1L;

    public SBI18NRadioButton(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
    }

    /** A radio button with the text of the key, selected or not. */
    public SBI18NRadioButton(String key, boolean selected) {
        super(Internationalizer.getInstance().retrieveValue(key), selected);
    }
}
