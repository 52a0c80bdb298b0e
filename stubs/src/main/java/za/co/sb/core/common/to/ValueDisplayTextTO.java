/*
 * Stand-in for the server's transfer object ValueDisplayTextTO: a value and the text shown for it.
 */
package za.co.sb.core.common.to;

public class ValueDisplayTextTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String value;
    private String displayText;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    /** Two entries are the same when value and text are; a set of them holds each biller once. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ValueDisplayTextTO)) {
            return false;
        }
        ValueDisplayTextTO that = (ValueDisplayTextTO) other;
        return java.util.Objects.equals(value, that.value) && java.util.Objects.equals(displayText, that.displayText);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(value, displayText);
    }

    @Override
    public String toString() {
        return displayText;
    }
}
