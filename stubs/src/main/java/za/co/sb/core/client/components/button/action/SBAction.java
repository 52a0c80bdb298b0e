/*
 * Stand-in for the client framework's button action whose name comes from a text key.
 */
package za.co.sb.core.client.components.button.action;

import javax.swing.AbstractAction;

import za.co.sb.core.client.internationalizer.Internationalizer;

public abstract class SBAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    protected SBAction(String textKey) {
        super(Internationalizer.getInstance().retrieveValue(textKey));
    }
}
