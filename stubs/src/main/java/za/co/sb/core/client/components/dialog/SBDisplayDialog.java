/*
 * Stand-in for the client framework's message dialogs whose texts are given as they are shown.
 * They are JOptionPane dialogs; a test answers them through DialogResponder.
 */
package za.co.sb.core.client.components.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

public class SBDisplayDialog {

    protected SBDisplayDialog() {
    }

    public static void showErrorDialog(Component parent, String message, String title) {
        show(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
    }

    /** Shows a message of the type given (e.g. 2, a warning) with an OK button. */
    public static void showWarningMessage(Component parent, String message, String title, int messageType) {
        show(parent, message, title, JOptionPane.DEFAULT_OPTION, messageType, null);
    }

    /** Shows the options given and answers the index of the one chosen, -1 when closed. */
    public static int showOptionsDialog(String message, String title, int optionType, int messageType,
            String[] options) {
        return show(null, message, title, optionType, messageType, options);
    }

    static int show(Component parent, String message, String title, int optionType, int messageType,
            Object[] options) {
        if (DialogResponder.isInstalled()) {
            return DialogResponder.answer(message);
        }
        if (options == null && optionType == JOptionPane.DEFAULT_OPTION) {
            JOptionPane.showMessageDialog(parent, message, title, messageType);
            return JOptionPane.OK_OPTION;
        }
        return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, null, options,
                options == null || options.length == 0 ? null : options[0]);
    }
}
