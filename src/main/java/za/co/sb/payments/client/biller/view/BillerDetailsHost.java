/*
 * Lets the user pick one of the customer's billers from a combo and shows its setup in four tabs,
 * rebuilt each time a different biller is picked. The biller list is fetched through a flow and
 * kept in billers in the combo's order, and the combo's listener maps the selected index back into
 * that list. selectedBiller, set by showBiller, is the biller the export writes. The panel getters
 * return null until a biller has been shown.
 */
package za.co.sb.payments.client.biller.view;

import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.biller.to.BillerListTO;
import za.co.sb.payments.biller.to.BillerTO;
import za.co.sb.payments.client.biller.view.CVABillerExportAuditReport.DelimiterType;

/**
 * Holds the tabs of a biller's setup (account details, validation rules, input parameters, audit
 * trail) for a biller of the signed-in customer, as the server gives them, in place of the biller
 * screen the tabs belong to. The audit trail's export writes the biller's audit report to a file in
 * the format chosen.
 */
public class BillerDetailsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /** The action key of the audit trail's export button. */
    public static final String EXPORT_ACTION = "export";

    /**
     * Kept in the same order as the combo items, so a combo index is also an index here.
     */
    private final List<BillerTO> billers = new ArrayList<>();
    private SBJComboBox billerCmbox;
    private JTabbedPane tabs;
    private BillerTO selectedBiller;
    private CVABillerAccountDetailsViewPanel accountDetailsPanel;
    private CVABillerValidationViewPanel validationPanel;
    private CVAInputParameterDetailsViewPanel inputParameterPanel;
    private CVABillerAuditTrailPanel auditTrailPanel;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.insets(5, 10, 5, 10).anchorNW().add(new SBI18NLabel("INIbiller")).add(getBillerCmbox());
        helper.newRow().gridWidth(2).weightX(1).weightY(1).fillBoth().add(getTabs());
    }

    public SBJComboBox getBillerCmbox() {
        if (billerCmbox == null) {
            billerCmbox = new SBJComboBox();
            billerCmbox.addActionListener(e -> {
                int index = billerCmbox.getSelectedIndex();
                // Compared by identity, so picking the biller already shown does not rebuild its
                // tabs. A -1 index, meaning nothing is selected, is ignored.
                if (index >= 0 && billers.get(index) != selectedBiller) {
                    showBiller(billers.get(index));
                }
            });
        }
        return billerCmbox;
    }

    public JTabbedPane getTabs() {
        if (tabs == null) {
            tabs = new JTabbedPane();
        }
        return tabs;
    }

    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("fetchBillerSetupList");
    }

    /** Lists the billers and shows the first. */
    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // The list is filled before any combo item is added, so when an add selects an item and
        // fires the listener, the biller at that index is already there.
        billers.clear();
        billers.addAll(((BillerListTO) dataFromFetch).getBillerList());
        for (BillerTO biller : billers) {
            getBillerCmbox().addItem(biller.getBillerName());
        }
    }

    /**
     * Builds the tabs for the biller. The audit trail tab is given a copy, as it writes the
     * customer's details into what it is given.
     */
    private void showBiller(BillerTO biller) {
        selectedBiller = biller;
        // Fresh panels are made for each biller. The old tabs are removed before the new ones are
        // added, and revalidate then lays the pane out again.
        accountDetailsPanel = new CVABillerAccountDetailsViewPanel(biller);
        validationPanel = new CVABillerValidationViewPanel(biller);
        inputParameterPanel = new CVAInputParameterDetailsViewPanel(biller);
        auditTrailPanel = new CVABillerAuditTrailPanel();
        auditTrailPanel.populateFullScreen(DozerMapper.map(biller, BillerTO.class));
        getTabs().removeAll();
        getTabs().addTab(text("INIaccountDetails"), accountDetailsPanel);
        getTabs().addTab(text("INIvalidationRules"), validationPanel);
        getTabs().addTab(text("INIinputParameters"), inputParameterPanel);
        getTabs().addTab(text("INIauditTrail"), auditTrailPanel);
        revalidate();
    }

    @Override
    public void notifyAction(String action) {
        if (EXPORT_ACTION.equals(action)) {
            exportAuditReport();
        }
    }

    /**
     * Asks for the format (one option a delimiter type) and the file, then writes the selected
     * biller's audit report; the file takes the format's extension where it has none.
     */
    private void exportAuditReport() {
        resetMessage();
        DelimiterType[] types = DelimiterType.values();
        String[] options = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // The option keys are built from the enum names in enum order, so the chosen index
            // maps straight back into types.
            options[i] = "INIexportFormat" + types[i].name();
        }
        int choice = SBI18NDisplayDialog.showI18NOptionsDialog("INIchooseExportFormat", "PAY_INIexport",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, options);
        // A closed dialog gives a negative choice, which ends the export with nothing written.
        if (choice < 0) {
            return;
        }
        DelimiterType type = types[choice];
        SBFileChooser chooser = new SBFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // Any dot in the name counts as an extension. "audit" becomes "audit." followed by the
        // format's extension, while "audit.txt" or "my.audit" is kept as typed.
        if (!file.getName().contains(".")) {
            file = new File(file.getPath() + "." + type.getExtension());
        }
        try {
            new CVABillerExportAuditReport(type).writeToExportFile(file, selectedBiller);
            setMessage(new SBMessage(SBMessage.INFORMATION, "INIexportCompleted", file.getPath()));
        } catch (RuntimeException e) {
            setMessage(new SBMessage(SBMessage.ERROR, "ERRexportFailed", file.getPath()));
        }
    }

    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }

    public BillerTO getSelectedBiller() {
        return selectedBiller;
    }

    public CVABillerAccountDetailsViewPanel getAccountDetailsPanel() {
        return accountDetailsPanel;
    }

    public CVABillerValidationViewPanel getValidationPanel() {
        return validationPanel;
    }

    public CVAInputParameterDetailsViewPanel getInputParameterPanel() {
        return inputParameterPanel;
    }

    public CVABillerAuditTrailPanel getAuditTrailPanel() {
        return auditTrailPanel;
    }
}
