/*
 * Lets the user export the customer's My Fines setups to a file. The setup list fetched through
 * the flow controller is kept in setups and shown in the combobox as "name (number)" in the same
 * order, so a combobox index is also a list index. A click on either nav button reaches
 * notifyAction, which asks for a format, then a file, then writes with the matching exporter and
 * reports either the path or the IOException as a screen message.
 */
package za.co.sb.payments.client.myfines;

import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.payments.myfines.to.MyFinesSetUpListTO;
import za.co.sb.payments.myfines.to.MyFinesSetUpTO;

/**
 * Exports the signed-in customer's My Fines setups, as the server gives them, in place of the My
 * Fines screen: the setup report of all setups, and the audit report of the setup picked, each in
 * the format chosen (one option a delimiter type of the exporters).
 */
public class MyFinesReportsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Used both as the nav buttons' action names and in notifyAction's checks, so a click maps to
     * its branch.
     */
    public static final String EXPORT_SETUP_REPORT = "exportSetupReport";
    public static final String EXPORT_AUDIT_REPORT = "exportAuditReport";

    /**
     * Holds the setups in combobox order; the audit export picks its setup by the combobox's
     * selected index.
     */
    private final MyFinesSetUpListTO setups = new MyFinesSetUpListTO();
    private SBJComboBox setupCmbox;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.insets(5, 10, 5, 10).anchorNW().add(new SBI18NLabel("INImyFinesSetup")).add(getSetupCmbox());
        helper.newRow().add(new SBNavButton(EXPORT_SETUP_REPORT, "INIexportSetupReport"))
                .add(new SBNavButton(EXPORT_AUDIT_REPORT, "INIexportAuditReport"));
    }

    public SBJComboBox getSetupCmbox() {
        // Created on first use, so layout and data loading get the same combobox whichever calls
        // it first.
        if (setupCmbox == null) {
            setupCmbox = new SBJComboBox();
        }
        return setupCmbox;
    }

    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("fetchMyFinesSetups");
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        setups.setMyFinesSetUpTO(((MyFinesSetUpListTO) dataFromFetch).getMyFinesSetUpTO());
        // Items are appended in list order, so item i is setup i; the combobox is never cleared,
        // so this is expected to run once per screen.
        for (MyFinesSetUpTO setup : setups.getMyFinesSetUpTO()) {
            getSetupCmbox().addItem(setup.getName() + " (" + setup.getNumber() + ")");
        }
    }

    @Override
    public void notifyAction(String action) {
        // Clears the last outcome, so a cancelled action leaves no old message showing.
        resetMessage();
        try {
            if (EXPORT_SETUP_REPORT.equals(action)) {
                MyFinesSetupReportExporter.DelimiterType type = chooseFormat(MyFinesSetupReportExporter.DelimiterType.values());
                // A closed format choice gives a null type, which skips the file dialog; a
                // cancelled file dialog gives null, so nothing is written and no message is set.
                File file = type == null ? null : chooseFile(type.extension);
                if (file != null) {
                    new MyFinesSetupReportExporter(type).writeToExportFile(file, setups);
                    exported(file);
                }
            } else if (EXPORT_AUDIT_REPORT.equals(action) && getSetupCmbox().getSelectedIndex() >= 0) {
                MyFinesSetupAuditReportExporter.DelimiterType type = chooseFormat(
                        MyFinesSetupAuditReportExporter.DelimiterType.values());
                File file = type == null ? null : chooseFile(type.extension);
                if (file != null) {
                    new MyFinesSetupAuditReportExporter(type).writeToExportFile(file,
                            setups.getMyFinesSetUpTO().get(getSetupCmbox().getSelectedIndex()));
                    exported(file);
                }
            }
        } catch (IOException e) {
            // Only write failures are caught; the exception text is passed along with the error
            // key.
            setMessage(new SBMessage(SBMessage.ERROR, "ERRexportFailed", e.getMessage()));
        }
    }

    /** The format picked among the delimiter types; null when the choice is closed. */
    private static <T extends Enum<T>> T chooseFormat(T[] types) {
        List<String> options = new ArrayList<>();
        for (T type : types) {
            // Option keys are built from the constant names, so a type named X is offered under
            // the key INIexportFormatX.
            options.add("INIexportFormat" + type.name());
        }
        int choice = SBI18NDisplayDialog.showI18NOptionsDialog("INIchooseExportFormat", "PAY_INIexport",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, options.toArray(new String[0]));
        // The options follow values() order, so the index returned maps straight back to its type;
        // a negative choice, as when the dialog is closed, gives null.
        return choice < 0 ? null : types[choice];
    }

    /** The file picked, with the format's extension where it has none; null when cancelled. */
    private File chooseFile(String extension) {
        SBFileChooser chooser = new SBFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        // The extension is added only when the name has no dot: with extension ext, "report"
        // becomes "report.ext", while "report.txt" and "my.report" are kept as typed.
        return file.getName().contains(".") ? file : new File(file.getPath() + "." + extension);
    }

    private void exported(File file) {
        setMessage(new SBMessage(SBMessage.INFORMATION, "INIexportCompleted", file.getPath()));
    }
}
