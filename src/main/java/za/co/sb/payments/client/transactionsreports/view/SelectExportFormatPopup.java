/*
 * A Swing panel that lets the user choose how a query's vet or unpaid transactions are exported,
 * then writes the export file. The query must be set through setTransactionQueryListTO first.
 * fetchInitializationData loads the export list for that query, initializeAndLayoutComponents
 * builds the controls and applies the report-type rules, and setInitializationDataOnScreen then
 * enables legacy buttons and fills the template combo, which needs those controls to exist.
 * Pressing Export asks for a target file, then runs one of three writers: a legacy server
 * download, a file-mapper template download, or local formatting through ExportUtil. Which one
 * runs is decided by selectedLegacyType and by whether customTemplateRad is selected.
 */
package za.co.sb.payments.client.transactionsreports.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.cashmanutils.client_utils.Gap;
import za.co.sb.cashmanutils.client_utils.GridBagHelper;
import za.co.sb.cashmanutils.common_utils.legacy.export.LegacyExportType;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.client.model.FileMapperUsageConstants;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.download.entity.DownloadState;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.internationalizer.UnableToFindInternationalizationKeyException;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.filemapper.to.FileMapperExportResultTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.FileFormatTO;
import za.co.sb.payments.common.utils.export.FileExportConstants;
import za.co.sb.payments.common.utils.payments.export.util.ExportUtil;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.common.utils.transactionsreports.FormatResolver;
import za.co.sb.payments.transactionsreportsservice.to.CreditTransactionTO;
import za.co.sb.payments.transactionsreportsservice.to.FileMapperExportTransactionTO;
import za.co.sb.payments.transactionsreportsservice.to.LegacyExportTransactionQueryTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionExportListTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionExportTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionPKTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionQueryListTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionsQueryTO;

/**
 *
 * Popup for choosing the format in which the selected transactions are exported
 *
 */
public class SelectExportFormatPopup extends SBPanel implements ScreenComponent {

	private static final long serialVersionUID = -483796698814749031L;

	/** the Export Button */
	private SBI18NButton btnExport = null;

	/** the cancel button */
	private SBNavButton btnCancel = null;

	/** label for the file format panel */
	private SBI18NLabel lblSelectExportFormat = null;

	// ======================================================
	// RadioButton Elements
	// ======================================================
	/**
	 * for bank format
	 */
	private SBI18NRadioButton bankFormatRad = null;

	/**
	 * for achFormat type
	 */
	private SBI18NRadioButton achFormatRad = null;

	/**
	 * for NBOL format
	 */
	private SBI18NRadioButton nBOLFormatRad = null;

	/**
	 * for custom template export
	 */
	private SBI18NRadioButton customTemplateRad;

	/**
	 * ComboboxFile format
	 */
	private SBJComboBox cbxFileFormat = null;

	/**
	 * ComboboxTemplate for custom file export
	 */
	private SBJComboBox cbxCustomTemplate;

	/** file select panel */
	private SBPanel selectFormatTypePanel = null;

	/** this panel will contain the Export and cancel buttons */
	private SBPanel buttonPanel = null;

	/**
	 * Lazily built panel holding the file-format combo; writeToFile reads the chosen format from
	 * that combo.
	 */
	private SBPanel selectExportFormatPanel = null;

	/**
	 * this transferobject is the container that hold the filter and the to and the tos of all the transaction data that need to be displayed
	 */
	private TransactionExportListTO transactionExportListTO = null;

	/**
	 * Query the screen is built for. Its report type, service level, dates and transaction list
	 * drive the layout rules, the legacy file name and all three export paths. It is dereferenced
	 * without null checks, so it must be set before layout or fetchInitializationData.
	 */
	private TransactionQueryListTO transactionQueryListTO = null;

	/** class name used in log records **/
	private final String className = SelectExportFormatPopup.class.getName();
	/** logger */
	private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(SelectExportFormatPopup.class.getName());

	private String serviceLevelParam = null;

	/**
	 * Each code gets a disabled radio button. The code is also that button's action command and
	 * the key into legacyFormats and legacyFormatsControls.
	 */
	private static final String[] LEGACY_FORMATS = { "SSVS", "BEFT", "NAEDOS" };

	/**
	 * Set by the shared radio listener from the clicked button's action command. Non-legacy
	 * buttons use "" as their command, which is not a key, so the lookup yields null and
	 * isLegacyExport becomes false.
	 */
	private LegacyExportType selectedLegacyType;
	/**
	 * Legacy type per code, looked up on every radio click.
	 */
	private Map<String, LegacyExportType> legacyFormats = new HashMap<>();
	/**
	 * Radio button per code, used by setInitializationDataOnScreen to enable the formats the
	 * server lists.
	 */
	private Map<String, AbstractButton> legacyFormatsControls = new HashMap<>();

	// *******constants for report type
	private static final String REPORT_UNPAID = "UNPAID";
	private static final String REPORT_VET = "VET";
	
	/**
	 * Read once when the panel is constructed and passed to every ExportUtil created in
	 * writeToFile.
	 */
	private boolean mozFeatureEnabled = FeatureToggleEnhanced.getInstance().isFeatureEnabled(PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO);
	
	/**
	 * Builds the panels, fills the file-format combo, then applies selection rules in order, so
	 * later checks override earlier ones. Example: for UNPAID with service level Naedo and no
	 * country flag, NBOL is selected and bank and ACB are disabled. The Naedo check then
	 * re-enables ACB.
	 */
	public void initializeAndLayoutComponents() {
		initialize();
		populateFileFormatCBBox();

		// controls the visibility of formate raio button

		if ( (transactionQueryListTO.getReportType()).equalsIgnoreCase(REPORT_UNPAID)) {
			nBOLFormatRad.setSelected(true);
		}
		if ( (transactionQueryListTO.getReportType()).equalsIgnoreCase(REPORT_VET)) {
			achFormatRad.setSelected(true);
		}

		// Unpaid reports without the country flag leave NBOL as the only enabled plain format.
		if ( (transactionQueryListTO.getReportType()).equalsIgnoreCase(REPORT_UNPAID) && !transactionQueryListTO.getCountryFlag()) {

			bankFormatRad.setEnabled(false);
			achFormatRad.setEnabled(false);
			nBOLFormatRad.setSelected(true);
		}

		// Normal-service vet reports cannot use ACB, so NBOL replaces the ACB selection made just
		// above.
		if (transactionQueryListTO.getServiceLevel().equalsIgnoreCase("Normal") && (transactionQueryListTO.getReportType()).equalsIgnoreCase(REPORT_VET)) {
			achFormatRad.setEnabled(false);
			nBOLFormatRad.setSelected(true);
		}

		// Naedo unpaid reports re-enable ACB even when the country-flag check disabled it.
		if (transactionQueryListTO.getServiceLevel().equalsIgnoreCase("Naedo") && (transactionQueryListTO.getReportType()).equalsIgnoreCase(REPORT_UNPAID)) {
			bankFormatRad.setEnabled(false);
			achFormatRad.setEnabled(true);
			nBOLFormatRad.setSelected(false);
		}

	}

	/**
	 * this method will initilize the components
	 *
	 */
	private void initialize() {
		// Stacks three parts vertically: the format-type radio panel, the file-format combo panel
		// and the button row.
		this.setLayout(new GridBagLayout());
		GridBagHelper gh = new GridBagHelper();

		this.add(getSelectFormatTypePnl(), gh.align(GridBagConstraints.NORTHWEST).insets(new Insets(5, 5, 5, 5)).fill(GridBagConstraints.BOTH)
				.expandW());

		gh.nextRow();

		this.add(getSelctExportTypePnl(), gh.insets(new Insets(20, 5, 5, 5)).fill(GridBagConstraints.HORIZONTAL).expandW());

		gh.nextRow();

		this.add(getBtnPanel(), gh.nextRow().insets(new Insets(20, 5, 5, 5)));

		this.setVisible(true);

	}

	/**
	 * this method will the export selected file type panel
	 *
	 * @return this panel will contain the label[selected file type]
	 */
	private SBPanel getSelectFormatTypePnl() {
		// Built once and cached. Every radio button joins one ButtonGroup, so only one format can
		// be chosen at a time.
		if (selectFormatTypePanel == null) {

			GridBagHelper gh1 = new GridBagHelper();
			selectFormatTypePanel = new SBPanel(new GridBagLayout());
			selectFormatTypePanel.setBorder(new SBI18NMandatoryTitledBorder("PAY_INIselectFormat"));

			selectFormatTypePanel.add(new Gap(5), gh1.nextCol());

			gh1.nextRow();

			lblSelectExportFormat = new SBI18NLabel("PAY_INIselectFormatText");
			selectFormatTypePanel.add(lblSelectExportFormat, gh1.align(GridBagConstraints.NORTHWEST).align(GridBagConstraints.FIRST_LINE_START)
					.insets(new Insets(0, 5, 0, 5)));
			selectFormatTypePanel.add(new Gap(5), gh1.nextCol());
			gh1.nextRow();
			/* addition of radio button */
			ButtonGroup buttonGroup = new ButtonGroup();

			final String reportType = transactionQueryListTO.getReportType();
			nBOLFormatRad = new SBI18NRadioButton("PAY_INInBOLFormat");

			// An empty action command makes the shared listener clear selectedLegacyType when this
			// option is clicked.
			nBOLFormatRad.setActionCommand("");
			selectFormatTypePanel.add(nBOLFormatRad, gh1.nextRow());
			gh1.nextRow();

			buttonGroup.add(nBOLFormatRad);

			// The bank-format button exists only when the report type is exactly "UNPAID";
			// elsewhere bankFormatRad stays null, and writeToFile checks for that.
			if (reportType != null && reportType.equals("UNPAID")) {

				bankFormatRad = new SBI18NRadioButton("PAY_INIsbsaBankFormat");
				selectFormatTypePanel.add(bankFormatRad, gh1.nextRow());
				buttonGroup.add(bankFormatRad);
				bankFormatRad.setActionCommand("");
			}
			achFormatRad = new SBI18NRadioButton("PAY_INIacbFormat");
			selectFormatTypePanel.add(achFormatRad, gh1.nextRow());
			gh1.nextRow();
			buttonGroup.add(achFormatRad);

			achFormatRad.setActionCommand("");

			for (String format : LEGACY_FORMATS) {
				// getValue resolves keys through the Internationalizer, so getUiString and the
				// other texts of the type can be localised.
				LegacyExportType type = new LegacyExportType(format) {
					@Override
					public String getValue(String key, String... args) {
						return Internationalizer.getInstance().retrieveValue(key, args);
					}
				};

				JRadioButton button = new JRadioButton(type.getUiString());
				button.setOpaque(false);
				button.setActionCommand(format);
				// Starts disabled; setInitializationDataOnScreen enables only the codes the server
				// returns.
				button.setEnabled(false);
				buttonGroup.add(button);

				selectFormatTypePanel.add(button, gh1.nextRow());

				legacyFormats.put(format, type);
				legacyFormatsControls.put(format, button);
				
			}

			customTemplateRad = new SBI18NRadioButton("PAY_INIcustomTemplate");
			// The item listener switches the template combo and the Export button when this option
			// is selected or deselected.
			customTemplateRad.addItemListener(cbxCustomTemplateItemListener);
			selectFormatTypePanel.add(customTemplateRad, gh1.nextRow());
			gh1.nextRow();
			buttonGroup.add(customTemplateRad);

			customTemplateRad.setActionCommand("");

			cbxCustomTemplate = new SBJComboBox();
			// Stays disabled until the custom template option is selected.
			cbxCustomTemplate.setEnabled(false);
			selectFormatTypePanel.add(cbxCustomTemplate, gh1.nextRow());
			selectFormatTypePanel.add(Box.createHorizontalGlue(), gh1.nextCol().expandW());
			// Runs on every radio click. It records the legacy type, if any, and enables the
			// file-format combo only for the plain formats, since the legacy and template paths
			// ignore it. Example: clicking a legacy button stores its type and disables the combo;
			// clicking ACB looks up "", stores null and re-enables it.
			ActionListener listener = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					selectedLegacyType = legacyFormats.get(e.getActionCommand());

					getFileFormatComboTable().setEnabled(!isLegacyExport() && !customTemplateRad.isSelected());
				}

			};

			// Attached after all buttons are grouped, so the listener covers every option,
			// including the bank button when it exists.
			Enumeration<AbstractButton> buttonEnumeration = buttonGroup.getElements();
			while (buttonEnumeration.hasMoreElements()) {
				AbstractButton button = buttonEnumeration.nextElement();
				button.addActionListener(listener);
			}

		}
		return selectFormatTypePanel;
	}

	/**
	 * @return this panel get initialise to hold the List of Export type[text,excel etc]
	 */
	private SBPanel getSelctExportTypePnl() {
		// Built once and cached. The trailing gap and the two empty panels only pad the grid
		// layout.
		GridBagHelper gh = new GridBagHelper();
		if (selectExportFormatPanel == null) {

			selectExportFormatPanel = new SBPanel(new GridBagLayout());
			selectExportFormatPanel.setSize(100, 100);
			selectExportFormatPanel.setBorder(new SBI18NMandatoryTitledBorder("PAY_INIselectExportFormat"));
			lblSelectExportFormat = new SBI18NLabel("PAY_INIselectExportFormat");
			selectExportFormatPanel.add(lblSelectExportFormat, gh.align(GridBagConstraints.NORTHWEST).align(GridBagConstraints.FIRST_LINE_START)
					.insets(new Insets(0, 5, 0, 5)));
			gh.nextRow();
			selectExportFormatPanel.add(getFileFormatComboTable(), gh.nextRow().align(GridBagConstraints.NORTHWEST).insets(new Insets(0, 5, 0, 5)));
			gh.nextRow();
			selectExportFormatPanel.add(new Gap(50), gh.nextRow());

			selectExportFormatPanel.add(new SBPanel(new GridBagLayout()), gh.nextCol().width(100).expandH());

			gh.nextCol();
			selectExportFormatPanel.add(new SBPanel(new GridBagLayout()), gh.nextCol().width(100).expandW());

		}

		return selectExportFormatPanel;
	}

	/**
	 * populate the table[ export file format table ]
	 */
	@SuppressWarnings("unchecked")
	private void populateFileFormatCBBox() {
		// EXPORTFILEFORMATTYPES and EXPORTFILEFORMATKEYS are parallel arrays read at the same
		// index, so the keys array must be at least as long. Each item pairs the key later used by
		// writeToFile with its translated display text. The combo must already exist, which
		// initialize guarantees. Calling this twice would add every format again.
		DefaultComboBoxModel dfcbm = (DefaultComboBoxModel) cbxFileFormat.getModel();
		String[] formatValues = FileExportConstants.EXPORTFILEFORMATTYPES;

		Internationalizer internationalizer = Internationalizer.getInstance();
		FileFormatTO fileFormatTO;
		for (int i = 0; i < formatValues.length; i++) {
			fileFormatTO = new FileFormatTO();
			fileFormatTO.setFileFormatKey(new StringBuilder(FileExportConstants.EXPORTFILEFORMATKEYS[i]));
			fileFormatTO.setFileFormatValue(new StringBuilder(internationalizer.retrieveValue(formatValues[i])));
			dfcbm.addElement(fileFormatTO);
		}
		// Preselects the first format. On an empty list, JComboBox rejects index 0 with an
		// IllegalArgumentException.
		getFileFormatComboTable().setSelectedIndex(0);
	}

	/**
	 * @return the FileFormatCombo box
	 */
	private SBJComboBox getFileFormatComboTable() {
		// Created on first use, so the radio listener, the panel builder and writeToFile all share
		// one combo with a fixed 150 by 22 size.
		if (cbxFileFormat == null) {
			cbxFileFormat = new SBJComboBox();
			cbxFileFormat.setPreferredSize(new Dimension(150, 22));
			cbxFileFormat.setMaximumSize(new Dimension(150, 22));
			cbxFileFormat.setMinimumSize(new Dimension(150, 22));
			cbxFileFormat.setSize(new Dimension(150, 22));

		}
		return cbxFileFormat;
	}

	/**
	 * this panel will hold the cancel and export button
	 *
	 * @return the button panel
	 */
	private SBPanel getBtnPanel() {
		// Built once: Export sits in column 0 anchored west, and Cancel in column 2 anchored east.
		if (buttonPanel == null) {
			buttonPanel = new SBPanel();
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.setSize(900, 600);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(5, 2, 2, 15);

			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.NONE;
			c.weightx = .3;
			buttonPanel.add(getBtnExport(), c);

			c.gridx = 2;
			c.insets = new Insets(5, 2, 2, 0);
			c.anchor = GridBagConstraints.EAST;
			buttonPanel.add(getBtnCancel(), c);

		}
		return buttonPanel;
	}

	/**
	 * @return this button for triger the export action
	 */
	private SBI18NButton getBtnExport() {
		// Created once. Its threaded listener works in three steps: setupForBackgroundTask picks
		// the target file, performBackgroundTask writes it, and updateScreen reports the outcome.
		if (btnExport == null) {
			btnExport = new SBI18NButton("INIexport", 85, 22);
			btnExport.addActionListener(new ThreadedActionListener() {

				// Set during setup and read by performBackgroundTask on the same listener
				// instance, so both steps refer to one export.
				private File createdFile;

				@Override
				public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
					resetMessage();
					JFileChooser chooser = prepareFileChooser();

					FlowController controller = FlowFactory.getInstance().getFlowController();
					try {

						// The glasspane is lowered so the save and confirm dialogs can take input.
						// The finally block restores it on every return path.
						controller.deactivateGlasspane();

						// Cancelling or closing the save dialog returns false, before any file is
						// touched.
						if (chooser.showSaveDialog(SelectExportFormatPopup.this) != JFileChooser.APPROVE_OPTION) {
							return false;
						}

						File selectedFile = chooser.getSelectedFile();

						// Derives the output file from the chosen name and the selected filter.
						// The cast holds for the .txt filters built in prepareFileChooser.
						this.createdFile = ExportUtils.fetchOutputFile(selectedFile, (FileNameExtensionFilter) chooser.getFileFilter());
						if (!createdFile.exists()) {
							LOG.logp(Level.FINE, className, "Creating file to export", "File does not exist");
							return true;
						}

						LOG.logp(Level.FINE, className, "Creating file to export", "File already exists");

						// The file already exists, so the user must confirm the overwrite; Cancel
						// or closing the dialog falls through to return false.
						int i = JOptionPane.showConfirmDialog(null, Internationalizer.getInstance().retrieveValue("PAY_WRNfileOverwrite"),
								"Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

						if (i == JOptionPane.OK_OPTION) {
							return true;
						}
					} finally {
						controller.activateGlasspane();
					}


					return false;
				}

				@Override
				public Object performBackgroundTask(ThreadedActionContext actionContext) {

					 // Legacy is tested first. Choosing the template option clears
					 // selectedLegacyType through the shared listener, so at most one of the first
					 // two branches matches. An IllegalArgumentException on the legacy path
					 // becomes false and is reported as a failed download.
					 if (isLegacyExport()) {
						try {
							return writeToLegacyFile(createdFile.getAbsolutePath());
						} catch (IllegalArgumentException e) {

							return false;
						}

					} else if (isFileMapperExport()) {

						return writeToFileMapperFile(createdFile.getAbsolutePath());
					} else {
						return writeToFile(createdFile.getAbsolutePath());
					}

				}

				@Override
				public void updateScreen(ThreadedActionContext actionContext) {
					FlowController controller = FlowFactory.getInstance().getFlowController();
					// Every branch of performBackgroundTask returns a boolean, so this cast holds.
					// A failure adds a screen message; file-mapper failures surface as a
					// RuntimeException.
					if ((Boolean) actionContext.getResultOfBackgroundTask()) {
						// The glasspane is lowered again only while the modal success dialog is
						// shown.
						controller.deactivateGlasspane();
						SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGfileSaveSuccess", "INIinformation", JOptionPane.YES_NO_OPTION,
								JOptionPane.INFORMATION_MESSAGE, new String[] { "INIok" });
						controller.activateGlasspane();
					} else {
						controller.addMessage(new SBMessage(0, "gERRDOWNLOADFAIL"));
					}
				}

			});

		}
		return btnExport;
	}

	/**
	 * Turning off the accept-all filter leaves only the format's own filter. Template exports take
	 * their filter from the template; all other exports use txt.
	 */
	private JFileChooser prepareFileChooser() {
		JFileChooser chooser = new JFileChooser();

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);

		chooser.setDialogTitle("Save As");

		chooser.setAcceptAllFileFilterUsed(false);

		if (isFileMapperExport()) {
			return prepareFileMapperChooser(chooser);
		}

		String[] arrFileNamesTxt = { "txt" };
		String description;
		// Legacy exports also get a suggested file name built from the query dates and report
		// type, with the type's text as the filter description.
		if (isLegacyExport()) {
			description = selectedLegacyType.toString();
			chooser.setSelectedFile(new File(getFileNameForLegacyExport()));
		} else {
			description = ".txt";
		}
		FileFilter fileFilterTxt = new FileNameExtensionFilter(description, arrFileNamesTxt);
		chooser.addChoosableFileFilter(fileFilterTxt);
		return chooser;
	}

	private JFileChooser prepareFileMapperChooser(JFileChooser chooser) {
		// Relies on a template being selected. The item listener keeps Export disabled while the
		// custom option is on with no template chosen.
		FileMapperTemplateRequestTO template = (FileMapperTemplateRequestTO) cbxCustomTemplate.getSelectedItem();
		// The filter is looked up by the template's input file format and cast to FileFilter.
		FileFilter filter = (FileFilter) FileMapperUsageConstants.EXPORT_FILE_FILTER_MAP.get(template.getInputFileFormat());
		chooser.addChoosableFileFilter(filter);
		return chooser;
	}

	private String getFileNameForLegacyExport() {
		// Both dates are formatted as ddMMyyyy on a server-time-zone calendar, so the name shows
		// the server's dates whatever the client's zone. Result shape: "<report
		// text>_<from>_<to><legacy suffix>".
		Date fromDate = new Date(transactionQueryListTO.getFromDate());
		Date toDate = new Date(transactionQueryListTO.getToDate());
		DateFormat format = new SimpleDateFormat("ddMMyyyy", UserSingleton.getLocale());
		format.setCalendar(DateConverter2.getCalendar(SBTimeZones.SERVER));
		String fromDateText = format.format(fromDate);
		String toDateText = format.format(toDate);

		// create filename
		String type = Internationalizer.getInstance().retrieveValue("PAY_INIunpaids");
		switch (transactionQueryListTO.getReportType()) {
		case "UNPAID":
			type = Internationalizer.getInstance().retrieveValue("PAY_INIunpaids");
			break;
		case "VET":
			type = Internationalizer.getInstance().retrieveValue("PAY_INIvets");
			break;
		default:
			// Should never land here
			throw new IllegalArgumentException("Unknown report type: " + transactionQueryListTO.getReportType());
		}

		return type + '_' + fromDateText + '_' + toDateText + selectedLegacyType.getFileSuffix();

	}

	private boolean writeToLegacyFile(String absolutePath) {

		// Sends the customer context, user, legacy format type and report type with the selected
		// transactions' keys to the server.
		FlowController controller = FlowFactory.getInstance().getFlowController();
		LegacyExportTransactionQueryTO query = new LegacyExportTransactionQueryTO();
		query.setCustomerKey(controller.getCustomerContext().getContextId());
		query.setUserId(UserSingleton.getPersonId());
		query.setSelectedFormat(selectedLegacyType.getType());
		query.setReportType(transactionQueryListTO.getReportType());

		// Keys are collected in a HashSet, so duplicates are dropped as far as TransactionPKTO
		// equality allows, and the list order is not kept.
		Set<TransactionPKTO> keys = new HashSet<>();
		for (TransactionsQueryTO transaction : transactionQueryListTO.getTransactionQueryList()) {
			TransactionPKTO key = new TransactionPKTO();
			key.setInstructionKey(transaction.getInstructionKey());
			key.setTransactionId(transaction.getTransactionId());
			keys.add(key);
		}

		query.setTransactions(new ArrayList<>(keys));

		// Success means only that the download reached the DOWNLOADED state; any other state
		// returns false.
		return controller.download("DownloadLegacyExportAction", query, absolutePath).getState() == DownloadState.DOWNLOADED;

	}

	private boolean writeToFileMapperFile(String absolutePath) {
		FlowController controller = FlowFactory.getInstance().getFlowController();
		// Builds the same kind of request as the legacy path, but with the chosen template's key
		// and input format instead of a legacy type.
		FileMapperExportTransactionTO query = new FileMapperExportTransactionTO();

		FileMapperTemplateRequestTO template = (FileMapperTemplateRequestTO) cbxCustomTemplate.getSelectedItem();
		query.setTemplateId(template.getEntityKey());
		query.setSelectedFormat(template.getInputFileFormat());

		query.setCustomerKey(controller.getCustomerContext().getContextId());
		query.setUserId(UserSingleton.getPersonId());
		query.setReportType(transactionQueryListTO.getReportType());

		Set<TransactionPKTO> keys = new HashSet<>();
		for (TransactionsQueryTO transaction : transactionQueryListTO.getTransactionQueryList()) {
			TransactionPKTO key = new TransactionPKTO();
			key.setInstructionKey(transaction.getInstructionKey());
			key.setTransactionId(transaction.getTransactionId());
			keys.add(key);
		}

		query.setTransactions(new ArrayList<>(keys));

		FileMapperExportResultTO export = (FileMapperExportResultTO) controller.getTO("fetchVetUnpaidFileMapperExport", query);

		// the export result is gzip compressed
		try (InputStream data = new GZIPInputStream(new ByteArrayInputStream(export.getResult()))) {

			// REPLACE_EXISTING is needed because the user may have confirmed an overwrite; without
			// it Files.copy throws FileAlreadyExistsException. The try-with-resources closes the
			// gzip stream on every path.
			Files.copy(data, new File(absolutePath).toPath(), StandardCopyOption.REPLACE_EXISTING);

			return true;

		} catch (IOException e) {
			// IOExceptions are rethrown unchecked, so this path returns true or throws and never
			// returns false.
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	/**
	 * writes the transactions in the selected format and file type to the given file
	 */
	private boolean writeToFile(String fileName) {
		// Formats the export locally. The export list first gets the query's dates, report type
		// and service level, then goes through TransactionExportListTransformer into ExportUtil.
		File destFile = new File(fileName);
		FileWriter fileWriter = null;
		ExportUtil exUtil = new ExportUtil(mozFeatureEnabled);
		boolean isExportSuccess = false;
		FileFormatTO fileFormatTO = null;
		fileFormatTO = (FileFormatTO) getFileFormatComboTable().getSelectedItem();

		transactionExportListTO.setFromDate(transactionQueryListTO.getFromDate());

		transactionExportListTO.setToDate(transactionQueryListTO.getToDate());

		transactionExportListTO.setReportType(transactionQueryListTO.getReportType());
		transactionExportListTO.setServiceLevel(transactionQueryListTO.getServiceLevel());

		try {

			fileWriter = new FileWriter(destFile);
			
			// The layout comes from the report type and from whether ACB or bank is selected, with
			// bank counting as false when its button was never built. The file type comes from the
			// combo item's key.
			exUtil.exportData(fileWriter, FormatResolver.getFormat(transactionQueryListTO.getReportType(), achFormatRad.isSelected(),
					(bankFormatRad != null) ? bankFormatRad.isSelected() : false), fileFormatTO.getFileFormatKey().toString(),
					TransactionExportListTransformer.transform(transactionExportListTO));

			isExportSuccess = true;

		} catch (Exception ex) {
			// Any failure closes and nulls the writer, deletes the partial file and returns false;
			// nulling the writer stops the finally block from closing it again.
			isExportSuccess = false;
			Logger.getLogger(SelectExportFormatPopup.class.getName()).log(Level.SEVERE, "Problem occurred while exporting the file", ex);
			try {
				if (fileWriter != null) {
					fileWriter.close();
					fileWriter = null;
				}
				destFile.delete();
			} catch (IOException ioe) {
				Logger.getLogger(SelectExportFormatPopup.class.getName()).log(Level.SEVERE, "Problem occurred while exporting the file", ioe);
			}
		} finally {
			// On success the writer is closed here. Closing flushes buffered text, so a close
			// failure turns the result into false.
			if (fileWriter != null) {
				try {
					fileWriter.close();
					fileWriter = null;
				} catch (IOException ioe) {
					Logger.getLogger(SelectExportFormatPopup.class.getName())
							.log(Level.SEVERE, "Problem occurred while exporting the file", ioe);
					isExportSuccess = false;
				}
			}

		}


		return isExportSuccess;

	}


	/**
	 * @return this button for disposing the popup
	 */
	private SBNavButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new SBNavButton("Cancel", "INIcancel", 85, 22);

		}
		return btnCancel;
	}

	@Override
	public void initializeScreen() {
		// blank implemntation see the initializeAndlayoutComponent method as the
		// initilization spplied from here
	}

	/** {@inheritDoc} */
	@Override
	public void notifyReturn(String returnValue) {
		// Not Used
	}

	/** {@inheritDoc} */
	@Override
	public AbstractCRUDTO getCRUDTO() {
		// Not Used
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void setCRUDTO(TransferObject transferObject) {
		// Not Used

	}

	/** {@inheritDoc} */
	@Override
	public void notifyAction(String action) {
		// Not Used

	}

	@Override
	public Object fetchInitializationData() {
		// Asks the server, through "VetUnpaidExportTransactionList", for the export data of the
		// current query and keeps it in the field. setInitializationDataOnScreen reads the field
		// rather than its argument.
		this.transactionExportListTO = (TransactionExportListTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController()
				.getTO("VetUnpaidExportTransactionList", this.transactionQueryListTO));
		return this.transactionExportListTO;
	}

	/**
	 * Fills each credit transaction's reason description from the key "UNPAID_" + BIC characters
	 * at index 4 and 5 + "_" + reason code. Example: BIC "ABCDEFGH" with reason "R1" gives
	 * "UNPAID_EF_R1". A BIC shorter than six characters makes substring throw. The catch sits
	 * outside the loops, so the first missing key leaves all later descriptions unchanged.
	 */
	private void setUpInternationalizedDesc() {
		try {
			for (TransactionExportTO txnExprtTo : this.transactionExportListTO.getExportTOList()) {
				if (txnExprtTo.getCreditTransactions() != null) {
					Iterator<CreditTransactionTO> creditTransactions = txnExprtTo.getCreditTransactions().iterator();
					while (creditTransactions.hasNext()) {
						CreditTransactionTO creditTo = creditTransactions.next();
						creditTo.setReasonDescription(Internationalizer.getInstance().retrieveValue(
								"UNPAID_" + creditTo.getBic().substring(4, 6) + "_" + creditTo.getReasonCode()));
					}
				}
			}
		} catch (UnableToFindInternationalizationKeyException ue) {
			LOG.log(Level.WARNING, "internationalizar key canot be found for this reason code", ue);
		}
	}

	@Override
	public void setInitializationDataOnScreen(Object initializationData) {
		// Enables only the legacy buttons whose codes the server returned; unknown codes are
		// logged and ignored. Layout must come first, since the controls map and the template
		// combo are filled during layout.
		if (transactionExportListTO.getLegacyFormats() != null) {
			for (String format : transactionExportListTO.getLegacyFormats()) {
				if (legacyFormatsControls.containsKey(format)) {
					legacyFormatsControls.get(format).setEnabled(true);
				} else {
					LOG.warning("unsupported legacy format: " + format);
				}
			}
		}

		if (transactionExportListTO.getTemplates() != null) {
			// The first template added becomes the combo's selection, which the Export button and
			// the template chooser rely on.
			for (FileMapperTemplateRequestTO fileMapperTemplateRequestTO : transactionExportListTO.getTemplates().getList()) {
				cbxCustomTemplate.addItem(fileMapperTemplateRequestTO);
			}
		}

		setUpInternationalizedDesc();
	}

	/** enables the template combo box while the custom template option is selected */
	private ItemListener cbxCustomTemplateItemListener = new ItemListener() {

		@Override
		public void itemStateChanged(ItemEvent event) {
			// Selecting the template option enables Export only if a template is chosen.
			// Deselecting it re-enables Export, since the other formats need no template.
			switch (event.getStateChange()) {
			case ItemEvent.SELECTED:
				cbxCustomTemplate.setEnabled(true);
				getBtnExport().setEnabled(isFileMapperExportEnabled());
				break;
			case ItemEvent.DESELECTED:
				cbxCustomTemplate.setEnabled(false);
				getBtnExport().setEnabled(true);
				break;
			default:
				break;
			}
		}

	};

	private boolean isFileMapperExportEnabled() {
		return cbxCustomTemplate.getSelectedItem() != null;
	}

	public TransactionExportListTO getTransactionExportListTO() {
		return this.transactionExportListTO;
	}

	public void setTransactionExportListTO(TransactionExportListTO transactionExportList) {
		this.transactionExportListTO = transactionExportList;
	}

	public String getServiceLevelParam() {
		return serviceLevelParam;
	}

	public void setServiceLevelParam(String serviceLevelParam) {
		this.serviceLevelParam = serviceLevelParam;
	}

	public TransactionQueryListTO getTransactionQueryListTO() {
		return transactionQueryListTO;
	}

	public void setTransactionQueryListTO(TransactionQueryListTO transactionQueryListTO) {
		this.transactionQueryListTO = transactionQueryListTO;
	}

	/**
	 * @return true if a legacy format is selected
	 */
	public boolean isLegacyExport() {
		// Changed only by the radio action listener, so programmatic setSelected calls in
		// initializeAndLayoutComponents, which fire no action events, leave it null.
		return selectedLegacyType != null;
	}

	/**
	 * @return true if the custom template option is selected
	 */
	public boolean isFileMapperExport() {
		// customTemplateRad is created when the format panel is built, so this must not be called
		// before layout.
		return customTemplateRad.isSelected();
	}

}
