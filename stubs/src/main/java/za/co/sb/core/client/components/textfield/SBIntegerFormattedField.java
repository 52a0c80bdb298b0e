/*
 * Stand-in for the client framework's field of whole numbers: it takes digits only, up to the
 * length given.
 */
package za.co.sb.core.client.components.textfield;

public class SBIntegerFormattedField extends SBTextField {

    private static final long serialVersionUID = 1L;

    public SBIntegerFormattedField(int maxLength) {
        super();
        setMaxLength(maxLength);
    }

    @Override
    protected boolean accepts(int keptLength, String text) {
        return text.chars().allMatch(Character::isDigit) && super.accepts(keptLength, text);
    }
}
