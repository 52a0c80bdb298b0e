/*
 * Stand-in for the client framework's titled messages: the messages of one part of a screen under
 * the text key of its title.
 */
package za.co.sb.core.client.components.navigation;

import java.util.ArrayList;
import java.util.List;

public class SBTitledMessages {

    private final String titleKey;
    private final List<SBMessage> messages;

    public SBTitledMessages(String titleKey, List<SBMessage> messages) {
        this.titleKey = titleKey;
        this.messages = messages == null ? new ArrayList<>() : messages;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public List<SBMessage> getMessages() {
        return messages;
    }
}
