/*
 * Stand-in for the client framework's button whose text comes from a text key. A button made with
 * access permissions (FAPs) keeps them; the screen's user must hold them to use it.
 */
package za.co.sb.core.client.components.button;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBI18NButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final List<String> faps = new ArrayList<>();

    public SBI18NButton() {
        super();
    }

    public SBI18NButton(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
    }

    /** A button of the key's text in the size given. */
    public SBI18NButton(String key, int width, int height) {
        this(key);
        setPreferredSize(new Dimension(width, height));
    }

    public SBI18NButton(String key, List<String> faps) {
        this(key);
        if (faps != null) {
            this.faps.addAll(faps);
        }
        setVisible(this.faps.stream().allMatch(AccessPermissionsSingleton.getInstance()::hasPermission));
    }

    /** The access permissions the button was made with. */
    public List<String> getFaps() {
        return Collections.unmodifiableList(faps);
    }
}
