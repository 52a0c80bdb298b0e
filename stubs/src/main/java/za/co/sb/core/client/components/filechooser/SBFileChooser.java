/*
 * Stand-in for the client framework's file chooser: a JFileChooser whose open and save dialogs a
 * test answers through DialogResponder (the file set there is chosen; none set cancels).
 */
package za.co.sb.core.client.components.filechooser;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JFileChooser;

import za.co.sb.core.client.components.dialog.DialogResponder;

public class SBFileChooser extends JFileChooser {

    private static final long serialVersionUID = 1L;

    public SBFileChooser() {
        super();
    }

    /** A chooser that proposes the file name given. */
    public SBFileChooser(String fileName) {
        super();
        setSelectedFile(new File(fileName));
    }

    @Override
    public int showDialog(Component parent, String approveButtonText) throws HeadlessException {
        if (!DialogResponder.isInstalled()) {
            return super.showDialog(parent, approveButtonText);
        }
        File chosen = DialogResponder.getFile();
        if (chosen == null) {
            return CANCEL_OPTION;
        }
        setSelectedFile(chosen);
        return APPROVE_OPTION;
    }
}
