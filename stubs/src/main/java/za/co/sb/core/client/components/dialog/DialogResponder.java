/*
 * Stand-in part of the client framework: the one hook by which a test answers the message dialogs
 * and the file chooser without a window. Installed, every dialog is answered with the option set
 * (the first option, YES or OK by default) and records its text; a file chooser gives the file set
 * (null: the user cancels). Not installed, the dialogs show.
 */
package za.co.sb.core.client.components.dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DialogResponder {

    private static boolean installed;
    private static int option;
    private static File file;
    private static final List<String> MESSAGES = new ArrayList<>();

    private DialogResponder() {
    }

    /** Dialogs are answered from here until uninstall: option 0, no file, no messages yet. */
    public static synchronized void install() {
        installed = true;
        option = 0;
        file = null;
        MESSAGES.clear();
    }

    public static synchronized void uninstall() {
        installed = false;
        file = null;
        MESSAGES.clear();
    }

    public static synchronized boolean isInstalled() {
        return installed;
    }

    /** The option index (or JOptionPane answer) that the next dialogs give. */
    public static synchronized void answerOption(int answer) {
        option = answer;
    }

    /** The file that the next file choosers give; null cancels them. */
    public static synchronized void chooseFile(File chosen) {
        file = chosen;
    }

    /** The texts of the dialogs shown since install, oldest first. */
    public static synchronized List<String> getMessages() {
        return new ArrayList<>(MESSAGES);
    }

    /** Records a dialog's text and gives the option answered. */
    public static synchronized int answer(String message) {
        MESSAGES.add(message);
        return option;
    }

    public static synchronized File getFile() {
        return file;
    }
}
