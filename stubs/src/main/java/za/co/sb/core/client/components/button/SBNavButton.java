/*
 * Stand-in for the client framework's navigation button: a click fires its action key through the
 * flow controller (the button is its own action listener, so a screen may override actionPerformed
 * and fire only when its check passes).
 */
package za.co.sb.core.client.components.button;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import za.co.sb.core.client.components.navigation.FlowFactory;

public class SBNavButton extends SBI18NButton implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final String actionKey;

    public SBNavButton(String actionKey) {
        this(actionKey, actionKey);
    }

    public SBNavButton(String actionKey, String textKey) {
        this(actionKey, textKey, null);
    }

    /** A button of the text key's text in the size given that fires the action key. */
    public SBNavButton(String actionKey, String textKey, int width, int height) {
        this(actionKey, textKey);
        setPreferredSize(new Dimension(width, height));
    }

    public SBNavButton(String actionKey, String textKey, List<String> faps) {
        super(textKey, faps);
        this.actionKey = actionKey;
        addActionListener(this);
    }

    public String getActionKey() {
        return actionKey;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        FlowFactory.getInstance().getFlowController().fireAction(actionKey);
    }
}
