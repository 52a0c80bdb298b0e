/*
 * Shows an export popup for a collection batch: the user picks a file format, chooses where to
 * save, and the export is written to that file. Pressing Proceed runs a ThreadedActionListener in
 * three phases. setupForBackgroundTask checks the selection and opens the save dialog,
 * performBackgroundTask creates the file or starts a download, and updateScreen asks before
 * overwriting and reports the result. The first two combo entries are built-in formats written
 * locally by ExportUtils.prepareCollectionFile; later entries are legacy formats fetched through
 * the flow controller's "DownloadLegacyExportAction". The phases share state through fields
 * (controller, selectedFile, createdFile, success), and both details objects must be set before
 * the combo is populated or Proceed is pressed.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import org.mapstruct.factory.Mappers;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.client.instructions.view.ExportBatchInstructionPopup;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InterimAuditBatchDetailsReportTO;
import za.co.sb.payments.common.to.instruction.FileFormatTO;
import za.co.sb.payments.common.utils.collections.CollectionCommonUtil;
import za.co.sb.payments.common.utils.export.ExportLegacyFormatUtils;
import za.co.sb.payments.common.utils.export.FileExportConstants;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.instructionservice.to.BatchInstructionLegacyExportTO;
import za.co.sb.payments.interfacemapper.CollectionServiceMapper;

/**
 * Follows the ScreenComponent lifecycle: initializeAndLayoutComponents builds the widgets, which
 * creates cbxFileFormat, and only after that can setInitializationDataOnScreen fill the combo
 * model.
 */
public class ExportBatchCollectionPopup extends SBPanel implements ScreenComponent {

    /**
     * Used for Mapping to Interim Batch Export Details related information.
     */
    private static final CollectionServiceMapper MAPPER =
            Mappers.getMapper(CollectionServiceMapper.class);

    /**
     * GUI container: panel which contains the export format selection.
     */
    private SBPanel selectFormatPanel = null;

    /**
     * instructionGroupDetailsTO.
     */
    private InstructionGroupDetailsTO instructionGroupDetailsTO = null;

    /**
     * Report whose mapped form is passed to the local export, and whose instruction group key
     * identifies the batch for a legacy download; it must be set before Proceed.
     */
    private InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO =
            null;

    /**
     * GUI component: panel holding the Proceed and Cancel buttons.
     */
    private SBPanel buttonsPanel = null;

    /**
     * GUI component, Proceed button.
     */
    private SBI18NButton btnProceed = null;

    /**
     * GUI component, CancelId button.
     */
    private SBNavButton btnCancel = null;

    /**
     * Class name reused as the source class in every logp call below.
     */
    private final String className =
            ExportBatchCollectionPopup.class.getName();

    /**
     * Logger obtained through the application's LoggerFactory rather than directly from
     * java.util.logging.
     */
    private final Logger log = LoggerFactory.getLoggerComponent().
            getLogger(className);

    /**
     * cbxFileFormat.
     */
    private SBJComboBox cbxFileFormat = null;

    /**
     * GUI component : JFileChooser Button.
     */
    private JFileChooser chooser = null;

    /**
     * Result of createNewFile: true only when the target did not exist and was created. It is
     * written in setup (legacy) or in the background task (built-in), and read in updateScreen to
     * decide whether to ask about overwriting.
     */
    private boolean success = false;

    /**
     * Outcome of createExportFile for the built-in formats, which picks between the success dialog
     * and the download-failure message.
     */
    private boolean exportStatus = false;

    /**
     * Boolean variable to hold legacy file export status.
     */
    private boolean exportStatusLegacy = true;

    /**
     * Variable to hold extension selected.
     */
    private String extensionSelected = null;

    /**
     * FlowController instance.
     */
    private FlowController controller;

    /**
     * Object to hold batchInstructionLegacyExportTO.
     */
    private BatchInstructionLegacyExportTO batchInstructionLegacyExportTO =
            null;

    /**
     * This variable store the legacyFormats name.
     */
    private String[] legacyFormatsArray;

    /**
     * Output file after ExportUtils.fetchOutputFile has applied the chosen filter's extension; the
     * built-in path creates and writes this file.
     */
    private File createdFile = null;

    /**
     * Raw file picked in the save dialog; the legacy path passes its path to exportLegacyFormat,
     * which adds the extension itself.
     */
    private File selectedFile = null;

    /**
     * Tab filter file string constant.
     */
    private static final FileFilter TAB_FILTER = new FileNameExtensionFilter(
            Internationalizer.getInstance().retrieveValue(
            "PAY_INIfixedLength"), "txt");

    /**
     * XML file filter.
     */
    private static final FileFilter XML_FILTER = new FileNameExtensionFilter(
            Internationalizer.getInstance().retrieveValue(
            "PAY_INIxml"), "xml");

    /**
     * Key of the XML legacy format label; its translated text is compared case-insensitively with
     * the selected item's text to choose the XML filter and extension.
     */
    private static final String XML_COMBOBOX_FORMAT =
            "gINIbolXMLFormat";

    /**
     * Flag set when no export format has been selected.
     */
    private boolean flag = false;

    /**
     * Setter Method to set the instruction group details.
     *
     * @param inputInstructionGroupDetailsTO instruction group details to set
     */
    public void setBatchInstructionDetails(
            InstructionGroupDetailsTO inputInstructionGroupDetailsTO) {
        // Writes the same field as setInstructionGroupDetailsTO.
        instructionGroupDetailsTO = inputInstructionGroupDetailsTO;
    }

    /**
     * Setter method to set the interimAuditBatchDetailsReportTO.
     *
     * @param interimAuditBatchDetailsReportTO object to set.
     */
    public void setInterimAuditBatchDetailsReportTO(final
            InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO) {
        this.interimAuditBatchDetailsReportTO =
                interimAuditBatchDetailsReportTO;
    }

    /**
     * Initialize and layout components.
     *
     */
    protected void initialize() {

        // Format panel sits in row 0, stretched horizontally, with a 10-pixel margin on every
        // side.
        final GridBagConstraints selectExportFormat = new GridBagConstraints(
                0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(
                10, 10, 10, 10), 0, 0);

        // Buttons panel sits in row 1 with weightx 1 and fill BOTH, so it takes the full dialog
        // width.
        final GridBagConstraints gcButtonsPanel =
                new GridBagConstraints();
        gcButtonsPanel.insets = new Insets(10, 5, 5, 5);
        gcButtonsPanel.gridx = 0;
        gcButtonsPanel.weightx = 1;
        gcButtonsPanel.gridy = 1;
        gcButtonsPanel.fill = GridBagConstraints.BOTH;
        final GridBagLayout gridBagLayout = new GridBagLayout();
        this.setLayout(gridBagLayout);
        // getSelectFormatPanel creates cbxFileFormat as a side effect, so this must run before
        // populateFileFormatCBBox uses that field.
        this.add(getSelectFormatPanel(), selectExportFormat);
        this.add(getPnlButtons(), gcButtonsPanel);
    }

    /**
     * Get method for popup panel.
     *
     * @return SBPanel.
     */
    public SBPanel getSelectFormatPanel() {
        // Built lazily, so repeated calls return the same panel and do not add the label and combo
        // twice.
        if (selectFormatPanel == null) {
            selectFormatPanel = new SBPanel();
            selectFormatPanel.setLayout(new GridBagLayout());
            selectFormatPanel.setBorder(new SBI18NMandatoryTitledBorder(
                    "PAY_INIexportFormatTypes"));
            // Label in row 0 and combo in row 1 of a single column.
            GridBagConstraints gcFormatLabel = new GridBagConstraints(0, 0, 1,
                    1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(
                    5, 0, 5, 0), 0, 0);
            // The 40-pixel bottom inset leaves empty space under the combo, above the buttons.
            GridBagConstraints gcFormatComboBox = new GridBagConstraints(0, 1, 1,
                    1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(
                    5, 0, 40, 0), 0, 0);
            selectFormatPanel.add(new SBI18NLabel(
                    "PAY_INIselectExportFormatCollectionPopup"), gcFormatLabel);
            selectFormatPanel.add(getFileFormatComboTable(), gcFormatComboBox);
        }
        return selectFormatPanel;
    }

    /**
     * Get the button panel.
     *
     * @return SBPanel
     */
    protected SBPanel getPnlButtons() {
        // Built once; later calls return the cached panel.
        if (buttonsPanel == null) {
            buttonsPanel = new SBPanel();
            buttonsPanel.setLayout(new GridBagLayout());
            final GridBagConstraints gcProceedButton =
                    new GridBagConstraints();
            // Proceed gets weightx 1 and is anchored west, so it absorbs the spare width and
            // pushes Cancel to the east edge.
            gcProceedButton.insets = new Insets(5, 10, 2, 15);
            gcProceedButton.gridx = 0;
            gcProceedButton.weightx = 1;
            gcProceedButton.gridy = 0;
            gcProceedButton.anchor = GridBagConstraints.WEST;

            final GridBagConstraints gcCancelButton =
                    new GridBagConstraints();
            gcCancelButton.insets = new Insets(5, 10, 2, 10);
            gcCancelButton.gridx = 1;
            gcCancelButton.weightx = 0;
            gcCancelButton.gridy = 0;
            gcCancelButton.anchor = GridBagConstraints.EAST;

            buttonsPanel.add(getProceedButton(), gcProceedButton);
            buttonsPanel.add(getCancelButton(), gcCancelButton);
        }
        return buttonsPanel;
    }

    /**
     * Proceed button for popup to proceed with the export.
     *
     * @return SBI18NButton.
     */
    private SBI18NButton getProceedButton() {
        // The button itself is created only once.
        if (btnProceed == null) {
            btnProceed = new SBI18NButton();
            btnProceed.setText("INIproceed");

        }
        // The listener runs in three phases. Setup returns false on every cancel or validation
        // path shown. The background task returns a Boolean (legacy) or the created File
        // (built-in), and updateScreen reads it back through getResultOfBackgroundTask.
        btnProceed.addActionListener(new ThreadedActionListener() {

            /*
             * (non-Javadoc)
             *
             * @see
             * za.co.sb.core.client.components.navigation.ThreadedActionListener
             * #setupForBackgroundTask
             * (za.co.sb.core.client.components.navigation.ThreadedActionListener
             * .ThreadedActionContext)
             */

            public boolean setupForBackgroundTask(
                    final ThreadedActionListener.ThreadedActionContext actionContext) {
                // Kept in a field because updateScreen and exportResultMessage also raise and
                // lower the glasspane through it.
                controller = FlowFactory.getInstance().getFlowController();
                // Empty label text is treated as "no format chosen", for example while the combo
                // still shows its prompt.
                extensionSelected =
                        getFileFormatComboTable().getLabelTextFromComponent();
                // Marks the combo as in error, shows the mandatory-selection message and stops the
                // action before any dialog opens.
                if ("".equals(extensionSelected)) {
                    flag = true;
                    validateScreen(flag);
                    return false;

                } else {
                    // A valid choice clears any error left from an earlier attempt.
                    flag = false;
                    validateScreen(flag);

                }
                // A fresh chooser is made on every press. Disabling the accept-all filter means
                // the active filter is one set below, which the FileNameExtensionFilter casts rely
                // on.
                chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setDialogType(JFileChooser.SAVE_DIALOG);
                chooser.setDialogTitle("Save As");
                chooser.setAcceptAllFileFilterUsed(false);

                // The legacy branch returns on every path, so the built-in handling from the
                // CollectionCommonUtil call onward runs only for built-in formats.
                if (!"".equals(extensionSelected) && isLegacyExport()) {
                    // XML when the selected item's text matches the XML label; any other legacy
                    // format gets the fixed-length .txt filter.
                    if (Internationalizer.getInstance().retrieveValue(
                            XML_COMBOBOX_FORMAT).equalsIgnoreCase(cbxFileFormat.
                            getSelectedItem().toString())) {
                        chooser.setFileFilter(XML_FILTER);
                    } else {
                        chooser.setFileFilter(TAB_FILTER);
                    }

                    try {
                        // The glasspane is lowered so the modal dialogs can take input; the
                        // finally block raises it again on every return from this branch.
                        controller.deactivateGlasspane();
                        // Pre-fills the dialog with the name from getDefaultFileName, including
                        // the legacy format's suffix.
                        chooser.setSelectedFile(new File(
                                getDefaultFileName()));
                        // Cancelling or closing the dialog aborts the action.
                        if (chooser.showSaveDialog(ExportBatchCollectionPopup.this) != JFileChooser.APPROVE_OPTION) {
                            return false;
                        }
                        // Stored in the field, because performBackgroundTask reads it from there
                        // for the legacy download.
                        setSelectedFile(chooser.getSelectedFile());

                        createdFile =
                                ExportUtils.fetchOutputFile(selectedFile,
                                (FileNameExtensionFilter) chooser.getFileFilter());

                        try {
                            // On an IOException the error is logged and success keeps its earlier
                            // value.
                            success = createdFile.createNewFile();
                        } catch (IOException ex) {
                            Logger.getLogger(ExportBatchCollectionPopup.class.
                                    getName()).log(Level.SEVERE, null, ex);
                        }
                        // A newly created file needs no confirmation, so the action proceeds at
                        // once.
                        if (success) {
                            log.logp(Level.FINE, className,
                                    "Creating file to export",
                                    "File does not exist");
                            return true;
                        } else {
                            log.logp(Level.FINE, className,
                                    "Creating file to export",
                                    "File already exists");

                            // The file already exists: OK (option 0) continues and overwrites,
                            // while Cancel or closing the dialog aborts.
                            return JOptionPane.showConfirmDialog(
                                    null,
                                    Internationalizer.getInstance().
                                    retrieveValue(
                                    "PAY_INIfileOverwrite"),
                                    "Confirm Overwrite",
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE) == 0;
                        }
                    } finally {
                        // Restores the glasspane for the background phase, whichever way the
                        // branch returned.
                        controller.activateGlasspane();
                    }
                }

                // Built-in formats: CollectionCommonUtil sets up the chooser's filters from the
                // combo selection.
                CollectionCommonUtil.setFileChooser(getFileFormatComboTable(),
                        chooser);
                // Lowered for the save dialog; updateScreen raises it again only while the file is
                // written.
                controller.deactivateGlasspane();
                if (chooser.showSaveDialog(ExportBatchCollectionPopup.this) == JFileChooser.APPROVE_OPTION) {
                    // Local variable: for built-in formats only createdFile, with its extension
                    // added, is carried into the background phase.
                    File selectedFile = chooser.getSelectedFile();
                    // The cast holds because the accept-all filter is disabled, so only extension
                    // filters can be active.
                    createdFile =
                            ExportUtils.fetchOutputFile(selectedFile,
                            (FileNameExtensionFilter) chooser.getFileFilter());
                    // The file is not created here; performBackgroundTask does that so that
                    // updateScreen can tell a new file from an existing one.
                    return true;
                } else {
                    return false;
                }
            }

            /*
             * (non-Javadoc)
             *
             * @see
             * za.co.sb.core.client.components.navigation.ThreadedActionListener
             * #performBackgroundTask()
             */
            public Object performBackgroundTask(
                    final ThreadedActionListener.ThreadedActionContext actionContext) {

                // Legacy formats: any exception from the download is logged, sets the
                // download-failure message and returns false, so updateScreen shows no success
                // dialog.
                if (isLegacyExport()) {
                    try {
                        // Passes the raw chosen path; exportLegacyFormat adds the .xml or .txt
                        // extension.
                        exportLegacyFormat(selectedFile.getAbsolutePath());
                    } catch (Exception e) {
                        Logger.getLogger(ExportBatchInstructionPopup.class.
                                getName()).log(Level.SEVERE, null, e);
                        setMessage(new SBMessage(0,
                                "gERRDOWNLOADFAIL"));
                        return false;
                    }
                    return true;
                }
                // success records whether the file was newly created; an existing file leaves it
                // false and leads to the overwrite prompt in updateScreen.
                try {
                    success = createdFile.createNewFile();

                } catch (IOException ex) {
                    Logger.getLogger(ExportBatchInstructionPopup.class.getName()).
                            log(Level.SEVERE, null, ex);
                }
                // The File is returned so that updateScreen writes to exactly this path.
                return createdFile;
            }

            /*
             * (non-Javadoc)
             *
             * @see
             * za.co.sb.core.client.components.navigation.ThreadedActionListener
             * #updateScreen(java.lang.Object)
             */
            public void updateScreen(
                    final ThreadedActionListener.ThreadedActionContext actionContext) {

                // Legacy result is the Boolean from the background task; the success dialog
                // appears only when it is true.
                if (isLegacyExport()) {
                    if (((Boolean) actionContext.getResultOfBackgroundTask())) {
                        exportResultMessage();
                    }
                } else {
                    boolean isOverwrite = false;
                    // A newly created file is written without asking; otherwise the user confirms
                    // overwriting first.
                    if (success) {
                        log.logp(Level.FINE, className,
                                "Creating file to export", "File does not exist");
                    } else {
                        log.logp(Level.FINE, className,
                                "Creating file to export", "File already exists");
                        // Lowered so that the confirm dialog can take input.
                        controller.deactivateGlasspane();
                        isOverwrite = JOptionPane.showConfirmDialog(
                                null,
                                Internationalizer.getInstance().retrieveValue(
                                "PAY_INIfileOverwrite"), "Confirm Overwrite",
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE) == 0;
                    }
                    // The glasspane is raised while the file is written and lowered again before
                    // the success dialog or the failure message.
                    if (success || isOverwrite) {
                        controller.activateGlasspane();
                        // Writes to the path of the File the background task returned.
                        exportStatus = createExportFile(((File) actionContext.getResultOfBackgroundTask()).
                                getAbsolutePath());
                        controller.deactivateGlasspane();
                        if (exportStatus) {
                            SBI18NDisplayDialog.
                                    showI18NOptionsDialog(
                                    "PAY_MSGfileSaveSuccess",
                                    "INIinformation",
                                    0,
                                    JOptionPane.INFORMATION_MESSAGE,
                                    new String[]{"INIok"});
                            // Clicks the Cancel navigation button to leave the popup once the
                            // export has succeeded.
                            btnCancel.doClick();
                        } else {
                            // createExportFile returned false because prepareCollectionFile threw;
                            // the user sees the download-failure message.
                            setMessage(new SBMessage(0, "gERRDOWNLOADFAIL"));
                        }
                    }

                }
            }

        });
        return btnProceed;
    }

    /**
     * Creating export file based on the file format selected.
     *
     * @param fileName path of the file to write
     * @return - If File is created successfully then returns true else false.
     */
    private boolean createExportFile(String fileName) {
        // isFinal is true for the statuses IP, IS and IF in any letter case, so "ip" also counts;
        // a null status gives false.
        final String statusCode = instructionGroupDetailsTO.getStatus();
        final boolean isFinal;
        isFinal = statusCode != null ? statusCode.equalsIgnoreCase("IP") || statusCode.
                equalsIgnoreCase("IS") || statusCode.equalsIgnoreCase("IF") : false;

        // Stays true unless prepareCollectionFile throws.
        boolean isExportSuccess = true;

        FileFormatTO fileFormatTO = null;
        // Only runs on the built-in path, where the selected item is one of the FileFormatTO
        // entries added by populateFileFormatCBBox.
        fileFormatTO =
                (FileFormatTO) cbxFileFormat.getSelectedItem();

        /* Initializing the instance of Internationalizer */
        Internationalizer internationalizer = Internationalizer.getInstance();

        /**
         * To hold the formatType value.
         */
        String fileType = "txt"; // initializing the value with "TXT" .
        // CSV only when the entry's display value matches the translated CSV label; any other
        // built-in entry is written as txt.
        if (internationalizer.retrieveValue("PAY_INInbolCsvFormat").
                equalsIgnoreCase(fileFormatTO.getFileFormatValue().toString())) {
            fileType = "csv";
        }
        try {

            /* Get permissions for Pay Alerts */
            boolean payAlertFap = AccessPermissionsSingleton.getInstance().
                    hasPermission(
                    "SelfPaymentsThirdPartyPaymentPayAlerts");
            // Both pay-alert permissions are checked for the current user and passed on, so
            // ExportUtils decides which alert data goes into the file.
            boolean manageOrderFap = AccessPermissionsSingleton.getInstance().
                    hasPermission("PaymentsManageOrderPayAlerts");
            // MAPPER turns the interim audit report into the form prepareCollectionFile accepts.
            ExportUtils.prepareCollectionFile(fileName, fileType,
                    isFinal, MAPPER.map(
                    interimAuditBatchDetailsReportTO), payAlertFap, manageOrderFap);
        } catch (Exception ex) {
            // Any exception, not only I/O, is reported as a failed export.
            isExportSuccess = false;
            Logger.getLogger(ExportBatchCollectionPopup.class.getName()).
                    log(Level.SEVERE, "Problem occurred while exporting the file", ex);
        }
        return isExportSuccess;

    }

    /**
     * Get method for Cancel button .
     *
     * @return SBNavButton.
     */
    private SBNavButton getCancelButton() {
        // The button is a navigation button with action key "CancelId", so clicking it hands
        // navigation to the flow framework.
        if (btnCancel == null) {
            btnCancel = new SBNavButton("CancelId");
            btnCancel.setText("INIcancel");
        }
        return btnCancel;
    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#
     * initializeScreen()
     */
    public void initializeScreen() {

    }

    /**
     * Called with flag true, it marks the combo in error, shows a mandatory-selection message
     * naming the export-format field and returns false. With false it clears the on-screen
     * messages and returns true.
     */
    public boolean validateScreen(boolean flag) {
        final List<SBMessage> messageList = new ArrayList<SBMessage>();
        if (flag) {
            final String[] params = new String[]{Internationalizer.getInstance().
                        retrieveValue("PAY_INIexportFormatTypes")};
            cbxFileFormat.setInError("gERRmandatoryFieldSelection", params);
            messageList.add(new SBMessage(0,
                    "gERRmandatoryFieldSelection", params));
        }
        // An empty list means no problems, so any earlier messages are cleared.
        if (messageList.size() == 0) {
            resetMessage();
            return true;
        }

        // Else the list of errors was found so reset the messages on screen and
        // display errors.
        resetMessage();
        // Clearing first keeps only the current errors on screen.
        setMessages(messageList);
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * za.co.sb.core.client.components.navigation.ScreenComponent#validateScreen
     * (java.lang.String)
     */
    public boolean validateScreen(String action) {
        // Treats a selected item equal to the empty string as missing. Unlike the boolean
        // overload, it leaves existing messages alone when there is no error.
        final List<SBMessage> messageList = new ArrayList<SBMessage>();
        if (cbxFileFormat.getSelectedItem().equals("")) {
            final String[] params = new String[]{Internationalizer.getInstance().
                        retrieveValue("PAY_INIexportFormatTypes")};
            cbxFileFormat.setInError("gERRmandatoryFieldSelection", params);
            messageList.add(new SBMessage(0,
                    "gERRmandatoryFieldSelection", params));
        }
        if (messageList.size() == 0) {
            return true;
        }

        // Else the list of errors was found so reset the messages on screen and
        // display errors.
        resetMessage();
        setMessages(messageList);
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#
     * initializeAndLayoutComponents()
     */
    public void initializeAndLayoutComponents() {
        // Delegates to initialize, which also creates cbxFileFormat.
        initialize();
    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#
     * fetchInitializationData()
     */
    public Object fetchInitializationData() {
        // No data is loaded, so setInitializationDataOnScreen receives null and ignores it.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * za.co.sb.core.client.components.navigation.ScreenComponent#setInitializationDataOnScreen
     * (java.lang.Object)
     */
    public void setInitializationDataOnScreen(final Object dataFromFetch) {
        // Fills the combo; cbxFileFormat must already exist, so layout has to happen first.
        populateFileFormatCBBox();
    }

    /**
     * This method will set the formatType value in the cbxFileFormat ComboBox.
     */
    private void populateFileFormatCBBox() {
        /*
         * Get the model of the cbxFileFormat for adding elements in it
         */
        final DefaultComboBoxModel model =
                (DefaultComboBoxModel) cbxFileFormat.getModel();
        /**
         * Array of the File format types.
         */
        final String[] formatValues =
                FileExportConstants.FILEFORMATTYPES_GLOBAL_COLLECTION;
        /*
         * Initializing the instance of Internationalizer
         */
        final Internationalizer internationalizer = Internationalizer.
                getInstance();

        // getLegacyFormatsArray reads instructionGroupDetailsTO, so the details must be set before
        // this method runs.
        this.legacyFormatsArray = getLegacyFormatsArray();
        /*
         * Adds the formatType values to the model of the cbxFileFormat combo
         * Box
         */
        for (int loopVar = 0; loopVar < formatValues.length; loopVar++) {
            // Keys and labels are matched by index, so ALLFILEFORMATKEYS must be at least as long
            // as the format-type array.
            FileFormatTO fileFormatTO = new FileFormatTO();
            fileFormatTO.setFileFormatKey(new StringBuilder(
                    FileExportConstants.ALLFILEFORMATKEYS[loopVar]));
            fileFormatTO.setFileFormatValue(new StringBuilder(
                    internationalizer.retrieveValue(formatValues[loopVar])));
            // Built-in entries go in first, so they take the lowest indices, which isLegacyExport
            // relies on.
            model.addElement(fileFormatTO);
        }

        // Legacy entries are appended after the built-in ones; a null array adds none.
        if (legacyFormatsArray != null) {
            addLegacyFormatItemsToCombobox(legacyFormatsArray,
                    getFileFormatComboTable());
        }

    }

    /**
     * This Method will initialize and return the cbxFileFormat Combo Box Used
     * for File Format.
     *
     * @return cbxFileFormat
     */
    private SBJComboBox getFileFormatComboTable() {
        // Created once and cached; initialize and every later caller share this instance.
        if (cbxFileFormat == null) {
            cbxFileFormat = new SBJComboBox();
            // Fixes the combo at 150 by 22 pixels whatever layout constraint it is given.
            cbxFileFormat.setPreferredSize(new Dimension(150, 22));
            cbxFileFormat.setMaximumSize(new Dimension(150, 22));
            cbxFileFormat.setMinimumSize(new Dimension(150, 22));
            cbxFileFormat.setSize(new Dimension(150, 22));

            // An editable combo with a read-only editor can show the prompt text below, which is
            // not in the model, without letting the user type.
            final MyComboBoxEditor editor = new MyComboBoxEditor();
            cbxFileFormat.setEditor(editor);
            cbxFileFormat.setEditable(true);
            // Because the prompt is not a model entry, the selected index stays -1 until the user
            // picks something, so isLegacyExport reports false.
            cbxFileFormat.setSelectedItem(Internationalizer.getInstance().
                    retrieveValue(
                    "PAY_INIselectExportFormatCollectionFormat"));
        }
        return cbxFileFormat;
    }

    /**
     * Combo box editor whose text field cannot be edited.
     */
    public class MyComboBoxEditor extends BasicComboBoxEditor {
        /**
         * Makes the editor text field read-only.
         */
        public MyComboBoxEditor() {
            // editor is the text field inherited from BasicComboBoxEditor; turning off its editing
            // keeps the displayed text fixed.
            editor.setEditable(false);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * za.co.sb.core.client.components.navigation.ScreenComponent#notifyAction
     * (java.lang.String)
     */
    public void notifyAction(String action) {

    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#
     * notifyReturn(java.lang.String)
     */
    public void notifyReturn(String inputString) {

    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#
     * setupForNotifyReturn(java.lang.String)
     */
    public void setupForNotifyReturn(String originalActionKey) {

    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#
     * fetchNotifyReturnData(java.lang.String)
     */
    public Object fetchNotifyReturnData(String originalActionKey) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#
     * setNotifyReturnDataOnScreen(java.lang.String, java.lang.Object)
     */
    public void setNotifyReturnDataOnScreen(
            final String originalActionKey,
            final Object dataFromFetch) {
    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#
     * getCRUDTO()
     */
    public AbstractCRUDTO getCRUDTO() {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#
     * setCRUDTO(za.co.sb.core.to.TransferObject)
     */
    public void setCRUDTO(final TransferObject inputTOObject) {

    }

    /**
     * @return true when one of the legacy formats (after the first two
     *         entries) is selected
     */
    private boolean isLegacyExport() {
        // Worked cases: index 0 or 1 is a built-in format (false), 2 or higher is legacy (true),
        // and -1 with the prompt showing gives false.
        final int formatIndex = cbxFileFormat.getSelectedIndex();
        return formatIndex > 1;
    }

    /**
     * @return {@code String} default file name built from the creation date
     */
    private String getDefaultFileName() {
        String ret = null;
        // Removes slashes, colons and hyphens, so a date written as yyyy-MM-dd HH:mm:ss.S becomes
        // yyyyMMdd HHmmss.S, keeping the space and the dot.
        final Pattern pattern = Pattern.compile("[/:-]");
        Matcher matcher = null;
        String date = null;
        String name = null;
        // Only legacy entries are ExportLegacyFormatUtils instances, so the cast and suffix apply
        // only when isLegacyExport is true.
        final String suffix = isLegacyExport()
                ? ((ExportLegacyFormatUtils) getFileFormatComboTable().
                getSelectedItem()).getFileSuffix()
                : "";

        if (instructionGroupDetailsTO != null) {
            // The creation timestamp is rendered in the server time zone, so the name matches
            // server-side times whatever the client's zone.
            SimpleDateFormat created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
            created.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
            date = created.format(instructionGroupDetailsTO.getDateCreated());
            name = Internationalizer.getInstance().retrieveValue(
                    "PAY_INICollection");
            ret = name + " " + date;
            matcher = pattern.matcher(ret);
            ret = matcher.replaceAll("");
            return ret + suffix;
        }
        // With no instruction group details the dialog opens with an empty name.
        return "";
    }

    private void exportLegacyFormat(String filePath) {

        // XML when the selected text matches the XML label, otherwise ExportUtils gives the path a
        // .txt extension.
        if (Internationalizer.getInstance().retrieveValue(XML_COMBOBOX_FORMAT).
                equalsIgnoreCase(cbxFileFormat.getSelectedItem().toString())) {
            filePath = ExportUtils.getXMLExtension(filePath);
        } else {
            filePath = ExportUtils.getTXTExtension(filePath);
        }
        // The file is produced by the server-side download action rather than written locally; the
        // request is built from the first word of the selected format name.
        FlowFactory.getInstance().getFlowController().download(
                "DownloadLegacyExportAction",
                populateBatchInstructionLegacyExportTO(getLegacyFormatName()),
                filePath);

    }

    private String getLegacyFormatName() {
        // Takes the first space-separated word of the item's text, for example "ABC Fixed" gives
        // "ABC".
        final String selectedItem = this.cbxFileFormat.getSelectedItem().
                toString();
        final String[] parts = selectedItem.split("\\ ");
        return parts[0];
    }

    private BatchInstructionLegacyExportTO
            populateBatchInstructionLegacyExportTO(String format) {
        this.batchInstructionLegacyExportTO =
                new BatchInstructionLegacyExportTO();
        // Requires interimAuditBatchDetailsReportTO to be set, since its instruction group key
        // identifies the batch to export.
        batchInstructionLegacyExportTO.setInstructionGroupKey(Long.valueOf(
                interimAuditBatchDetailsReportTO.getInstructionGroupKey()));
        this.batchInstructionLegacyExportTO.setFormat(format);
        // Always marks the request as a collections export.
        this.batchInstructionLegacyExportTO.setType("COLLECTIONS");
        return batchInstructionLegacyExportTO;
    }

    private void exportResultMessage() {
        // Lowered so that the information dialog can be dismissed.
        this.controller.deactivateGlasspane();
        // The success dialog and the popup's closing depend on exportStatusLegacy, which starts
        // out true.
        if (exportStatusLegacy) {
            SBI18NDisplayDialog.showI18NOptionsDialog(
                    "PAY_MSGfileSaveSuccess",
                    "INIinformation",
                    0,
                    JOptionPane.INFORMATION_MESSAGE,
                    new String[]{"INIok"});
            btnCancel.doClick();
        }
    }

    /**
     * Utility to add the legacy format items to the combo box.
     *
     * @param pLegacyFormatsArray
     * @param pComboBox
     */
    public void addLegacyFormatItemsToCombobox(final String[] pLegacyFormatsArray,
            final SBJComboBox pComboBox) {

        // Each format string is wrapped in an ExportLegacyFormatUtils whose getValue looks up
        // keys, with arguments, through the Internationalizer.
        for (String format : pLegacyFormatsArray) {
            pComboBox.addItem(new ExportLegacyFormatUtils(format) {
                public String getValue(final String key, final String... args) {
                    return Internationalizer.getInstance().retrieveValue(key, args);
                }
            });
        }
    }

    /**
     * @return the legacyFormatsArray
     */
    public String[] getLegacyFormatsArray() {
        // Dereferences instructionGroupDetailsTO directly, so the details must be set before this
        // is called.
        return this.instructionGroupDetailsTO.getLegacyFormatsArray();
    }

    /**
     * Returns the details last set by either setter.
     */
    public InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
        return instructionGroupDetailsTO;
    }

    /**
     * Same effect as setBatchInstructionDetails.
     */
    public void setInstructionGroupDetailsTO(
            InstructionGroupDetailsTO instructionGroupDetailsTO) {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }

    /**
     * @return the interimAuditBatchDetailsReportTO
     */
    public InterimAuditBatchDetailsReportTO getInterimAuditBatchDetailsReportTO() {
        // Returns the report last set through the setter.
        return interimAuditBatchDetailsReportTO;
    }

    /**
     * @return the createdFile
     */
    public File getCreatedFile() {
        // Returns the output path with its extension, as last set by a save dialog or the setter.
        return createdFile;
    }

    /**
     * @param createdFile the createdFile to set
     */
    public void setCreatedFile(File createdFile) {
        // Replaces the file that a built-in export would create and write.
        this.createdFile = createdFile;
    }

    /**
     * @return the selectedFile
     */
    public File getSelectedFile() {
        // Returns the raw dialog selection used by a legacy export.
        return selectedFile;
    }

    /**
     * @param selectedFile the selectedFile to set
     */
    public void setSelectedFile(File selectedFile) {
        // Called from the legacy branch of setup, so performBackgroundTask downloads to this path.
        this.selectedFile = selectedFile;
    }
}
