/*
 * Pairs a key with the text shown for it; a combo box renders items with toString, so it shows
 * displayName while getKey gives the value behind the choice.
 */
package za.co.sb.payments.common.client.bopthirdparties.model;

/**
 * An item of a combo box: the key it stands for and the text it shows.
 */
public class ComboBoxItem {

    private final String key;
    private final String displayName;

    public ComboBoxItem(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    public String getKey() {
        return key;
    }

    /** The combo shows the display name. */
    @Override
    public String toString() {
        return displayName;
    }
}
