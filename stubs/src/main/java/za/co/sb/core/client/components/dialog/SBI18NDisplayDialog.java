/*
 * Stand-in for the client framework's message dialogs whose texts, titles and option labels are
 * given by text key.
 */
package za.co.sb.core.client.components.dialog;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.IssueTO;

public class SBI18NDisplayDialog extends SBDisplayDialog {

    protected SBI18NDisplayDialog() {
    }

    public static void showI18NErrorDialog(Component parent, String key, String titleKey) {
        showErrorDialog(parent, text(key), text(titleKey));
    }

    /** Shows the options (text keys) and answers the index of the one chosen, -1 when closed. */
    public static int showI18NOptionsDialog(String key, String titleKey, int optionType, int messageType,
            String[] optionKeys) {
        return show(null, text(key), text(titleKey), optionType, messageType, texts(optionKeys));
    }

    public static int showI18NOptionsDialog(SBMessage message, String titleKey, int optionType, int messageType,
            String[] optionKeys) {
        return show(null, message.getMessage(), text(titleKey), optionType, messageType, texts(optionKeys));
    }

    /** The message's key filled with the parameters given. */
    public static int showI18NOptionsDialog(SBMessage message, String titleKey, Object[] params, int optionType,
            int messageType, String[] optionKeys) {
        SBMessage filled = new SBMessage(message.getType(), message.getKey(), params);
        return show(null, filled.getMessage(), text(titleKey), optionType, messageType, texts(optionKeys));
    }

    /** The messages one under the other, with the options given. */
    public static int showI18NOptionsDialog(java.util.List<SBMessage> messages, String titleKey, int optionType,
            int messageType, String[] optionKeys) {
        StringBuilder text = new StringBuilder();
        for (SBMessage message : messages) {
            text.append(text.length() == 0 ? "" : "\n").append(message.getMessage());
        }
        return show(null, text.toString(), text(titleKey), optionType, messageType, texts(optionKeys));
    }

    /** A warning of the key's text; the answer is the option chosen (OK: 0), -1 when closed. */
    public static int showI18NWarningDialog(Component parent, String key, String titleKey, int optionType) {
        return show(parent, text(key), text(titleKey), optionType, javax.swing.JOptionPane.WARNING_MESSAGE, null);
    }

    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }

    private static String[] texts(String[] keys) {
        if (keys == null) {
            return null;
        }
        String[] texts = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            texts[i] = text(keys[i]);
        }
        return texts;
    }

    /** The key's text followed by the texts of the issues given, one a line. */
    public static int showI18NOptionsDialog(String key, String titleKey, int optionType, int messageType,
            String[] optionKeys, List<?> issues) {
        StringBuilder message = new StringBuilder(text(key));
        if (issues != null) {
            for (Object issue : issues) {
                if (issue instanceof IssueTO) {
                    IssueTO issueTO = (IssueTO) issue;
                    message.append('\n').append(Internationalizer.getInstance().retreiveIssueValue(issueTO.getDomain(),
                            issueTO.getMessageCode(), issueTO.getMessageParams()));
                }
            }
        }
        return show(null, message.toString(), text(titleKey), optionType, messageType, texts(optionKeys));
    }
}
