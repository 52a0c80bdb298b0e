/*
 * Stand-in for the client framework's label whose text comes from a text key; a mandatory label
 * carries a marker. setText takes a text key too, with the parameters that fill its {0}, {1}...
 */
package za.co.sb.core.client.components.label;

import za.co.sb.core.client.components.navigation.SBMessage;

public class SBI18NLabel extends SBLabel {

    private static final long serialVersionUID = 1L;

    private String key;
    private String marker = "";

    public SBI18NLabel() {
        super();
    }

    public SBI18NLabel(String key) {
        this(key, false, 0);
    }

    /** A mandatory label shows its marker; markerType picks which one. */
    public SBI18NLabel(String key, boolean mandatory, int markerType) {
        super();
        this.marker = mandatory ? (markerType == 1 ? " **" : " *") : "";
        setText(key);
    }

    public String getKey() {
        return key;
    }

    /** Shows the text of the key (the key itself where none is given). */
    @Override
    public void setText(String key) {
        setText(key, new Object[0]);
    }

    /** Shows the text of the key with its parameters filled in. */
    public void setText(String key, Object... params) {
        this.key = key;
        super.setText(key == null ? null : new SBMessage(SBMessage.INFORMATION, key, params).getMessage()
                + (marker == null ? "" : marker));
    }
}
