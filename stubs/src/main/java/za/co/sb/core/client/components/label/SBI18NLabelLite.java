/*
 * Stand-in for the client framework's light label: a text-key label in the plain font.
 */
package za.co.sb.core.client.components.label;

import java.awt.Font;

public class SBI18NLabelLite extends SBI18NLabel {

    private static final long serialVersionUID = 1L;

    public SBI18NLabelLite(String key) {
        super(key);
        setFont(getFont().deriveFont(Font.PLAIN));
    }
}
