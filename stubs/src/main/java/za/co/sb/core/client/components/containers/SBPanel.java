/*
 * Stand-in for the client framework's panel: a JPanel that holds the messages of its screen. A
 * screen may also name another action key whose navigation step the flow controller then takes
 * in place of the one fired (setFireOtherAction; the flow controller clears it once it takes it).
 */
package za.co.sb.core.client.components.containers;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.SBTitledMessages;

public class SBPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<SBMessage> messages = new ArrayList<>();
    private String fireOtherAction;

    public SBPanel() {
        super();
    }

    public SBPanel(java.awt.LayoutManager layout) {
        super(layout);
    }

    public void setMessage(SBMessage message) {
        messages.clear();
        messages.add(message);
    }

    public void setMessages(List<SBMessage> newMessages) {
        List<SBMessage> given = newMessages == null ? new ArrayList<>() : new ArrayList<>(newMessages);
        messages.clear();
        messages.addAll(given);
    }

    /**
     * Several messages under a summary: the summary (the key with its parameters, of the type
     * given) comes first, then the messages; a single message is shown alone.
     */
    public void setMessages(List<SBMessage> newMessages, String summaryKey, String[] summaryParams, int type) {
        if (newMessages == null || newMessages.size() <= 1) {
            setMessages(newMessages);
            return;
        }
        messages.clear();
        messages.add(new SBMessage(type, summaryKey, (Object[]) summaryParams));
        messages.addAll(newMessages);
    }

    /**
     * The messages of several parts of the screen under a summary: the summary (the key with its
     * parameters, of the type given) comes first, then each part's messages in turn.
     */
    public void setMessages(List<SBTitledMessages> titledMessages, String summaryKey, String[] summaryParams, int type,
            boolean showAll) {
        messages.clear();
        messages.add(new SBMessage(type, summaryKey, (Object[]) summaryParams));
        if (showAll && titledMessages != null) {
            for (SBTitledMessages part : titledMessages) {
                messages.addAll(part.getMessages());
            }
        }
    }

    public void resetMessage() {
        messages.clear();
    }

    public void resetMessages() {
        messages.clear();
    }

    public List<SBMessage> getMessages() {
        return messages;
    }

    public String getFireOtherAction() {
        return fireOtherAction;
    }

    public void setFireOtherAction(String actionKey) {
        this.fireOtherAction = actionKey;
    }

    /** Nothing to do once an action's step is done, unless the screen says otherwise. */
    public void notifyActionDone(String actionKey) {
    }

    /** Nothing to fetch when the flow returns here, unless the screen says otherwise. */
    public Object fetchNotifyReturnData(String originalActionKey) {
        return null;
    }

    public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
    }
}
