/*
 * Stand-in for the client framework's plain button.
 */
package za.co.sb.core.client.components.button;

import javax.swing.Action;
import javax.swing.JButton;

public class SBButton extends JButton {

    private static final long serialVersionUID = 1L;

    public SBButton() {
        super();
    }

    public SBButton(String text) {
        super(text);
    }

    public SBButton(Action action) {
        super(action);
    }
}
