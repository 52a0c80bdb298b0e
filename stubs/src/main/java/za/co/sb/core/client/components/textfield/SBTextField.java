/*
 * Stand-in for the client framework's text field, which a screen can mark in error (the error's
 * text, from its key and parameters, becomes the tool tip) and whose length it can limit.
 */
package za.co.sb.core.client.components.textfield;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import za.co.sb.core.client.components.navigation.SBMessage;

public class SBTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    private String errorKey;
    private int maxLength = -1;

    public SBTextField() {
        super();
        init();
    }

    public SBTextField(String name) {
        super();
        setName(name);
        init();
    }

    public SBTextField(int columns) {
        super(columns);
        init();
    }

    private void init() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                if (text == null || accepts(fb.getDocument().getLength() - length, text)) {
                    super.replace(fb, offset, length, text, attrs);
                }
            }
        });
    }

    /** Whether the text may be put into a field that keeps this many characters of its own. */
    protected boolean accepts(int keptLength, String text) {
        return maxLength < 0 || keptLength + text.length() <= maxLength;
    }

    /** The most characters the field takes; a longer input is refused whole. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /** Marks the field in error with the message key; a null key clears it. */
    public void setInError(String key) {
        setInError(key, new Object[0]);
    }

    /** Marks the field in error with the message key and its parameters. */
    public void setInError(String key, Object[] params) {
        this.errorKey = key;
        setBackground(key == null ? UIManager.getColor("TextField.background") : Color.PINK);
        setToolTipText(key == null ? null : new SBMessage(SBMessage.ERROR, key, params).getMessage());
    }

    public void resetError() {
        setInError(null);
    }

    public boolean isInError() {
        return errorKey != null;
    }

    public String getErrorKey() {
        return errorKey;
    }
}
