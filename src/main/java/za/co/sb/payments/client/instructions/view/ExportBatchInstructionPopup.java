/*
 * Shows a Swing panel where the user picks either a standard or legacy export format or a custom
 * file-mapper template, then exports a payment batch to a file chosen in a save dialog. The caller
 * sets the instruction group details and interim audit report objects before calling
 * initializeAndLayoutComponents, because getSelectFormatPanel reads the details object. It then
 * calls setInitializationDataOnScreen to fill the combo boxes. The proceed button's
 * ThreadedActionListener passes state between its callbacks through fields (controller,
 * createdFile, selectedFile, success, exportResultBytes). Any standard-format index above 1 sends
 * the export down the legacy download path instead of writing the file locally.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.filemapper.to.FileMapperExportResultTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.InstructionGroupDetailsTO;
import za.co.sb.payments.common.utils.export.ExportLegacyFormatUtils;
import za.co.sb.payments.common.utils.export.FileExportConstants;
import za.co.sb.payments.common.utils.payments.export.util.FileFormat;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.instructionservice.to.BatchInstructionLegacyExportTO;
import za.co.sb.payments.instructionservice.to.ExportAuditQueryTO;
import za.co.sb.payments.to.instruction.reports.InterimAuditBatchDetailsReportTO;

/**
 * A class to provide the export-batch-instruction screen and means to select a standard export format or a custom
 * template for export.
 *
 */
public class ExportBatchInstructionPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;
    // A panel to hold the file type choices
    private SBPanel selectFormatPanel = null;
    /**
     * Holds the batch details converted to the common-package type; the format panel, template
     * combo, default file name and final-status check all read it.
     */
    private InstructionGroupDetailsTO instructionGroupDetailsTO = null;
    /**
     * Report data used by ExportUtils.prepareFile for standard exports, by the audit query for
     * custom templates, and for the group key in legacy exports.
     */
    private InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO = null;
    // panel to hold the buttons.
    private SBPanel buttonsPanel = null;
    // The screen's export button
    private SBI18NButton btnProceed = null;
    // The screen's Cancel button.
    private SBNavButton btnCancel = null;
    private final String className = ExportBatchInstructionPopup.class.getName();
    // Get the logger.
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    /**
     * Both combo boxes are fixed at 210 by 22 pixels through setComponentFixedSize.
     */
    private static final Dimension CMB_BOX_SIZE = new Dimension(210, 22);
    private ButtonGroup btnGrpFormatTypes;
    private SBI18NRadioButton rdoBtnStandardExportFormat;
    private SBI18NRadioButton rdoBtnCustomTemplate;
    /**
     * Items 0 and 1 are the non-legacy formats (CSV filter for 0, fixed-length TXT for 1); legacy
     * formats are appended after them.
     */
    private SBJComboBox cbxStandardExportFormat = null;//STANDARD
    /**
     * Holds FileMapperTemplateRequestTO items; it is created only when the batch details carry
     * templates.
     */
    private SBJComboBox cbxCustomTemplate;//CUSTOM
    private String[] legacyFormatsArray;
    private JFileChooser chooser;
    /**
     * Result of the last createNewFile call. False means the file already existed, which triggers
     * the overwrite prompt. It also keeps its previous value if createNewFile throws.
     */
    private boolean success = false;
    /**
     * Taken from FlowFactory on each proceed click and reused by the later callbacks and by
     * exportResultMessage.
     */
    private FlowController controller;
    private boolean exportStatus = false;
    private BatchInstructionLegacyExportTO batchInstructionLegacyExportTO = null;
    /**
     * Gzip-compressed export content returned by the file-mapper service; createExportFile
     * decompresses it into the target file.
     */
    private byte[] exportResultBytes;
    /**
     * Target file after ExportUtils.fetchOutputFile has adjusted it for the chosen filter; the
     * non-legacy background step creates it.
     */
    private File createdFile = null;
    /**
     * Set only on the legacy path, whose background task downloads to this file's absolute path.
     */
    private File selectedFile = null;

    /**
     * Sets the instructionGroupKey and other parameters that need to be exported with the file.
     * @param inputInstructionGroupDetailsTO 
     */
    public void setBatchInstructionDetails(za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO inputInstructionGroupDetailsTO) {
        // Converts the service-package object into the common-package type that the rest of this
        // class uses; it must be set before layout, since getSelectFormatPanel dereferences it.
        instructionGroupDetailsTO = (InstructionGroupDetailsTO) DozerMapper.map(inputInstructionGroupDetailsTO, InstructionGroupDetailsTO.class);
    }

    /**
     * Sets the object holding the relevant values to form report data
     *
     * @param interimAuditBatchDetailsReportTO
     */
    public void setInterimAuditBatchDetailsReportTO(za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO) {
        this.interimAuditBatchDetailsReportTO = (InterimAuditBatchDetailsReportTO) DozerMapper.map(interimAuditBatchDetailsReportTO, InterimAuditBatchDetailsReportTO.class);
    }

    /**
     * The setupPopup method lays out the format selection panel and the buttons panel.
     *
     */
    protected void setupPopup() {
        // Row 0 holds the format panel stretched horizontally; row 1 holds the buttons panel
        // filling both directions with full horizontal weight.
        GridBagConstraints gbcSelectExportFormat = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0);
        GridBagConstraints gbcPnlButtons = new GridBagConstraints();
        gbcPnlButtons.insets = new Insets(10, 5, 5, 5);
        gbcPnlButtons.gridx = 0;
        gbcPnlButtons.weightx = 1.0d;
        gbcPnlButtons.gridy = 1;
        gbcPnlButtons.fill = GridBagConstraints.BOTH;
        setLayout(new GridBagLayout());
        add(getSelectFormatPanel(), gbcSelectExportFormat);
        add(getPnlButtons(), gbcPnlButtons);
    }

    private void setupBtnGrpFormatTypes() {
        // Grouping makes the two radio buttons exclusive, so selecting one deselects the other and
        // fires both item listeners below. The buttons are created here even when the panel does
        // not show them.
        btnGrpFormatTypes = new ButtonGroup();
        btnGrpFormatTypes.add(getRdoBtnStandardExportFormat());
        btnGrpFormatTypes.add(getRdoBtnCustomTemplate());
    }

    private boolean isSelected(ItemEvent event) {
        return event.getStateChange() == ItemEvent.SELECTED;
    }

    private void addRdoBtnListeners() {
        getRdoBtnStandardExportFormat().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // The standard combo is enabled exactly while its radio button is selected.
                getCbxStandardExportFormat().setEnabled(isSelected(event));
            }
        });
        getRdoBtnCustomTemplate().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                getCbxCustomTemplate().setEnabled(isSelected(event));
                //Only enable proceed button where a template has been Configured/available in template Queue
                getProceedButton().setEnabled(!isSelected(event)
                        || getCbxCustomTemplate().getItemCount() > 0);
            }
        });
    }

    /**
     * The getSelectFormatPanel method creates a panel with the standard export format selection and, where templates
     * are configured, the custom template selection.
     *
     * @return SBPanel
     */
    public SBPanel getSelectFormatPanel() {
        // The panel is built once and cached; later calls return the same instance.
        if (selectFormatPanel != null) {
            return selectFormatPanel;
        }

        // Without templates, only the standard combo is shown (no radio buttons), and the
        // enclosing window, if there is one yet, is shortened by 120 pixels to fit the smaller
        // content.
        if (instructionGroupDetailsTO.getTemplates() == null) {
            selectFormatPanel = (SBPanel) new FluentGridBagHelper(new SBPanel())
                    .weightX(1f).insets(10, 10, 0, 100)
                    .add(getCbxStandardExportFormat()).getPanel();
            Window dialog = SwingUtilities.getWindowAncestor(this);
            if (dialog != null) {
                Dimension dialogCurrentSize = dialog.getSize();
                dialog.setSize(new Dimension(dialogCurrentSize.width, dialogCurrentSize.height - 120));
            }
        } else {
            //<editor-fold defaultstate="collapsed" desc="Panel with CustomTemplates Configured">
            selectFormatPanel = (SBPanel) new FluentGridBagHelper(new SBPanel())
                    .weightX(1f).insets(10, 10, 0, 100)
                    .add(getRdoBtnStandardExportFormat()).newRow().add(getCbxStandardExportFormat())
                    .newRow().add(getRdoBtnCustomTemplate())
                    .newRow().insets(10, 10, 10, 100).add(getCbxCustomTemplate())
                    .getPanel();
            //</editor-fold>
        }
        selectFormatPanel.setBorder(new SBI18NMandatoryTitledBorder("PAY_INIexportFormatTypes"));
        return selectFormatPanel;
    }

    private SBI18NRadioButton getRdoBtnStandardExportFormat() {
        if (rdoBtnStandardExportFormat == null) {
            rdoBtnStandardExportFormat = new SBI18NRadioButton("PAY_INIstandardExportFormat", true);
        }
        return rdoBtnStandardExportFormat;
    }

    private SBI18NRadioButton getRdoBtnCustomTemplate() {
        if (rdoBtnCustomTemplate == null) {
            rdoBtnCustomTemplate = new SBI18NRadioButton("PAY_INIcustomTemplate");
        }
        return rdoBtnCustomTemplate;
    }

    /**
     * This method creates a panel to hold the buttons and also instantiates each button and sets their respective
     * layouts, and properties. Assigning the desired action listeners will be done separately.
     *
     * @return SBPanel
     */
    protected SBPanel getPnlButtons() {
        if (buttonsPanel == null) {
            buttonsPanel = new SBPanel();
            buttonsPanel.setLayout(new GridBagLayout());
            // Proceed takes all extra width and stays left-aligned in column 0; cancel sits
            // right-aligned in column 1 with no weight.
            GridBagConstraints gbcProceed = new GridBagConstraints();
            gbcProceed.insets = new Insets(5, 10, 2, 15);
            gbcProceed.gridx = 0;
            gbcProceed.weightx = 1.0d;
            gbcProceed.gridy = 0;
            gbcProceed.anchor = GridBagConstraints.WEST;
            GridBagConstraints gbcCancel = new GridBagConstraints();
            gbcCancel.insets = new Insets(5, 10, 2, 10);
            gbcCancel.gridx = 1;
            gbcCancel.weightx = 0.0d;
            gbcCancel.gridy = 0;
            gbcCancel.anchor = GridBagConstraints.EAST;
            buttonsPanel.add(getProceedButton(), gbcProceed);
            buttonsPanel.add(getCancelButton(), gbcCancel);
        }
        return buttonsPanel;
    }

    /**
     * Creates the proceed button, which lets the user choose the target file and exports the batch to it.
     */
    private SBI18NButton getProceedButton() {
        if (btnProceed != null) {
            return btnProceed;
        }
        btnProceed = new SBI18NButton();
        btnProceed.setText("INIproceed");
        btnProceed.addActionListener(new ThreadedActionListener() {
            @Override
            public boolean setupForBackgroundTask(final ThreadedActionContext actionContext) {
                // First callback: it picks the target file and returns false to stop when the user
                // cancels the dialog or declines to overwrite.
                controller = FlowFactory.getInstance().getFlowController();
                resetMessage();
                // The legacy path creates the file and asks about overwriting right away, because
                // its background step downloads straight to that path.
                if (isLegacyExport()) {
                    chooser = new JFileChooser();
                    chooser.setFileFilter(TAB_FILTER);
                    try {
                        // The glass pane is turned off while dialogs are shown; the finally block
                        // turns it back on on every return path, including cancel.
                        controller.deactivateGlasspane();
                        chooser.setSelectedFile(new File(getDefaultFileName()));
                        if (chooser.showSaveDialog(ExportBatchInstructionPopup.this) != JFileChooser.APPROVE_OPTION) {
                            return false;
                        }
                        setSelectedFile(chooser.getSelectedFile());
                        createdFile = ExportUtils.fetchOutputFile(selectedFile, (FileNameExtensionFilter) chooser.getFileFilter());
                        try {
                            // createNewFile returns false when the file already exists; that false
                            // leads to the overwrite confirmation below.
                            success = createdFile.createNewFile();
                        } catch (IOException ex) {
                            Logger.getLogger(ExportBatchInstructionPopup.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        if (success) {
                            log.logp(Level.FINE, className, "Creating file to export", "File does not exist");
                        } else {
                            log.logp(Level.FINE, className, "Creating file to export", "File already exists");
                            return JOptionPane.showConfirmDialog(
                                    null,
                                    Internationalizer.getInstance().retrieveValue("PAY_INIfileOverwrite"),
                                    "Confirm Overwrite",
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
                        }
                        return true;
                    } finally {
                        controller.activateGlasspane();
                    }
                }

                // Non-legacy path: the file filter follows the chosen format, and file creation
                // and the overwrite prompt happen in the later callbacks.
                chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setDialogType(JFileChooser.SAVE_DIALOG);
                chooser.setDialogTitle("Save As");
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.setSelectedFile(new File(getDefaultFileName()));

                if (rdoBtnStandardExportFormat.isSelected()) {
                    // Standard index 0 gets the CSV filter; index 1 gets the fixed-length TXT
                    // filter (higher indices took the legacy branch above).
                    chooser.setFileFilter(cbxStandardExportFormat.getSelectedIndex() == 0 ? CSV_FILTER : TAB_FILTER);
                } else if (rdoBtnCustomTemplate.isSelected()) {
                    String inputFileFormat = ((FileMapperTemplateRequestTO) cbxCustomTemplate.getSelectedItem()).getInputFileFormat();
                    // The template's input format is matched case-insensitively: CSV, TXT, XML and
                    // XLS pick their filters, and anything else sets a null filter.
                    chooser.setFileFilter("CSV".equalsIgnoreCase(inputFileFormat) ? CSV_FILTER
                            : ("TXT".equalsIgnoreCase(inputFileFormat) ? TAB_FILTER
                            : "XML".equalsIgnoreCase(inputFileFormat) ? XML_FILTER
                            : "XLS".equalsIgnoreCase(inputFileFormat) ? XLS_FILTER
                            : null));
                }
                controller.deactivateGlasspane();
                if (chooser.showSaveDialog(ExportBatchInstructionPopup.this) == JFileChooser.APPROVE_OPTION) {
                    // This local variable shadows the selectedFile field, so the field is left
                    // unchanged on the non-legacy path.
                    File selectedFile = chooser.getSelectedFile();
                    createdFile = ExportUtils.fetchOutputFile(selectedFile, (FileNameExtensionFilter) chooser.getFileFilter());
                    return true;
                }
                return false;
            }

            @Override
            public Object performBackgroundTask(final ThreadedActionContext actionContext) {
                // Legacy exports return a Boolean, and non-legacy ones return the File;
                // updateScreen casts the result according to the same isLegacyExport test.
                if (isLegacyExport()) {
                    try {
                        exportLegacyFormat(getSelectedFile().getAbsolutePath());
                    } catch (Exception e) {
                        Logger.getLogger(ExportBatchInstructionPopup.class.getName()).log(Level.SEVERE, null, e);
                        setMessage(new SBMessage(0, "gERRDOWNLOADFAIL"));
                        return false;
                    }
                    return true;
                }
                if (rdoBtnCustomTemplate.isSelected()) {
                    // For custom templates the service builds the export from the audit query, and
                    // the compressed bytes are kept for createExportFile in updateScreen.
                    FileMapperExportResultTO resultTO = (FileMapperExportResultTO) TypeCastTransferObject.typeCast(controller.getTO("fetchFileMapperExport", prepareExportAuditQueryTO()));
                    exportResultBytes = resultTO.getResult();
                }
                try {
                    // Creates the target file here; success then decides in updateScreen whether
                    // an overwrite prompt is needed.
                    success = createdFile.createNewFile();
                } catch (IOException ex) {
                    Logger.getLogger(ExportBatchInstructionPopup.class.getName()).log(Level.SEVERE, null, ex);
                }
                return createdFile;
            }

            @Override
            public void updateScreen(final ThreadedActionContext actionContext) {
                Object resultOfBackgroundTask = actionContext.getResultOfBackgroundTask();
                if (isLegacyExport()) {
                    // The legacy success dialog is shown only when the download did not throw;
                    // failures have already set an error message in the background step.
                    if ((Boolean) resultOfBackgroundTask) {
                        exportResultMessage();
                    }
                    return;
                }
                boolean isOverwrite = false;
                if (success) {
                    log.logp(Level.FINE, className, "Creating file to export", "File does not exist");
                } else {
                    log.logp(Level.FINE, className, "Creating file to export", "File already exists");
                    controller.deactivateGlasspane();
                    isOverwrite = JOptionPane.showConfirmDialog(
                            null,
                            Internationalizer.getInstance().retrieveValue("PAY_INIfileOverwrite"),
                            "Confirm Overwrite",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
                }
                // Writes only for a newly created file or a confirmed overwrite; declining leaves
                // the existing file untouched and shows no message.
                if (success || isOverwrite) {
                    // The glass pane is on during the write and off again for the result dialog.
                    controller.activateGlasspane();
                    exportStatus = createExportFile((File) resultOfBackgroundTask);
                    controller.deactivateGlasspane();
                    if (exportStatus) {
                        SBI18NDisplayDialog.showI18NOptionsDialog(
                                "PAY_MSGfileSaveSuccess", "INIinformation",
                                0, 1, new String[]{"INIok"});
                    } else {
                        setMessage(new SBMessage(0, "gERRDOWNLOADFAIL"));
                    }
                }
            }
        });
        return btnProceed;
    }

    private ExportAuditQueryTO prepareExportAuditQueryTO() {
        ExportAuditQueryTO queryTO = new ExportAuditQueryTO();
        // Both objects are mapped back to the service-package types that ExportAuditQueryTO
        // expects, and the selected template's entity key identifies the template.
        queryTO.setInstructionGroupDetailsTO((za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO) DozerMapper.map(instructionGroupDetailsTO,
                za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO.class));
        queryTO.setInterimAuditBatchDetailsReportTO((za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO) DozerMapper.map(interimAuditBatchDetailsReportTO,
                za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO.class));
        FileMapperTemplateRequestTO templateRequestTO = (FileMapperTemplateRequestTO) cbxCustomTemplate.getSelectedItem();
        queryTO.setTemplateId(templateRequestTO.getEntityKey());
        return queryTO;
    }

    private boolean createExportFile(File file) {
        String statusCode = instructionGroupDetailsTO.getStatus();
        // Status codes IP, IS, IF and PR (case-insensitive) count as final and are passed to
        // ExportUtils.prepareFile; any other status, including null, is not final.
        boolean isFinal = ("IP".equalsIgnoreCase(statusCode)
                || "IS".equalsIgnoreCase(statusCode)
                || "IF".equalsIgnoreCase(statusCode)
                || "PR".equalsIgnoreCase(statusCode));

        if (rdoBtnStandardExportFormat.isSelected()) {
            FileFormat fileFormatTO = (FileFormat) cbxStandardExportFormat.getSelectedItem();
            Internationalizer internationalizer = Internationalizer.getInstance();
            String fileType = "txt";
            // The type is csv only when the selected format's display value equals the translated
            // PAY_INInbolCsvFormat text, ignoring case; otherwise it is txt.
            if (internationalizer.retrieveValue("PAY_INInbolCsvFormat").equalsIgnoreCase(fileFormatTO.getFileFormatValue().toString())) {
                fileType = "csv";
            }
            try {
                // Two pay-alert access permissions are checked here and passed on so the file
                // preparation can take them into account.
                boolean payAlertFap = AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentPayAlerts");
                boolean manageOrderFap = AccessPermissionsSingleton.getInstance().hasPermission("PaymentsManageOrderPayAlerts");
                ExportUtils.prepareFile(file.getAbsolutePath(), fileType, isFinal, interimAuditBatchDetailsReportTO, payAlertFap, manageOrderFap);
                return true;
            } catch (Exception ex) {
                Logger.getLogger(ExportBatchInstructionPopup.class.getName()).log(Level.SEVERE, "Problem occurred while exporting the file", ex);
                return false;
            }
        } else if (rdoBtnCustomTemplate.isSelected()) {
            // Decompresses the gzip bytes from the service straight into the file, replacing any
            // existing content; an IOException is logged and ends in the false return below.
            try (GZIPInputStream gzipInput = new GZIPInputStream(new ByteArrayInputStream(exportResultBytes))) {
                Files.copy(gzipInput, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (IOException ex) {
                Logger.getLogger(ExportBatchInstructionPopup.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Reached when the custom copy fails or when neither radio button is selected.
        return false;
    }

    /**
     * The getCancelButton method creates an instance of the cancel button and sets its action.
     */
    private SBNavButton getCancelButton() {
        if (btnCancel == null) {
            btnCancel = new SBNavButton("Cancel");
            btnCancel.setText("INIcancel");
        }
        return btnCancel;
    }

    @Override
    public void initializeScreen() {
        // no implementation requied
    }

    public boolean validateScreen(String action) {
        // Validation fails only when neither combo has a selection (both indices -1);
        // short-circuit evaluation means the custom combo is read only in that case.
        if (cbxStandardExportFormat.getSelectedIndex() <= -1
                && cbxCustomTemplate.getSelectedIndex() <= -1) {
            String[] params = new String[]{Internationalizer.getInstance().retrieveValue("PAY_INIexportFormatTypes")};
            if (cbxStandardExportFormat.getSelectedIndex() < 0) {
                cbxStandardExportFormat.setInError("gERRmandatoryFieldSelection", params);
            } else if (cbxCustomTemplate.getSelectedIndex() < 0) {
                cbxCustomTemplate.setInError("gERRmandatoryFieldSelection", params);
            }
            resetMessage();
            setMessage(new SBMessage(0, "gERRmandatoryFieldSelection", params));
            return false;
        }
        return true;
    }

    public void initializeAndLayoutComponents() {
        // Order matters: setupPopup builds the combos and radio buttons through their getters
        // before the group and listeners are attached.
        setupPopup();
        setupBtnGrpFormatTypes();
        addRdoBtnListeners();
    }

    @Override
    public Object fetchInitializationData() {
        return null;
    }

    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // Standard formats are added first so that their indices match the fixed 0 and 1 checks in
        // isLegacyExport and in the file filter choice.
        populateStandardExportFormatCBBox();
        populateCustomTemplateCBBox();
    }

    private void populateCustomTemplateCBBox() {
        // Runs only when templates exist, which is the same condition under which
        // getSelectFormatPanel created cbxCustomTemplate.
        if (instructionGroupDetailsTO != null && instructionGroupDetailsTO.getTemplates() != null) {
            for (FileMapperTemplateRequestTO fileMapperTemplateRequest : instructionGroupDetailsTO.getTemplates().getList()) {
                cbxCustomTemplate.addItem(fileMapperTemplateRequest);
            }
        }
    }

    private void populateStandardExportFormatCBBox() {
        String[] formatValues = FileExportConstants.FILEFORMATTYPES_GLOBAL;
        Internationalizer internationalizer = Internationalizer.getInstance();
        legacyFormatsArray = getLegacyFormatsArray();
        // Pairs each display key in FILEFORMATTYPES_GLOBAL with the key at the same position in
        // ALLFILEFORMATKEYS, so the second array must be at least as long as the first.
        for (int loopVar = 0; loopVar < formatValues.length; loopVar++) {
            FileFormat fileFormatTO = new FileFormat();
            fileFormatTO.setFileFormatKey(new StringBuilder(FileExportConstants.ALLFILEFORMATKEYS[loopVar]));
            fileFormatTO.setFileFormatValue(new StringBuilder(internationalizer.retrieveValue(formatValues[loopVar])));
            cbxStandardExportFormat.addItem(fileFormatTO);
        }

        // Legacy formats are appended after the standard ones, so each legacy item's index is at
        // least formatValues.length.
        if (legacyFormatsArray != null) {
            addLegacyFormatItemsToCombobox(legacyFormatsArray, getCbxStandardExportFormat());
        }
    }

    private void setComponentFixedSize(final Component component, Dimension size) {
        //fix the component to the given size
        component.setPreferredSize(size);
        component.setMaximumSize(size);
        component.setMinimumSize(size);
        component.setSize(size);
    }

    private SBJComboBox getCbxStandardExportFormat() {
        if (cbxStandardExportFormat == null) {
            cbxStandardExportFormat = new SBJComboBox();
            setComponentFixedSize(cbxStandardExportFormat, CMB_BOX_SIZE);
        }
        return cbxStandardExportFormat;
    }

    private SBJComboBox getCbxCustomTemplate() {
        if (cbxCustomTemplate == null) {
            cbxCustomTemplate = new SBJComboBox();
            setComponentFixedSize(cbxCustomTemplate, CMB_BOX_SIZE);
            // Starts disabled; the custom radio button's item listener enables it.
            cbxCustomTemplate.setEnabled(false);
        }
        return cbxCustomTemplate;
    }

    public void notifyAction(String action) {
        // no implementation required
    }

    public void notifyReturn(String inputString) {
        // no implementation required
    }

    @Override
    public void setupForNotifyReturn(String originalActionKey) {
        // no implementation required
    }

    @Override
    public Object fetchNotifyReturnData(String originalActionKey) {
        return null;
    }

    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
        // no implementation required
    }

    @Override
    public AbstractCRUDTO getCRUDTO() {
        return null;
    }

    public void setCRUDTO(TransferObject inputTOObject) {
    }

    public InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
        return instructionGroupDetailsTO;
    }

    public void setInstructionGroupDetailsTO(za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO instructionGroupDetailsTO) {
        this.instructionGroupDetailsTO = (InstructionGroupDetailsTO) DozerMapper.map(instructionGroupDetailsTO, InstructionGroupDetailsTO.class);
    }

    public InterimAuditBatchDetailsReportTO getInterimAuditBatchDetailsReportTO() {
        return interimAuditBatchDetailsReportTO;
    }

    public void addLegacyFormatItemsToCombobox(String[] pLegacyFormatsArray, final SBJComboBox pComboBox) {
        for (String format : pLegacyFormatsArray) {
            // Each legacy format becomes an ExportLegacyFormatUtils item whose getValue resolves
            // translation keys through the Internationalizer.
            pComboBox.addItem(new ExportLegacyFormatUtils(format) {
                public String getValue(String key, String... args) {
                    return Internationalizer.getInstance().retrieveValue(key, args);
                }
            });
        }
    }

    public String[] getLegacyFormatsArray() {
        return instructionGroupDetailsTO.getLegacyFormatsArray();
    }

    private boolean isLegacyExport() {
        // Reads only the standard combo, whatever radio button is selected; any index above 1
        // counts as legacy.
        int formatIndex = cbxStandardExportFormat.getSelectedIndex();
        return formatIndex > 1;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    private void exportLegacyFormat(String filePath) {
        // Downloads through the DownloadLegacyExportAction flow to the given path, which
        // ExportUtils.getTXTExtension adjusts first.
        FlowFactory.getInstance().getFlowController().download("DownloadLegacyExportAction",
                populateBatchInstructionLegacyExportTO(getLegacyFormatName()), ExportUtils.getTXTExtension(filePath));
    }

    private void exportResultMessage() {
        controller.deactivateGlasspane();
        SBI18NDisplayDialog.showI18NOptionsDialog(
                "PAY_MSGfileSaveSuccess", "INIinformation", 0, 1, new String[]{"INIok"});

    }

    private BatchInstructionLegacyExportTO populateBatchInstructionLegacyExportTO(String format) {
        batchInstructionLegacyExportTO = new BatchInstructionLegacyExportTO();
        // The group key comes from the report object, so setInterimAuditBatchDetailsReportTO must
        // have been called before a legacy export.
        batchInstructionLegacyExportTO.setInstructionGroupKey(Long.valueOf(interimAuditBatchDetailsReportTO.getInstructionGroupKey()));
        batchInstructionLegacyExportTO.setFormat(format);
        batchInstructionLegacyExportTO.setType("PAYMENTS");
        return batchInstructionLegacyExportTO;
    }

    private String getLegacyFormatName() {
        String selectedItem = cbxStandardExportFormat.getSelectedItem().toString();
        // Splits the item's text on single spaces and returns the first token; for example, text
        // "ABC legacy" yields "ABC".
        String[] parts = selectedItem.split("\\ ");
        return parts[0];
    }

    private String getDefaultFileName() {
        String ret = null;
        // Strips slashes, colons and hyphens from the whole name, translated word included. For
        // example, a timestamp in the pattern yyyy-MM-dd HH:mm:ss.S becomes yyyyMMdd HHmmss.S; the
        // space and dot stay.
        Pattern pattern = Pattern.compile("[/:-]");
        Matcher matcher = null;
        // Only legacy formats add a file suffix, taken from the selected ExportLegacyFormatUtils
        // item; other formats rely on the chooser's filter for the extension.
        String suffix = (isLegacyExport() ? ((ExportLegacyFormatUtils) getCbxStandardExportFormat().getSelectedItem()).getFileSuffix() : "");

        if (instructionGroupDetailsTO != null) {
            SimpleDateFormat created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
            // Formats the creation time in the server time zone, so the name does not depend on
            // the client's zone.
            created.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
            String date = created.format(instructionGroupDetailsTO.getDateCreated());
            String name = Internationalizer.getInstance().retrieveValue("PAY_INIPayment");
            ret = name + ' ' + date;
            matcher = pattern.matcher(ret);
            ret = matcher.replaceAll("");
            return ret + suffix;
        }
        // Without batch details the suggested name is empty and no suffix is added.
        return "";
    }

    /**
     * These filters are built once when the class loads, so their descriptions use the
     * translations available at that time.
     */
    private static final FileFilter CSV_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIcommaDelimited"), "csv");
    private static final FileFilter TAB_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIfixedLength"), "txt");
    private static final FileFilter XML_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIextensibleMarkupLanguage"), "xml");
    private static final FileFilter XLS_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIworksheetMsExcel"), "xls");

    public File getSelectedFile() {
        return selectedFile;
    }

    public void setSelectedFile(File selectedFile) {
        this.selectedFile = selectedFile;
    }
}
