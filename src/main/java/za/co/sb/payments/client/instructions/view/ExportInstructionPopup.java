/*
 * Builds a Swing popup in which the user picks an export format and saves the current instruction
 * to a file. initializeAndLayoutComponents lays out a format panel above a button panel.
 * setInitializationDataOnScreen fills the format combo box, and setOriginalInstruction supplies
 * the instruction that writeToFile exports. Pressing Proceed opens a save dialog whose default
 * filter follows the combo selection, asks before replacing an existing file, writes through
 * ExportUtil and reports the result. The combo box is created lazily during layout, so layout must
 * run before the combo is populated or an export starts.
 */
package za.co.sb.payments.client.instructions.view;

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
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.FileFormatTO;
import za.co.sb.payments.common.to.instruction.InstructionCRUDTO;
import za.co.sb.payments.common.utils.export.FileExportConstants;
import za.co.sb.payments.common.utils.payments.export.util.ExportUtil;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;

/**
 * Popup screen that exports an instruction to a file in the selected format.
 */
public class ExportInstructionPopup extends SBPanel implements ScreenComponent {

	private SBPanel selectFormatPanel = null;

	private InstructionCRUDTO instructionCRUDTO = null;
	private SBPanel buttonsPanel = null;
	private SBI18NButton btnProceed = null;
	private SBNavButton btnCancel = null;
	/**
	 * Serves as both the logger name and the source class passed to logp in the Proceed handler.
	 */
	private final String className = ExportInstructionPopup.class.getName();

	/** The logger. */
	private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

	// GUI elements
	private SBJComboBox cbxFileFormat = null;

	/**
	 * Static, so every popup shares the same filter objects. The Proceed handler compares combo
	 * index 0 against this filter to choose the dialog's default.
	 */
	private final static FileFilter CSV_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIcommaDelimited"), "csv");
	private final static FileFilter TAB_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIfixedLength"), "txt");

	/**
	 * Instantiates a new export instruction popup.
	 */
	public ExportInstructionPopup() {
		super();
	}

	public void setOriginalInstruction(za.co.sb.payments.instructionservice.to.InstructionCRUDTO inputInstructionCRUDTO){
		// Converts the service-side transfer object into the common InstructionCRUDTO that
		// writeToFile exports. If this is never called, the field stays null, and the export runs
		// with a null instruction and final-report mode off.
		this.instructionCRUDTO = (InstructionCRUDTO)DozerMapper.map(inputInstructionCRUDTO, InstructionCRUDTO.class);
	}

	protected void initialize() {
		// Places the format panel in row 0 and the buttons in row 1. The button row fills both
		// directions and takes all horizontal weight.
		GridBagConstraints selectExportFormat = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0);
		GridBagConstraints buttonsPanelConstraints = new GridBagConstraints();
		buttonsPanelConstraints.insets = new Insets(10, 5, 5, 5);
		buttonsPanelConstraints.gridx = 0;
		buttonsPanelConstraints.weightx = 1.0;
		buttonsPanelConstraints.gridy = 1;
		buttonsPanelConstraints.fill = GridBagConstraints.BOTH;

		setLayout(new GridBagLayout());
		this.add(getSelectFormatPanel(), selectExportFormat);
		this.add(getPnlButtons(), buttonsPanelConstraints);
	}

	public SBPanel getSelectFormatPanel() {
		if(selectFormatPanel == null){
			selectFormatPanel = new SBPanel();
			selectFormatPanel.setLayout(new GridBagLayout());
			selectFormatPanel.setBorder(new SBI18NMandatoryTitledBorder("PAY_INIexportFormatTypes"));

			GridBagConstraints gcFormatLabel = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0);
			// The 40-pixel bottom inset leaves space below the combo box inside the titled border.
			GridBagConstraints gcFormatComboBox = new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 40, 0), 0, 0);

			selectFormatPanel.add(new SBI18NLabel("PAY_INIselectExportFormat"), gcFormatLabel);
			selectFormatPanel.add(getFileFormatComboTable(), gcFormatComboBox);
		}

		return selectFormatPanel;
	}

	protected SBPanel getPnlButtons() {
		if (buttonsPanel == null) {
			buttonsPanel = new SBPanel();
			buttonsPanel.setLayout(new GridBagLayout());

			GridBagConstraints proceedConstraints = new GridBagConstraints();
			proceedConstraints.insets = new Insets(5, 10, 2, 15);
			proceedConstraints.gridx = 0;
			proceedConstraints.weightx = 1.0;
			proceedConstraints.gridy = 0;
			proceedConstraints.anchor = GridBagConstraints.WEST;

			GridBagConstraints cancelConstraints = new GridBagConstraints();
			cancelConstraints.insets = new Insets(5, 10, 2, 10);
			cancelConstraints.gridx = 1;
			cancelConstraints.weightx = 0.0;
			cancelConstraints.gridy = 0;
			cancelConstraints.anchor = GridBagConstraints.EAST;

			buttonsPanel.add(getProceedButton(), proceedConstraints);
			buttonsPanel.add(getCancelButton(), cancelConstraints);
		}
		return buttonsPanel;
	}

	private SBI18NButton getProceedButton() {
		if (btnProceed == null) {
			btnProceed = new SBI18NButton();
			btnProceed.setText("INIproceed");
		}
		btnProceed.addActionListener(new ThreadedActionListener() {

			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				
				JFileChooser chooser = new JFileChooser();
				boolean isOverwrite = true;
				boolean success = false;
				boolean exportStatus = false;
				
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
				chooser.setDialogTitle("Save As");
				chooser.setAcceptAllFileFilterUsed(false);

				// Set filters
				chooser.addChoosableFileFilter(CSV_FILTER);
				chooser.addChoosableFileFilter(TAB_FILTER);

				// Index 0 defaults the dialog to the CSV filter. Any other index defaults it to
				// the text filter, including -1 when nothing is selected.
				int formatIndex = cbxFileFormat.getSelectedIndex();
				if (formatIndex == 0) {
					chooser.setFileFilter(CSV_FILTER);
				} else {
					chooser.setFileFilter(TAB_FILTER);
				}

				// Each pass clears the flag first, so cancelling the dialog ends the loop. Every
				// branch below leaves the flag false by the end of the pass.
				while (isOverwrite) {
					isOverwrite = false;
					if (chooser.showSaveDialog(ExportInstructionPopup.this) == JFileChooser.APPROVE_OPTION) {
						File selectedFile = chooser.getSelectedFile();
						// The resolved file depends on both the chosen file and the active filter.
						// The cast holds because the chooser offers only the two extension
						// filters, since the accept-all filter is disabled.
						File createdFile = ExportUtils.fetchOutputFile(selectedFile, (FileNameExtensionFilter) chooser.getFileFilter());
						try {
							// createNewFile returns false when the file already exists. An
							// IOException also leaves success false, so both cases lead to the
							// overwrite prompt.
							success = createdFile.createNewFile();
						} catch(IOException ex ){
							Logger.getLogger(ExportInstructionPopup.class.getName()).log(
								Level.SEVERE, null, ex);
						}
						if (success) {
							log.logp(Level.FINE, className, "Creating file to export", "File does not exist");
						} else {
							log.logp(Level.FINE, className, "Creating file to export", "File already exists");
							// Here OK sets isOverwrite to mean "write over the existing file"; any
							// other response leaves the file untouched and ends the loop.
							int response = JOptionPane.showConfirmDialog (null, Internationalizer.getInstance().retrieveValue("PAY_WRNfileOverwrite"),"Confirm Overwrite",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
							if(response == JOptionPane.OK_OPTION){
								isOverwrite = true;
							} else{
								isOverwrite = false;
							}
						}
						// Writes when the file was newly created or the user confirmed the
						// overwrite. Clearing the flag first makes this write the last step of the
						// loop.
						if(success || isOverwrite){
							isOverwrite = false;
							exportStatus = writeToFile(createdFile.getAbsolutePath());
							if(exportStatus){
								// Success is reported here. A failed export is logged by
								// writeToFile and reported below.
								SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGfileSaveSuccess", "INIinformation", 0, 1, new String[]{"INIok"});
							} else {
								SBI18NDisplayDialog.showI18NErrorDialog(ExportInstructionPopup.this, "gERRDOWNLOADFAIL", "INIerror");
							}
						}
					}
				}
			}
		});
		return btnProceed;
	}
	
	/**
	 * Returns true only if exportData completes and the writer then closes without an IOException.
	 * On an export failure it also deletes the partly written file.
	 */
	private boolean writeToFile(String fileName){
		
		File destFile = new File(fileName);
		FileWriter fileWriter = null;
		ExportUtil exUtil = new ExportUtil();
		boolean isFinalReportExport = false;
		boolean isExportSuccess = false;

		if (instructionCRUDTO != null) {
			// Status codes IS, IF and PR switch the export into final-report mode. Any other code,
			// or no instruction at all, leaves it off.
			if (instructionCRUDTO.getStatusCode().equals("IS") || instructionCRUDTO.getStatusCode().equals("IF")|| instructionCRUDTO.getStatusCode().equals("PR")) {
				isFinalReportExport = true;
			}
		}
		FileFormatTO fileFormatTO = null;
		// The value passed to exportData is the localized name stored by populateFileFormatCBBox.
		// With no selection, the null item fails inside the try, so the method returns false.
		fileFormatTO = (FileFormatTO) cbxFileFormat.getSelectedItem();
		try {
			fileWriter = new FileWriter(destFile);
			exUtil.exportData(fileWriter, fileFormatTO.getFileFormatValue(), isFinalReportExport, instructionCRUDTO);
			isExportSuccess = true;
		}catch(Exception ex){
			isExportSuccess = false;
			Logger.getLogger(ExportInstructionPopup.class.getName()).log(Level.SEVERE, "Problem occurred while exporting the file",ex);
			// Closing before delete lets the file be removed while no stream is open on it.
			// Nulling the writer stops the finally block from closing it a second time.
			try {
				// Remove the partially written file
				if (fileWriter != null) {
					fileWriter.close();
					fileWriter = null;
					destFile.delete();
				}
			} catch (IOException ioe) {
				Logger.getLogger(ExportInstructionPopup.class.getName()).log(Level.SEVERE, "Problem occurred while exporting the file",ioe);
			}
		}finally{
			// On the success path this close flushes the buffered output. A close failure
			// therefore turns the result into false, because the file may be incomplete.
			if (fileWriter != null) {
			   try {
			   	 fileWriter.close();
			   	 fileWriter = null;
			   } catch (IOException ioe) {
			   	 Logger.getLogger(ExportInstructionPopup.class.getName()).log(Level.SEVERE, "Problem occurred while exporting the file",ioe);
			   	 isExportSuccess = false;
			   }
			}
		}
		return isExportSuccess;
	}

	private SBNavButton getCancelButton() {
		if (btnCancel == null) {
			btnCancel = new SBNavButton("Cancel");
			btnCancel.setText("INIcancel");

		}
		return btnCancel;
	}

	@Override
	public void initializeScreen() {
	}

	/**
	 * Validates that an export format has been selected.
	 */
	public boolean validateScreen(String action) {
		// Index -1 means no format is chosen. The combo is then marked in error, using the
		// translated format-types label as the message parameter.
		List<SBMessage> messageList = new ArrayList<SBMessage>();
		if (cbxFileFormat.getSelectedIndex() < 0) {
			String[] params =  {Internationalizer.getInstance().retrieveValue("PAY_INIexportFormatTypes")};
			cbxFileFormat.setInError("gERRmandatoryFieldSelection", params);
			messageList.add(new SBMessage(0, "gERRmandatoryFieldSelection", params));
		}
	    // Existing messages are reset before the new list is shown, so only this validation's
	    // errors remain.
	    if(messageList.size() == 0){
			return true;
		}else{
			resetMessage();
			setMessages(messageList);
			return false;
		}
	}

	public void notifyAction(String inputString) {
	}

	public void notifyReturn(String inputString) {
	}

	public void initializeAndLayoutComponents() {
		initialize();
	}

	/**
	 * Returns null. setInitializationDataOnScreen ignores its argument and builds the combo
	 * contents itself.
	 */
	@Override
	public Object fetchInitializationData() {
		return null;
	}

	public void setInitializationDataOnScreen(Object dataFromFetch) {
		// Relies on initializeAndLayoutComponents having created cbxFileFormat, because population
		// reads its model directly.
		populateFileFormatCBBox();
	}

	@Override
	public void setupForNotifyReturn(String prevActionDesc) {

	}

	@Override
	public Object fetchNotifyReturnData(String actionDesc) {
		return null;
	}

	@Override
	public void setNotifyReturnDataOnScreen(String actionDesc, Object dataFromFetch) {

	}

	private void populateFileFormatCBBox() {

		// Populate the file format types
	    DefaultComboBoxModel model = (DefaultComboBoxModel)cbxFileFormat.getModel();

	    FileFormatTO fileFormatTO = null;
	    // Formats are paired by position: display names come from FILEFORMATTYPES_GLOBAL, and keys
	    // come from the last three entries of ALLFILEFORMATKEYS.
	    String[] formatValues = FileExportConstants.FILEFORMATTYPES_GLOBAL;
	    int fileFormatKeysLen = FileExportConstants.ALLFILEFORMATKEYS.length;

	    Internationalizer internationalizer = Internationalizer.getInstance();

	    // The keys for the global formats are taken from the last three entries of ALLFILEFORMATKEYS
	    for(int i=0; i<formatValues.length; i++) {
	    	fileFormatTO = new FileFormatTO();
	    	// The key index is fileFormatKeysLen + i - 3. With seven keys, i = 0, 1 and 2 map to
	    	// indexes 4, 5 and 6. So this needs at most three global format names and at least
	    	// three keys.
	    	fileFormatTO.setFileFormatKey(new StringBuilder(FileExportConstants.ALLFILEFORMATKEYS[fileFormatKeysLen+i-3]));
	    	fileFormatTO.setFileFormatValue(new StringBuilder(internationalizer.retrieveValue(formatValues[i])));
	    	// Entries are appended to the existing model, so each call adds another full set.
	    	model.addElement(fileFormatTO);
	    }
	}

	private SBJComboBox getFileFormatComboTable() {
		if (cbxFileFormat == null) {
			cbxFileFormat = new SBJComboBox();
			// All four size setters use 150 by 22, so the combo keeps a fixed width under the NONE
			// fill set by its constraints.
			cbxFileFormat.setPreferredSize(new Dimension(150, 22));
			cbxFileFormat.setMaximumSize(new Dimension(150, 22));
			cbxFileFormat.setMinimumSize(new Dimension(150, 22));
			cbxFileFormat.setSize(new Dimension(150, 22));
		}
		return cbxFileFormat;
	}

	@Override
	public AbstractCRUDTO getCRUDTO() {
		return null;
	}

	public void setCRUDTO(TransferObject inputTOObject) {

	}
}
