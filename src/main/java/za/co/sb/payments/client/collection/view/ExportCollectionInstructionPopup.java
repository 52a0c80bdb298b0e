/*
 * Shows a small panel where the user picks an export format from a combo box and saves the current
 * collection instruction to a file in that format. Callers build the layout with
 * initializeAndLayoutComponents, fill the combo with setInitializationDataOnScreen, and supply the
 * instruction through setInstructionCRUDTO before Proceed is clicked. Proceed opens a save dialog
 * filtered by the chosen format, creates the file or asks before overwriting it, then calls
 * writeToFile, which maps the instruction and hands it to ExportUtil with the selected format key.
 * A successful export shows an information dialog and fires the cancel button; a failed one sets
 * an error message on the panel.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.mapstruct.factory.Mappers;

import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditListTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.FileFormatTO;
import za.co.sb.payments.common.to.instruction.InterimAuditInstructionReportTO;
import za.co.sb.payments.common.to.instruction.TransactionCRUDTO;
import za.co.sb.payments.common.utils.CollectionsUtils;
import za.co.sb.payments.common.utils.export.FileExportConstants;
import za.co.sb.payments.common.utils.payments.export.util.ExportUtil;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.interfacemapper.CollectionServiceMapper;

/**
 * Implements ScreenComponent, but only layout, data loading and validation do work here;
 * fetchInitializationData, getCRUDTO and notifyAction do nothing.
 */
public class ExportCollectionInstructionPopup extends SBPanel implements ScreenComponent {

    /**
     * A single shared mapper that converts the collection-service instruction TO into the common
     * instruction TO that ExportUtil consumes.
     */
    private static final CollectionServiceMapper MAPPER    = Mappers.getMapper(CollectionServiceMapper.class);
    private SBPanel                              selectFormatPanel                    = null;
    private InstructionCRUDTO                    instructionCRUDTO                    = null;
    private SBPanel                              buttonsPanel                         = null;
    private SBI18NButton                         btnProceed                           = null;
    private SBNavButton                          btnCancel                            = null;
    /**
     * member to hold audit transfer instruction fetch data
     */
    private InstructionAuditListTO               instructionAuditListTO               = null;
    /**
     * @return the InstructionAuditListTO
     */
    public InstructionAuditListTO getInstructionAuditListTO() {
        return instructionAuditListTO;
    }

    /**
     * @param instructionAuditListTO
     *            the instructionAuditListTO to set
     */
    public void setInstructionAuditListTO(final InstructionAuditListTO instructionAuditListTO) {
        this.instructionAuditListTO = instructionAuditListTO;
    }

    public InterimAuditInstructionReportTO getInterimAuditPrintTO() {
        return interimAuditPrintTO;
    }

    public void setInterimAuditPrintTO(InterimAuditInstructionReportTO interimAuditPrintTO) {
        this.interimAuditPrintTO = interimAuditPrintTO;
    }

    /**
     * member to hold the report TO
     */
    private InterimAuditInstructionReportTO    interimAuditPrintTO                = null;

    /**
     * className serves both as the logger name and as the source class passed to logp.
     */
    private final String                         className                            = ExportCollectionInstructionPopup.class
            .getName();
    private final transient Logger               log                                  = LoggerFactory
            .getLoggerComponent().getLogger(className);
    private SBJComboBox                          cbxFileFormat                        = null;

    /**
     * Method to set instructionCRUDTO.
     *
     * @param inputInstructionCRUDTO the instructionCRUDTO
     */
    public void setInstructionCRUDTO(final InstructionCRUDTO inputInstructionCRUDTO) {
        instructionCRUDTO = inputInstructionCRUDTO;
    }

    /**
     * Method to get instructionCRUDTO.
     *
     * @return the instructionCRUDTO
     */
    public InstructionCRUDTO getInstructionCRUDTO() {
        return instructionCRUDTO;
    }

    /**
     * Places the format panel in row 0 and the buttons panel in row 1. This must run before the
     * combo is filled or Proceed is clicked, because those steps read fields that only the lazy
     * getters called here assign.
     */
    protected void initialize() {
        // Row 0 stretches horizontally with a 10 pixel margin on every side; its zero weights
        // leave extra width to the buttons row.
        GridBagConstraints selectExportFormat = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0);

        final GridBagConstraints gcButtonsPanel = new GridBagConstraints();
        gcButtonsPanel.insets = new Insets(10, 5, 5, 5);
        gcButtonsPanel.gridx = 0;
        gcButtonsPanel.weightx = 1.0;
        gcButtonsPanel.gridy = 1;
        // weightx 1.0 with fill BOTH lets the buttons row take all spare width, which pushes
        // Cancel to the right edge.
        gcButtonsPanel.fill = GridBagConstraints.BOTH;

        setLayout(new GridBagLayout());
        add(getSelectFormatPanel(), selectExportFormat);
        add(getPnlButtons(), gcButtonsPanel);
    }

    /**
     * Built once, on the first call, so a later call returns the same panel instead of adding the
     * label and combo again.
     */
    public SBPanel getSelectFormatPanel() {
        if (selectFormatPanel == null) {
            selectFormatPanel = new SBPanel();
            selectFormatPanel.setLayout(new GridBagLayout());
            selectFormatPanel.setBorder(new SBI18NMandatoryTitledBorder("PAY_INIexportFormatTypes"));
            GridBagConstraints gcFormatLabel = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0);
            GridBagConstraints gcFormatComboBox = new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 0, 40, 0), 0, 0);
            selectFormatPanel.add(new SBI18NLabel("PAY_INIselectExportFormat"), gcFormatLabel);
            // Creating the combo here assigns cbxFileFormat, which populateFileFormatCBBox,
            // validateScreen and writeToFile all read directly from the field.
            selectFormatPanel.add(getFileFormatComboTable(), gcFormatComboBox);
        }

        return this.selectFormatPanel;
    }

    /**
     * Gets the pnl buttons.
     *
     * @return the pnl buttons
     */
    protected SBPanel getPnlButtons() {
        if (buttonsPanel == null) {
            buttonsPanel = new SBPanel();
            buttonsPanel.setLayout(new GridBagLayout());

            // Proceed sits in column 0 with weightx 1.0 and is anchored WEST. Cancel sits in
            // column 1 with zero weight and is anchored EAST, so the two buttons end up at
            // opposite ends of the row.
            final GridBagConstraints gcProceed = new GridBagConstraints();
            gcProceed.insets = new Insets(5, 10, 2, 15);
            gcProceed.gridx = 0;
            gcProceed.weightx = 1.0;
            gcProceed.gridy = 0;
            gcProceed.anchor = GridBagConstraints.WEST;

            final GridBagConstraints gcCancel = new GridBagConstraints();
            gcCancel.insets = new Insets(5, 10, 2, 10);
            gcCancel.gridx = 1;
            gcCancel.weightx = 0;
            gcCancel.gridy = 0;
            gcCancel.anchor = GridBagConstraints.EAST;

            // getProceedButton runs before getCancelButton, but the proceed handler reads
            // btnCancel only when clicked, and by then this method has assigned it.
            buttonsPanel.add(getProceedButton(), gcProceed);
            buttonsPanel.add(getCancelButton(), gcCancel);
        }

        return buttonsPanel;
    }

    /**
     * Gets the button Proceed
     *
     * @return SBI18NButton btnProceed
     */
    private SBI18NButton getProceedButton() {
        if (btnProceed == null) {
            btnProceed = new SBI18NButton();
            btnProceed.setText("INIproceed");
        }
        // The handler extends ThreadedActionListener, which by its name runs the export off the
        // click itself; the shown code does not confirm this.
        btnProceed.addActionListener(new ThreadedActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {

                // initialization
                JFileChooser chooser = new JFileChooser();
                boolean isOverwrite = true;
                boolean success = false;
                boolean exportStatus = false;
                File createdFile;
                String extensionSelected = null;
                // The filter is chosen by matching the combo's displayed label text, not the
                // format key. Because the accept-all filter is turned off, a label matching
                // neither BOL string leaves the chooser with no extension filter at all.
                extensionSelected = getFileFormatComboTable().getLabelTextFromComponent();

                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

                // Show save dialog from within a dialog choice.
                chooser.setDialogType(JFileChooser.SAVE_DIALOG);
                chooser.setDialogTitle("Save As");

                chooser.setAcceptAllFileFilterUsed(false);

                if (extensionSelected != null && extensionSelected.equalsIgnoreCase("BOL - CSV Format")) {
                    String[] arrFileNamesCsv = { "csv" };
                    final FileFilter fileFilterAdv = new FileNameExtensionFilter(".csv", arrFileNamesCsv);
                    chooser.addChoosableFileFilter(fileFilterAdv);
                }

                if (extensionSelected != null && extensionSelected.equalsIgnoreCase("BOL - Fixed Format")) {
                    String[] arrFileNamesTxt = { "txt" };
                    final FileFilter fileFilterTxt = new FileNameExtensionFilter(".txt", arrFileNamesTxt);
                    chooser.addChoosableFileFilter(fileFilterTxt);
                }

                // Every path through the body leaves isOverwrite false. A cancelled dialog never
                // sets it, a refused overwrite sets it false, and a completed write resets it. The
                // save dialog is therefore shown once per click.
                while (isOverwrite) {
                    isOverwrite = false;
                    int returnVal = chooser.showSaveDialog(ExportCollectionInstructionPopup.this);
                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        File selectedFile = chooser.getSelectedFile();

                        // ExportUtils.fetchOutputFile builds the target from the chosen file and
                        // the active extension filter.
                        createdFile = ExportUtils.fetchOutputFile(selectedFile,
                                (FileNameExtensionFilter) chooser.getFileFilter());

                        // Check file existence
                        try {
                            // createNewFile returns false when the file already exists. If it
                            // throws, success also stays false, so an I/O failure here is treated
                            // like an existing file and leads to the overwrite prompt.
                            success = createdFile.createNewFile();

                        } catch (IOException ex) {
                            Logger.getLogger(ExportCollectionInstructionPopup.class.getName())
                                    .log(Level.SEVERE, null, ex);
                        }
                        if (success) {
                            log.logp(Level.FINE, className, "Creating file to export", "File does not exist");
                        } else {
                            log.logp(Level.FINE, className, "Creating file to export", "File already exists");
                            int response = JOptionPane.showConfirmDialog(null,
                                    Internationalizer.getInstance().retrieveValue("PAY_WRNfileOverwrite"),
                                    "Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                            // The prompt uses OK_CANCEL_OPTION, and JOptionPane.YES_OPTION has the
                            // same value as OK_OPTION (0), so pressing OK counts as consent to
                            // overwrite.
                            if (response == JOptionPane.YES_OPTION) // Overwrite
                            {
                                isOverwrite = true;
                            } else {
                                isOverwrite = false;
                            }
                        }
                        // File write process
                        if (success || isOverwrite) {
                            isOverwrite = false;


                            exportStatus = writeToFile(createdFile.getAbsolutePath());

                            // Success message
                            if (exportStatus) {
                                String[] buttonOptions = { "INIok", };
                                SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGfileSaveSuccess", "INIinformation",
                                        0, 1, buttonOptions);
                                // Only a successful export fires the cancel button's action; on
                                // failure the popup stays open with a message.
                                btnCancel.doClick();
                            } else {
                                // A failed write leaves the popup open and shows the
                                // download-failure message, so the user can click Proceed again.
                                setMessage(new SBMessage(0, "gERRDOWNLOADFAIL"));
                            }
                        }
                    }
                }
            }
        });
        return btnProceed;
    }

    /**
     * Writes the instruction data to the given file in the selected format.
     *
     * @param fileName
     *            path of the file chosen by the user
     * @return true if the export succeeded
     */
    private boolean writeToFile(final String fileName) {
        // Returns false instead of throwing. Every exception inside the try is logged and
        // swallowed, including a missing format selection, a failed mapping, a bad cast or a
        // missing first credit transaction.
        File destFile = new File(fileName);
        ExportUtil exUtil = new ExportUtil();
        boolean isFinalReportExport = true;
        boolean isExportSuccess = true;
        // The combo holds FileFormatTO entries added by populateFileFormatCBBox. With nothing
        // selected this is null, and the call to getFileFormatKey inside the try fails and makes
        // the method return false.
        FileFormatTO fileFormatTO = (FileFormatTO) cbxFileFormat.getSelectedItem();

        // The FileWriter opens the destination before mapping starts, so an existing file is
        // already truncated even if the export then fails. try-with-resources closes the writer on
        // every path.
        try (FileWriter fileWriter = new FileWriter(destFile)){
            za.co.sb.payments.common.to.instruction.InstructionCRUDTO instruction = MAPPER.map(instructionCRUDTO);

            // The NIB flag is true only when the feature toggle is on and the first credit
            // transaction's bank code passes the MZ BIC country check. Because of the
            // short-circuit, the credit transactions are not read at all when the toggle is off.
            instruction.setNibVisible(FeatureToggleEnhanced.getInstance()
                    .isFeatureEnabled(PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO)
                    && CollectionsUtils.isBICCountryCode(
                            ((TransactionCRUDTO) instruction.getCreditTransactions().get(0)).getBankCode(), "MZ"));

            // isFinalReportExport is always true here, so ExportUtil is always asked for the
            // final-report form of the export.
            exUtil.exportCollectionData(fileWriter, fileFormatTO.getFileFormatKey(),
                    isFinalReportExport, instruction);

        } catch (Exception ex) {
            isExportSuccess = false;
            Logger.getLogger(ExportCollectionInstructionPopup.class.getName()).log(Level.SEVERE,
					"Problem occurred while exporting the file", ex);
        }
        return isExportSuccess;
    }

    /**
     * Created once, so the buttons panel and the proceed handler's doClick refer to the same
     * button.
     */
    private SBNavButton getCancelButton() {
        if (btnCancel == null) {
            btnCancel = new SBNavButton("CancelId");
            btnCancel.setText("INIcancel");
        }
        return btnCancel;
    }

    /**
     * The only rule checked is that a format is selected: an index below 0 marks the combo in
     * error and returns false. Old messages are cleared and the new list is set only on failure;
     * success returns true without touching the messages.
     */
    public boolean validateScreen(final String action) {
        final List<SBMessage> messageList = new ArrayList<>();
        String[] params;
        // Export to file format
        if (cbxFileFormat.getSelectedIndex()<0) {
            // The translated title of the format panel fills the mandatory-field message, so the
            // error names the field the user sees.
            params = new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIexportFormatTypes") };
            cbxFileFormat.setInError("gERRmandatoryFieldSelection", params);
            messageList.add(new SBMessage(0, "gERRmandatoryFieldSelection", params));
        }
        if (messageList.isEmpty()) {
            return true;
        }
        resetMessage();
        setMessages(messageList);
        return false;
    }

    public void initializeAndLayoutComponents() {
        initialize();
    }

    @Override
    public Object fetchInitializationData() {
        return null;
    }

    /**
     * The fetch result is ignored, and fetchInitializationData returns null anyway. The combo is
     * built purely from constants.
     */
    public void setInitializationDataOnScreen(final Object dataFromFetch) {
        populateFileFormatCBBox();
    }

    /**
     * Method used to populate the file format dropdown with values.
     */
    private void populateFileFormatCBBox() {
        // This cast assumes SBJComboBox keeps a DefaultComboBoxModel. The combo must already
        // exist, which means initialize has run, or this line fails on a null field.
        DefaultComboBoxModel model = (DefaultComboBoxModel) cbxFileFormat.getModel();

        // FILEFORMATTYPES_GLOBAL and ALLFILEFORMATKEYS are parallel arrays matched by index. Entry
        // i pairs key ALLFILEFORMATKEYS[i] with the translated FILEFORMATTYPES_GLOBAL[i], so the
        // key array needs at least as many entries as the type array.
        String[] formatValues = FileExportConstants.FILEFORMATTYPES_GLOBAL;
        Internationalizer internationalizer = Internationalizer.getInstance();
        for (int loopVar = 0; loopVar < formatValues.length; loopVar++) {
            FileFormatTO fileFormatTO = new FileFormatTO();
            fileFormatTO.setFileFormatKey(new StringBuilder(FileExportConstants.ALLFILEFORMATKEYS[loopVar]));
            fileFormatTO.setFileFormatValue(
                    new StringBuilder(internationalizer.retrieveValue(formatValues[loopVar])));
            // Entries are appended without clearing the model, so each further call to
            // setInitializationDataOnScreen adds another full set of formats.
            model.addElement(fileFormatTO);
        }
    }

    /**
     * Gets the file Type List box.
     *
     * @return the file format combo box
     */
    private SBJComboBox getFileFormatComboTable() {
        if (cbxFileFormat == null) {
            cbxFileFormat = new SBJComboBox();
            // Preferred, minimum, maximum and actual size are all set to 150 by 22, which keeps
            // the combo at that size under GridBagLayout with fill NONE.
            cbxFileFormat.setPreferredSize(new Dimension(150, 22));
            cbxFileFormat.setMaximumSize(new Dimension(150, 22));
            cbxFileFormat.setMinimumSize(new Dimension(150, 22));
            cbxFileFormat.setSize(new Dimension(150, 22));
        }
        return this.cbxFileFormat;
    }

    public void notifyAction(final String action) {
    }

    @Override
    public AbstractCRUDTO getCRUDTO() {
        return null;
    }

}
