/*
 * Stand-in for the client framework's titled border of a mandatory group: its title, from a text
 * key, carries the mandatory marker.
 */
package za.co.sb.core.client.components.border;

import javax.swing.border.Border;

public class SBI18NMandatoryTitledBorder extends SBI18NTitledBorder {

    private static final long serialVersionUID = 1L;

    public SBI18NMandatoryTitledBorder(Border border, String key) {
        super(border, key);
        setTitle(getTitle() + " *");
    }

    public SBI18NMandatoryTitledBorder(String key) {
        super(key);
        setTitle(getTitle() + " *");
    }
}
