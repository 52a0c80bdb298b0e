/*
 * Stand-in for the client framework's text field, which a screen can mark in error.
 */
package za.co.sb.core.client.components.textfield;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    private String errorKey;

    public SBTextField() {
        super();
    }

    public SBTextField(String name) {
        super();
        setName(name);
    }

    public SBTextField(int columns) {
        super(columns);
    }

    /** Marks the field in error with the message key; a null key clears it. */
    public void setInError(String key) {
        this.errorKey = key;
        setBackground(key == null ? UIManager.getColor("TextField.background") : Color.PINK);
        setToolTipText(key == null ? null : Internationalizer.getInstance().retrieveValue(key));
    }

    public boolean isInError() {
        return errorKey != null;
    }

    public String getErrorKey() {
        return errorKey;
    }
}
