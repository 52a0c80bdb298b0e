/*
 * Shows a popup that lets the user pick a sort order and export a list of BOP third parties,
 * supplied by the caller, to a CSV file. The caller stores the list with setSelectedListTO and
 * calls initializeAndLayoutComponents, which stacks four rows: a note, a format selector with one
 * fixed choice, the sort radio buttons and the export and cancel buttons. Each getter builds its
 * component on first call and caches it in a field, so later calls return the same instance.
 * Pressing export opens a save dialog, then a background worker sorts the stored list in place by
 * the chosen button, writes the file and shows a success or error dialog.
 */
package za.co.sb.payments.client.bopthirdparties.view;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBI18NComboBoxModel;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.client.bopthirdparties.utils.BOPThirdPartyExporter;
import za.co.sb.payments.client.bopthirdparties.utils.UserUtilities;
import za.co.sb.payments.to.bopthirdparty.BOPThirdPartyTO;

public class BOPThirdPartyExportPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = -3711903626178584106L;

    private SBPanel sortPanel = null;
    private SBPanel buttonPanel = null;
    private SBI18NRadioButton bopNameRadioButton = null;
    private SBI18NRadioButton idNumberRadioButton = null;
    
    
    /**
     * Both radio buttons join this group when first built, so selecting one clears the other.
     */
    private ButtonGroup sortGroup = new ButtonGroup();

    private SBNavButton closeBtn = null;
    private SBNavButton exportBtn = null;

    private SBI18NTitledBorder sortSubPanelTitle = new SBI18NTitledBorder("PAY_INIsortOrder");
    private SBI18NTitledBorder borderFilter = new SBI18NTitledBorder("PAY_INIbopThirdPartyPrintSortOptions");

    private SBPanel notePnl;
    private SBPanel sortPnl;
    private SBJComboBox standardExportComboBox; 
    /**
     * Holds the caller's own list reference, with no copy. An export sorts this list in place, so
     * anyone holding the same list sees the new order afterwards.
     */
    private List<BOPThirdPartyTO> selectedListTO;
    private SBPanel exportStandardPanel;
    private SBI18NLabel standardExportLabel;
    
    /**
     * Shared by every popup. Its description is looked up once, when the class loads, so it uses
     * the locale in effect at that moment. It accepts files ending in csv.
     */
    private static final FileFilter CSV_FILTER = new FileNameExtensionFilter(
            Internationalizer.getInstance().retrieveValue("PAY_INIcommaDelimited"), "csv");


    /**
     * Compares display names ignoring case, so "acme" sorts before "Beta". A null display name on
     * the first argument throws.
     */
    private static class BOPThirdPartyByNameComparator implements Comparator<BOPThirdPartyTO> {

        @Override
        public int compare(BOPThirdPartyTO to1,BOPThirdPartyTO to2) {
            return to1.getDisplayName().compareToIgnoreCase(to2.getDisplayName());
        }
    }

    /**
     * Compares identification numbers as text ignoring case, character by character, so "10" sorts
     * before "9" rather than after it.
     */
    private static class BOPThirdPartyByIdComparator implements Comparator<BOPThirdPartyTO> {

        @Override
        public int compare(BOPThirdPartyTO to1, BOPThirdPartyTO to2) {
            return to1.getIdentificationNumber().compareToIgnoreCase(to2.getIdentificationNumber());
        }
    }

    
    /**
     * Builds the titled format panel once: the label sits on row 0 and the disabled combo box
     * below it on row 1, both anchored top left without stretching.
     */
    public SBPanel getExportSelectPanel(){
        if (exportStandardPanel == null) {
            exportStandardPanel = new SBPanel();
            
            exportStandardPanel.setLayout(new GridBagLayout());
            exportStandardPanel.setBorder(new SBI18NTitledBorder("PAY_INIselectFormat")); //$NON-NLS-1$

            FluentGridBagHelper helper = new FluentGridBagHelper(exportStandardPanel);
            helper.x(0).y(0)
            .anchorNW()
            .insets(5, 5, 0, 5)
            .weightX(1.0f)
            .weightY(0.0f)
            .addSimpleField("StandardFormatRadio", getStandardExportLabel(), false, FillBehavior.NONE, null);
            helper.x(0).y(1)
            .anchorNW()
            .insets(5, 5, 5, 5)
            .weightX(1.0f)
            .weightY(0.0f)
            .addSimpleField("StandardFormatComboBox", getStandardExportComboBox(), false, FillBehavior.NONE, null);

        }

        return exportStandardPanel;
    }
    
    
    /**
     * Stacks the two sort buttons in one column. Calling their getters here also registers them in
     * sortGroup, if they were not built earlier.
     */
    public SBPanel getSortPanel() {
        if (sortPanel == null) {
            sortPanel = new SBPanel();
            sortPanel.setLayout(new GridBagLayout());
            sortPanel.setBorder(sortSubPanelTitle);

            FluentGridBagHelper helper = new FluentGridBagHelper(sortPanel);
            helper.x(0).y(0)
            .anchorNW()
            .insets(5, 5, 5, 30)
            .weightX(0.5f)
            .weightY(0.0f)
            .fillHoriz()
            .addSimpleField("name", getBOPNameRadioButton(), false, FillBehavior.NONE, null);
            helper.x(0).y(1)
            .anchorNW()
            .insets(5, 5, 5, 30)
            .weightX(0.5f)
            .weightY(0.0f)
            .fillHoriz()
            .addSimpleField("regNumber", getBOPIdnNumberRadioButton(), false, FillBehavior.NONE, null);
        }
        return sortPanel;
    }

    /**
     * Starts selected, so name order applies when the user changes nothing. The group then keeps
     * exactly one button selected.
     */
    public SBI18NRadioButton getBOPNameRadioButton() {
        if (bopNameRadioButton == null) {
            bopNameRadioButton = new SBI18NRadioButton("PAY_INIbopThirdPartyName");
            bopNameRadioButton.setSelected(true);
            sortGroup.add(bopNameRadioButton);
        }
        return bopNameRadioButton;
    }

    /**
     * The empty label in column 0 is the only cell with horizontal weight, so it takes the spare
     * width. The bold quote label and the export-order text in columns 1 and 2 keep their natural
     * size.
     */
    private SBPanel getPnlNote() {
        if (notePnl == null) {

            notePnl = new SBPanel();
            notePnl.setLayout(new GridBagLayout());

            FluentGridBagHelper helper = new FluentGridBagHelper(notePnl);

            helper.x(0).y(0)
            .weightX(1f).weightY(0f)
            .anchorNW()
            .fillHoriz()
            .insets(0, 0, 0, 0)
            .add(new SBLabel());

            SBI18NLabel noteQuoteLbl = new SBI18NLabel("INInoteQuote");
            Font noteLblFont = noteQuoteLbl.getFont();
            // Builds a bold font from the label's own family and size, so only the weight changes.
            noteQuoteLbl.setFont(new Font(noteLblFont.getName(), Font.BOLD, noteLblFont.getSize()));

            helper.x(1).y(0)
            .weightX(0f).weightY(0f)
            .anchorNW()
            .fillHoriz()
            .insets(0, 0, 0, 5)
            .add(noteQuoteLbl);

            helper.x(2).y(0)
            .weightX(0f).weightY(0f)
            .anchorNW()
            .fillHoriz()
            .insets(0, 0, 0, 0)
            .add(new SBI18NLabel("PAY_INIbopThirdPartyExportOrder"));
        }
        return notePnl;
    }

    /**
     * Wraps the inner sort panel in an outer panel with the print-sort-options border. Filling in
     * both directions with full weight lets the inner titled panel span the outer one.
     */
    private SBPanel getSort() {
        if (sortPnl == null) {

            sortPnl = new SBPanel();
            sortPnl.setLayout(new GridBagLayout());
            sortPnl.setBorder(borderFilter);

            GridBagConstraints gbc = new GridBagConstraints();

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;

            sortPnl.add(getSortPanel(), gbc);
        }
        return sortPnl;
    }
    
    /**
     * Not selected at creation; it joins the same group as the name button, so choosing it
     * deselects name order.
     */
    public SBI18NRadioButton getBOPIdnNumberRadioButton() {
        if (idNumberRadioButton == null) {
            idNumberRadioButton = new SBI18NRadioButton("PAY_INIregIdNumber");
            sortGroup.add(idNumberRadioButton);
        }
        return idNumberRadioButton;
    }

    /**
     * Export goes in column 0 and cancel in column 1. The wide right inset on export keeps a gap
     * between the two buttons.
     */
    public SBPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new SBPanel();
            buttonPanel.setLayout(new GridBagLayout());

            FluentGridBagHelper helper = new FluentGridBagHelper(buttonPanel);

            helper.x(0).y(0)
            .anchorNW()
            .insets(5, 10, 5, 150)
            .weightX(0.9f)
            .weightY(0.0f)
            .fillHoriz()
            .addSimpleField("Export", getExportButton(), false, FillBehavior.NONE, null);

            helper.x(1).y(0)
            .anchorNW()
            .insets(5, 30, 5, 10)
            .weightX(1.0f)
            .weightY(0.0f)
            .fillHoriz()
            .addSimpleField("OnClickCancel", getCancelButton(), false, FillBehavior.NONE, null);

        }
        return buttonPanel;
    }

    /**
     * No listener is attached here, so any close behaviour must be added by the holder of this
     * popup through this public getter.
     */
    public SBNavButton getCancelButton() {
        if (closeBtn == null) {
            closeBtn = new SBNavButton("Cancel", "INIcancel");
            UserUtilities.setSBComponetsDimension(closeBtn, 100);
        }

        return closeBtn;
    }

    private SBNavButton getExportButton() {
        if (exportBtn == null) {
            exportBtn = new SBNavButton("Export", "PAY_INIbopExport");
            // The whole export starts here on the event thread. The dialog and the flow-controller
            // calls run first, and only the file work is handed to the worker.
            exportBtn.addActionListener(ev -> {
                // yyyyMMdd yields eight digits, year, month, then day. They are appended after a
                // space to the localized export title to form the suggested file name.
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date();

                String defaultname = Internationalizer.getInstance().retrieveValue("PAY_INIBOPThirdPartyExport") + " " + dateFormat.format(date);

                SBFileChooser fileChooser = new SBFileChooser();
                fileChooser.setName("fileTest");
                // The suggested name has no extension; the worker adds one later if the chosen
                // name still has no dot.
                fileChooser.setSelectedFile(new File(defaultname));
                fileChooser.addChoosableFileFilter(CSV_FILTER);
                fileChooser.setFileFilter(CSV_FILTER);

                // A null parent leaves the dialog unattached to this panel's window. The call
                // blocks until the user approves or cancels, and anything other than approval
                // skips the export.
                int res = fileChooser.showSaveDialog(null);

                if (res == JFileChooser.APPROVE_OPTION) {

                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    FlowFactory.getInstance().getFlowController().getTO("ExportBopThirdParty");

                    
                    // Runs sorting and writing off the event thread so the UI stays responsive
                    // while the file is produced.
                    SwingWorkerExecutor.execute(
                            new SwingWorker<Void, Void>() {
                                @Override
                                protected Void doInBackground() throws Exception {

                                    File file = fileChooser.getSelectedFile();
                                    String filename = file.getName();
                                    // Default to the CSV extension when none was typed
                                    if(!filename.contains(".")){
                                        filename = filename+".csv";
                                        // Rebuilds the file in the same directory with the new
                                        // name. For example "report" becomes "report.csv", while
                                        // "report.txt" and even "my.report" are kept unchanged,
                                        // because any dot counts as an extension.
                                        file = new File(file.getParentFile(), filename);
                                    }
                                    // Sorts the shared list in place before writing, so the file
                                    // rows follow the chosen order. If the list was never set,
                                    // this sort throws and done shows the error dialog.
                                    if(getBOPNameRadioButton().isSelected()){
                                        Collections.sort(getSelectedListTO(), new BOPThirdPartyByNameComparator()); 
                                    }
                                    else
                                        if(getBOPIdnNumberRadioButton().isSelected())
                                            Collections.sort(getSelectedListTO(), new BOPThirdPartyByIdComparator());

                                    // Receives the list already sorted above; the exporter writes
                                    // it to the resolved file, including any added .csv.
                                    BOPThirdPartyExporter exporter = new BOPThirdPartyExporter(file, getSelectedListTO());

                                    exporter.writeToFile();
                                    
                                    String[] arrFileNameParam = {file.getAbsolutePath()};
                                    // Fills the success message's parameter with the absolute path
                                    // of the written file and offers a single OK button. This
                                    // dialog is shown from the worker rather than from done.
                                    SBI18NDisplayDialog.showOptionsDialog(Internationalizer.getInstance().retrieveValue("PAY_MSGbopThirdPartySuccessfullyExported", arrFileNameParam), Internationalizer.getInstance().retrieveValue("INIinformation"), 0, 1,new String[]{Internationalizer.getInstance().retrieveValue("INIok")});

                                    return null;
                                }

                                @Override
                                protected void done() {
                                    // get rethrows any exception raised in doInBackground,
                                    // wrapped. Sorting, writing and a missing list therefore all
                                    // end in the same generic download-failure dialog, anchored to
                                    // this popup.
                                    try {
                                        get();
                                    } catch (Exception exception) {
                                        SBI18NDisplayDialog.showI18NErrorDialog(BOPThirdPartyExportPopup.this, "gERRDOWNLOADFAIL", "INIerror");
                                    }
                                }
                            }
                            );
                }
            });
        }

        return exportBtn;
    }
    
    /**
     * Offers the single comma-delimited choice. It is disabled so the user sees the format but
     * cannot change it, and index 0 selects that only entry.
     */
    private SBJComboBox getStandardExportComboBox() {
        if (standardExportComboBox == null) {
            SBI18NComboBoxModel comboBoxModel = new SBI18NComboBoxModel(new String[]{"PAY_INIcommaDelimited"});
            standardExportComboBox = new SBJComboBox(comboBoxModel);
            standardExportComboBox.setEnabled(false);
            standardExportComboBox.setSelectedIndex(0);
            UserUtilities.setSBComponetsDimension(standardExportComboBox, 200);            
        }

        return standardExportComboBox;
    }

    private SBI18NLabel getStandardExportLabel() {
        if (standardExportLabel == null) {
            standardExportLabel = new SBI18NLabel("PAY_INIstandardExportFormats");
        }
        return standardExportLabel;
    }
    
    /**
     * Returns the stored reference itself; the export sorts and writes this same list.
     */
    public List<BOPThirdPartyTO> getSelectedListTO() {
        return selectedListTO;
    }

    /**
     * Must be called before export is pressed. The reference is stored as given, so later changes
     * by the caller show up in the next export.
     */
    public void setSelectedListTO(List<BOPThirdPartyTO> selectedListTO) {
        this.selectedListTO = selectedListTO;
    }
    
    /**
     * This popup takes no initialization data from the flow and ignores flow actions. Its data
     * arrives only through setSelectedListTO.
     */
    @Override
    public Object fetchInitializationData() {
        return null;
    }
    
    @Override
    public void setInitializationDataOnScreen(Object initializationData) {
    }
    
    @Override
    public void notifyAction(String actionKey) {
    }
    
    /**
     * Lays out four full-width rows top to bottom: note, format, sort and buttons. Each getter
     * creates its part on first use, so the buttons and their listener exist only after this runs
     * or after the getters are called directly.
     */
    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        
        FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(this);
        
        fluentGridBagHelper.x(0).y(0)
        .anchorNW()
        .insets(5, 10, 5, 5)
        .weightX(1.0f)
        .weightY(0.0f)
        .fillHoriz()
        .add(getPnlNote());
        
        fluentGridBagHelper.x(0).y(1)
        .anchorNW()
        .insets(5, 10, 5, 5)
        .weightX(1.0f)
        .weightY(0.0f)
        .fillHoriz()
        .add(getExportSelectPanel());
        
        fluentGridBagHelper.x(0).y(2)
        .anchorNW()
        .insets(5, 10, 5, 5)
        .weightX(1.0f)
        .weightY(0.0f)
        .fillHoriz()
        .add(getSort());
        
        fluentGridBagHelper.x(0).y(3)
        .anchorNW()
        .insets(5, 10, 5, 5)
        .weightX(1.0f)
        .weightY(0.0f)
        .fillHoriz()
        .add(getButtonPanel());
    }
}
