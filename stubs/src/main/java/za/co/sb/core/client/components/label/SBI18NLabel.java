/*
 * Stand-in for the client framework's label whose text comes from a text key; a mandatory label
 * carries a marker.
 */
package za.co.sb.core.client.components.label;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBI18NLabel extends SBLabel {

    private static final long serialVersionUID = 1L;

    private String key;

    public SBI18NLabel() {
        super();
    }

    public SBI18NLabel(String key) {
        this(key, false, 0);
    }

    /** A mandatory label shows its marker; markerType picks which one. */
    public SBI18NLabel(String key, boolean mandatory, int markerType) {
        super(Internationalizer.getInstance().retrieveValue(key) + (mandatory ? (markerType == 1 ? " **" : " *") : ""));
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
