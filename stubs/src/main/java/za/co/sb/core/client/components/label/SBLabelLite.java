/*
 * Stand-in for the client framework's light label: a plain label in the plain font.
 */
package za.co.sb.core.client.components.label;

import java.awt.Font;

public class SBLabelLite extends SBLabel {

    private static final long serialVersionUID = 1L;

    public SBLabelLite() {
        super();
        setFont(getFont().deriveFont(Font.PLAIN));
    }
}
