/*
 * Shows a panel where the user picks an export file format and an ascending or descending sort
 * order, then writes an instruction group's audit trail to a file they choose.
 * initializeAndLayoutComponents builds the widgets through lazy getters, and
 * setInitializationDataOnScreen then fills the format combo. That order matters because the combo
 * is only created during layout. setBatchReportTO must supply the data before Proceed is pressed.
 * Proceed runs a save dialog with overwrite confirmation, then createExportFile sorts the audits
 * and hands them to an Exporter with a CSV or TAB delimiter.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.InstructionGroupDetailsTO;
import za.co.sb.payments.common.utils.export.FileExportConstants;
import za.co.sb.payments.common.utils.payments.export.util.FileFormat;
import za.co.sb.payments.common.utils.payments.export.util.batch.AuditTrailExporter;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportStrategyImpl;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.common.utils.payments.export.util.batch.Exporter;
import za.co.sb.payments.common.utils.payments.export.util.batch.IExportStrategy;

public class ExportAuditTrailPopup extends SBPanel implements ScreenComponent{

	private static final long serialVersionUID = 920705190170026031L;

	/**
	 * Shared instance used by createExportFile to resolve template and format labels;
	 * populateFileFormatCBBox fetches its own local reference instead.
	 */
	private Internationalizer internationalizer = Internationalizer.getInstance();
	private SBPanel selectFormatPanel = null;
	private SBPanel selectOrderPanel = null;
	private SBPanel buttonsPanel = null;
	private SBI18NButton btnProceed = null;
	private SBNavButton btnCancel = null;
	private SBI18NRadioButton ascButton = null;
	private SBI18NRadioButton descButton;
	/**
	 * Holds both sort radio buttons so selecting one deselects the other; createExportFile only
	 * checks whether ascending is selected.
	 */
	private ButtonGroup sortGroup = new ButtonGroup();
	private final String className = ExportAuditTrailPopup.class.getName();
	private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);;

	private SBJComboBox cbxFileFormat = null;
	
	/**
	 * Audit data exported by Proceed, held in the common-package type that the exporter classes
	 * take; stays null until setBatchReportTO is called.
	 */
	private InstructionGroupDetailsTO batchReportTO = null;
	
    /**
     * Both filters are built once when the class loads, so their labels use whatever language the
     * Internationalizer holds at that moment.
     */
    private static final FileFilter CSV_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIcommaDelimited"), "csv");
    private static final FileFilter TAB_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIfixedLength"), "txt");

	public void setBatchReportTO(
			za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO instructionGroupDetailsTO) {
		// Converts the service-layer transfer object into the common-package
		// InstructionGroupDetailsTO through the Dozer mapper, so later exports work on the mapped
		// object.
		this.batchReportTO = (InstructionGroupDetailsTO) DozerMapper.map(instructionGroupDetailsTO, InstructionGroupDetailsTO.class);
	}

	protected void initialize() {
		// Lays out three stacked rows in one column: format selection, sort options and the button
		// bar.
		setLayout(new GridBagLayout());

		// Format row gets half the vertical weight and no padding, so spare height goes mostly to
		// the sort-options row below it.
		GridBagConstraints selectExportFormat = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0);
		add(getSelectFormatPanel(), selectExportFormat);

		// Sort row takes full weight in both directions plus 30 pixels of internal padding, making
		// it the largest area.
		add(getSelectOrderPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 30, 30));

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new java.awt.Insets(10, 5, 5, 5);
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.weightx = 1.0D;
		// Button row has no vertical weight, so it keeps its preferred height at the bottom.
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;

		add(getPnlButtons(), gridBagConstraints1);
	}

	public SBPanel getSelectFormatPanel() {
		if (selectFormatPanel == null) {
			// Wraps the format combo in a helper-built grid-bag panel that stretches horizontally;
			// the combo's fixed size set in getFileFormatComboTable keeps it from growing.
			selectFormatPanel = (SBPanel) new FluentGridBagHelper(new SBPanel()).weightX(1.0F).insets(10, 10, 0, 10).add(getFileFormatComboTable()).getPanel();
			selectFormatPanel.setBorder(new SBI18NMandatoryTitledBorder("PAY_INIexportFormatTypes"));
		}
		return selectFormatPanel;
	}

	public SBPanel getSelectOrderPanel() {
		if (selectOrderPanel == null) {
			selectOrderPanel = new SBPanel(new BorderLayout());
			selectOrderPanel.setBorder(new SBI18NMandatoryTitledBorder(BorderFactory.createEtchedBorder(), "PAY_INIselectSortOptions"));
						
			SBPanel buttonPanel = new SBPanel(new GridBagLayout());
			buttonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "PAY_INIsortOrder")));

			buttonPanel.add(getAscButton(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			buttonPanel.add(getDescButton(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			selectOrderPanel.add(buttonPanel, BorderLayout.CENTER);
		}
		return selectOrderPanel;
	}

	private SBI18NRadioButton getAscButton() {
		if (ascButton == null) {
			ascButton = new SBI18NRadioButton("PAY_INIascending");
			sortGroup.add(ascButton);
			// Ascending is preselected, so the group always has a selection and createExportFile
			// falls back to descending only when the user picks it.
			ascButton.setSelected(true);
		}
		return ascButton;
	}

	private SBI18NRadioButton getDescButton() {
		if (descButton == null) {
			descButton = new SBI18NRadioButton("PAY_INIdescending");
			sortGroup.add(descButton);
		}
		return descButton;
	}

	protected SBPanel getPnlButtons() {
		if (buttonsPanel == null) {
			buttonsPanel = new SBPanel();
			buttonsPanel.setLayout(new GridBagLayout());
			
			java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
			// Proceed sits at the left of the bar and takes all spare width, pushing Cancel to the
			// right edge.
			gridBagConstraints2.insets = new java.awt.Insets(5, 10, 2, 15);
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
			
			java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
			gridBagConstraints3.insets = new java.awt.Insets(5, 10, 2, 10);
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.weightx = 0.0D;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        
			buttonsPanel.add(getProceedButton(), gridBagConstraints2);
			buttonsPanel.add(getCancelButton(), gridBagConstraints3);
		}

		return buttonsPanel;
	}

	private SBI18NButton getProceedButton() {
		if (btnProceed == null) {
			btnProceed = new SBI18NButton();
			btnProceed.setText("INIproceed");
		}

		// The listener is registered outside the null check; getPnlButtons calls this getter only
		// while first building its panel. ThreadedActionListener is the base class used for the
		// handler.
		btnProceed.addActionListener(new ThreadedActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {

				JFileChooser chooser = new JFileChooser();
	            // Starts true so the loop body runs at least once; it is cleared at the top of
	            // each pass and set again only when the user confirms overwriting an existing
	            // file.
	            boolean isOverwrite = true;
	            boolean success = false;
	            boolean exportStatus = false;

	            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
	            chooser.setDialogTitle("Save As");

	            // Without the accept-all filter, getFileFilter always returns one of the two
	            // extension filters, which the cast at the call to fetchOutputFile relies on.
	            chooser.setAcceptAllFileFilterUsed(false);
	            
	            // extension check
	            chooser.addChoosableFileFilter(CSV_FILTER);
	            chooser.addChoosableFileFilter(TAB_FILTER);
	                                   	                                   
	            // Preselects a filter from the combo position: index 0 gives CSV, any other index,
	            // including -1 for no selection, gives TAB.
	            int formatIndex = cbxFileFormat.getSelectedIndex();
	            if (formatIndex == 0) {
	                chooser.setFileFilter(CSV_FILTER);
	            } else {
	                chooser.setFileFilter(TAB_FILTER);
	            }
	            
	            while (isOverwrite) //loop until the overwrite operations are completed
	            {
	                isOverwrite = false;
	                // Any result other than approve, such as cancel or close, skips the body and
	                // the loop ends because isOverwrite is already false.
	                int state = chooser.showSaveDialog(ExportAuditTrailPopup.this); //get the state of the operation

	                if (state == JFileChooser.APPROVE_OPTION) {
	                    File selectedFile = chooser.getSelectedFile();
	                    // ExportUtils derives the output file from the chosen name and the active
	                    // extension filter.
	                    File createdFile = ExportUtils.fetchOutputFile(selectedFile, (FileNameExtensionFilter)chooser.getFileFilter());
	                    
	                    try {
	                        // createNewFile returns false when the file already exists; if it
	                        // throws, success also stays false, so an I/O error is handled as an
	                        // existing file and leads to the overwrite prompt.
	                        success = createdFile.createNewFile();
	                    } catch (IOException ex) {
	                        Logger.getLogger(ExportBatchInstructionPopup.class.getName()).
	                                log(Level.SEVERE, null, ex);
	                    }

	                    if (success) {
	                        log.logp(Level.FINE, className, "Creating file to export", "File does not exist");
	                    } else {
	                        log.logp(Level.FINE, className, "Creating file to export", "File already exists");

	                        // Asks before replacing an existing file; OK sets isOverwrite so the
	                        // export block below runs, anything else leaves it false and nothing
	                        // is written.
	                        int response = JOptionPane.showConfirmDialog(null, //Must be a null parent
	                                Internationalizer.getInstance().retrieveValue("PAY_INIfileOverwrite"), //Dialog box message
	                                "Confirm Overwrite", //Window title
	                                JOptionPane.OK_CANCEL_OPTION,
	                                JOptionPane.QUESTION_MESSAGE);

	                        if (response == JOptionPane.OK_OPTION) //If the USER selects OK option then overwrite file
	                        {
	                            isOverwrite = true;
	                        } else {
	                            isOverwrite = false;
	                        }
	                    }

	                    if (success || isOverwrite) {
	                        // Cleared before exporting so the loop ends after this pass whatever
	                        // the export result.
	                        isOverwrite = false;
	                        exportStatus = createExportFile(createdFile.getAbsolutePath());  // Where Export process logic to be done

	                        if (exportStatus) {
	                            SBMessage message = new SBMessage(1,
                                        "PAY_MSGauditTrailOwnTransferSuccess", new String[]{createdFile.getAbsolutePath()});
	                            SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIinformation", 0, 1, new String[]{"INIok"});
	                        } else {
	                            // Only a file this handler created is deleted on failure; a file
	                            // the user agreed to overwrite is left where it is.
	                            if (success) {
	                                createdFile.delete();
	                            }
	                            SBI18NDisplayDialog.showI18NErrorDialog(ExportAuditTrailPopup.this, "gERRDOWNLOADFAIL", "INIerror");
	                        }
	                    }
	                }
	            }			            
			}
		});

		return btnProceed;
	}

	private SBNavButton getCancelButton() {
		if (btnCancel == null) {
			btnCancel = new SBNavButton("Cancel");
			btnCancel.setText("INIcancel");
		}
		return btnCancel;
	}

	private void populateFileFormatCBBox() {
		String[] formatValues;
		formatValues = FileExportConstants.FILEFORMATTYPES_GLOBAL;
		FileFormat fileFormatTO;
		Internationalizer internationalizer = Internationalizer.getInstance();
		for (int index = 0; index < formatValues.length; index++) {
			fileFormatTO = new FileFormat();
			// FILEFORMATTYPES_GLOBAL and ALLFILEFORMATKEYS are read at the same index, so the key
			// array must be at least as long as the label array. Each call appends items, so
			// calling this twice duplicates every entry.
			fileFormatTO.setFileFormatKey(new StringBuilder(FileExportConstants.ALLFILEFORMATKEYS[index]));
			fileFormatTO.setFileFormatValue(new StringBuilder(internationalizer.retrieveValue(formatValues[index])));
			cbxFileFormat.addItem(fileFormatTO);
		}
	}

	private void populateCustomTemplateCBBox() {
	}

	private SBJComboBox getFileFormatComboTable() {
		if (cbxFileFormat == null) {
			cbxFileFormat = new SBJComboBox();
			// All four size setters use 150 by 22 so the layout cannot stretch or shrink the
			// combo.
			cbxFileFormat.setPreferredSize(new Dimension(150, 22));
			cbxFileFormat.setMaximumSize(new Dimension(150, 22));
			cbxFileFormat.setMinimumSize(new Dimension(150, 22));
			cbxFileFormat.setSize(new Dimension(150, 22));
		}
		return cbxFileFormat;
	}

	private boolean createExportFile(String fileName) {

		// Starts true and turns false only when the catch block runs, so any exception during
		// sorting or exporting, including a null batchReportTO or no selected format, reports
		// failure.
		boolean isExportSuccess = true;
		Exporter.SortOrder order = null;

		if (getAscButton().isSelected()) {
			order = Exporter.SortOrder.ASCENDING;

		} else {
			order = Exporter.SortOrder.DESCENDING;
		}

		FileFormat fileFormatTO = null;
		fileFormatTO = (FileFormat) cbxFileFormat.getSelectedItem();

		IExportStrategy exportStrategy = null;
		try {
			// Sorts the list returned by getInstructionAudits with the chosen order before
			// exporting, so the order on batchReportTO itself changes too.
			Collections.sort(batchReportTO.getInstructionAudits(), new AuditTrailExporter.InstructionAuditComparator(order));

			String templateName = internationalizer.retrieveValue("PAY_INIauditTrailTemplate");

			ExportStrategyImpl impl;

			// The delimiter depends on comparing the selected item's displayed label, ignoring
			// case, with the translated CSV format name, not on the combo index that chose the
			// dialog filter. Any other label gives TAB.
			if (fileFormatTO.getFileFormatValue().toString().equalsIgnoreCase(internationalizer.retrieveValue("PAY_INInbolCsvFormat"))) {
				impl = new ExportStrategyImpl(batchReportTO, fileName, Exporter.DelimiterType.CSV, order, templateName);

			} else {
				impl = new ExportStrategyImpl(batchReportTO, fileName, Exporter.DelimiterType.TAB, order, templateName);
			}

			// Runs the whole export synchronously and returns only after the file is written or an
			// exception is thrown.
			new Exporter(impl).doExport();

		} catch (Exception ex) {
			Logger.getLogger(ExportBatchInstructionPopup.class.getName()).
					log(Level.SEVERE, "Problem occurred while exporting the file", ex);
			isExportSuccess = false;
		}

		return isExportSuccess;

	}

	@Override
	public boolean validateScreen(String arg0) {
		boolean isComplete = true;
		List<SBMessage> messageList = new ArrayList<SBMessage>();

		// An index below zero means no format is selected; the combo is marked in error and the
		// same message is queued for the screen.
		if (cbxFileFormat.getSelectedIndex() < 0) {
			java.lang.String[] placeHolders = {Internationalizer.getInstance().retrieveValue("PAY_INIexportFormatTypes")};
			cbxFileFormat.setInError("gERRmandatoryFieldSelection", placeHolders);
			messageList.add(new SBMessage(0, "gERRmandatoryFieldSelection", placeHolders));
		}
		
		// Any queued message clears earlier screen messages, shows the new ones and returns false;
		// with no messages the screen is valid.
		if (messageList.size() == 0)
			isComplete = true;
		else {
			resetMessage();
			setMessages(messageList);
			isComplete = false;
		}

		return isComplete;
	}
	
	@Override
	public Object fetchInitializationData() {
		return null;
	}

	@Override
	public void initializeAndLayoutComponents() {
		initialize();
	}

	@Override
	public void notifyAction(String arg0) {

	}

	@Override
	public void setInitializationDataOnScreen(Object arg0) {
		// Needs cbxFileFormat to exist already, so initializeAndLayoutComponents must run first or
		// populateFileFormatCBBox fails on a null combo.
		populateFileFormatCBBox();
		populateCustomTemplateCBBox();
	}
}
