/*
 * Stand-in for the client framework's navigation hyperlink: clicking it fires its action key
 * through the flow controller.
 */
package za.co.sb.core.client.components.hyperlink;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import za.co.sb.core.client.components.navigation.FlowFactory;

public class SBNavHyperLink extends SBI18NHyperLink {

    private static final long serialVersionUID = 1L;

    private final String actionKey;

    /** A link whose text is its action key's text; one click fires it. */
    public SBNavHyperLink(String actionKey) {
        this(actionKey, null, actionKey, 1);
    }

    /** A link showing the text key given, with a tool tip, fired by clickCount clicks. */
    public SBNavHyperLink(String textKey, String toolTipText, String actionKey, int clickCount) {
        super(textKey);
        this.actionKey = actionKey;
        setToolTipText(toolTipText);
        if (clickCount <= 1) {
            addActionListener(e -> fire());
        } else {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == clickCount) {
                        fire();
                    }
                }
            });
        }
    }

    public String getActionKey() {
        return actionKey;
    }

    private void fire() {
        FlowFactory.getInstance().getFlowController().fireAction(actionKey);
    }
}
