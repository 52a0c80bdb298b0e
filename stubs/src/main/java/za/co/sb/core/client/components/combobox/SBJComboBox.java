/*
 * Stand-in for the client framework's combo box, which a screen can mark in error (the error's
 * text becomes the tool tip). One made searchable selects, as the user types, the first item
 * whose text starts with what was typed.
 */
package za.co.sb.core.client.components.combobox;

import java.awt.Color;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import za.co.sb.core.client.components.navigation.SBMessage;

public class SBJComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    private String errorKey;
    private Color normalBackground;

    public SBJComboBox() {
        super();
    }

    @SuppressWarnings("unchecked")
    public SBJComboBox(ComboBoxModel<?> model) {
        super((ComboBoxModel<Object>) model);
    }

    public SBJComboBox(boolean searchable) {
        super();
        if (searchable) {
            setKeySelectionManager(new PrefixSelection());
        }
    }

    /** Marks the combo in error with the message key and its parameters; a null key clears it. */
    /** Marks the combo in error with the message of the key. */
    public void setInError(String key) {
        setInError(key, null);
    }

    public void setInError(String key, Object[] params) {
        if (errorKey == null) {
            normalBackground = getBackground();
        }
        this.errorKey = key;
        setBackground(key == null ? normalBackground : Color.PINK);
        setToolTipText(key == null ? null : new SBMessage(SBMessage.ERROR, key, params).getMessage());
    }

    public void resetError() {
        if (errorKey != null) {
            setInError(null, null);
        }
    }

    public boolean isInError() {
        return errorKey != null;
    }

    public String getErrorKey() {
        return errorKey;
    }

    /** Selects by the prefix typed so far; a pause of a second starts a new prefix. */
    private static final class PrefixSelection implements KeySelectionManager {

        private final StringBuilder typed = new StringBuilder();
        private long last;

        @Override
        public int selectionForKey(char key, ComboBoxModel<?> model) {
            long now = System.currentTimeMillis();
            if (now - last > 1000) {
                typed.setLength(0);
            }
            last = now;
            typed.append(Character.toLowerCase(key));
            for (int i = 0; i < model.getSize(); i++) {
                Object item = model.getElementAt(i);
                if (item != null && item.toString().toLowerCase().startsWith(typed.toString())) {
                    return i;
                }
            }
            return -1;
        }
    }
}
