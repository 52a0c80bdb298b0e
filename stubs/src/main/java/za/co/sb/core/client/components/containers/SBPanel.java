/*
 * Stand-in for the client framework's panel: a JPanel that holds the messages of its screen.
 */
package za.co.sb.core.client.components.containers;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import za.co.sb.core.client.components.navigation.SBMessage;

public class SBPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<SBMessage> messages = new ArrayList<>();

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
        messages.clear();
        if (newMessages != null) {
            messages.addAll(newMessages);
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
}
