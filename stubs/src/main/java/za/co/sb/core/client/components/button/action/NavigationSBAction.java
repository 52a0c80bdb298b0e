/*
 * Stand-in for the client framework's navigation action: performing it fires its action key
 * through the flow controller.
 */
package za.co.sb.core.client.components.button.action;

import java.awt.event.ActionEvent;

import za.co.sb.core.client.components.navigation.FlowFactory;

public class NavigationSBAction extends SBAction {

    private static final long serialVersionUID = 1L;

    private final String actionKey;

    public NavigationSBAction(String actionKey, String textKey) {
        super(textKey);
        this.actionKey = actionKey;
    }

    public String getActionKey() {
        return actionKey;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FlowFactory.getInstance().getFlowController().fireAction(actionKey);
    }
}
