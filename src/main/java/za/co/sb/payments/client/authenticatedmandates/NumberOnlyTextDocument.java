/*
 * A Swing document that checks each insertion: the text must be all digits, and the total length
 * must stay within maxLength. Any insertion that fails is dropped silently, with no exception.
 */
package za.co.sb.payments.client.authenticatedmandates;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
/**
 * A text document that takes digits only, up to a number of them; other input is refused whole.
 */

public class NumberOnlyTextDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private final int maxLength;

    public NumberOnlyTextDocument(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        // Refused whole, never trimmed. With a maximum of 9 and 8 digits held, a two-digit paste
        // inserts nothing. "12a" inserts nothing. Null is ignored.
        if (text == null || !text.chars().allMatch(Character::isDigit) || getLength() + text.length() > maxLength) {
            return;
        }
        super.insertString(offset, text, attributes);
    }
}
