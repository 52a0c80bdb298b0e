/*
 * Stand-in for the client framework's navigation button: a click fires its action key through the
 * flow controller.
 */
package za.co.sb.core.client.components.button;

import za.co.sb.core.client.components.navigation.FlowFactory;

public class SBNavButton extends SBI18NButton {

    private static final long serialVersionUID = 1L;

    private final String actionKey;

    public SBNavButton(String actionKey) {
        this(actionKey, actionKey);
    }

    public SBNavButton(String actionKey, String textKey) {
        super(textKey);
        this.actionKey = actionKey;
        addActionListener(e -> FlowFactory.getInstance().getFlowController().fireAction(this.actionKey));
    }

    public String getActionKey() {
        return actionKey;
    }
}
