/*
 * Builds a Swing popup that exports one AVS batch's verification results to a file the user picks.
 * The panels, buttons and combo box are created lazily by their getters, and initialize() stacks
 * them into one layout. On proceed, the business online format is sent through the flow
 * controller's download, built from the batch's requests. Every other format goes through a save
 * dialog and a SwingWorker, which maps each request to an export row and writes it with
 * AVSExporter. setAvsExportBatchDetailTO must be called before layout, because building the combo
 * box reads the batch's submission mechanism and customer key.
 */
package za.co.sb.payments.client.avs.export;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBI18NComboBoxModel;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailTO;
import za.co.sb.payments.accountverificationservice.to.AVSBusinessOnlineAgreementTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportListTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportParametersTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportTO;
import za.co.sb.payments.accountverificationservice.to.AVSQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.client.avs.export.AVSExporter.DelimiterType;
import za.co.sb.payments.common.client.utils.AVSutils;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;

/**
 * Implements the ScreenComponent hooks, but fetchInitializationData and
 * setInitializationDataOnScreen do nothing, so the batch to export arrives only through
 * setAvsExportBatchDetailTO.
 */
public class ExportAVSBatchPopup extends SBPanel implements ScreenComponent {

	/** the variable  serialVersionUID. */
	private static final long serialVersionUID = 1L;
	/** sbPanel for select format. */
	private SBPanel selectFormatPanel = null;
	/** sbPanel for select Report type. */
	private SBPanel selectReportLayoutPanel = null;
	/** sbPanel for buttons. */
	private SBPanel buttonsPanel = null;
	/** sbi18n proceed button. */
	private SBI18NButton btnProceed = null;
	/** sbNavigation button for File Cancel. */
	private SBNavButton btnCancel = null;
	/** sbI18nRadioButton for the summary report. */
	private SBI18NRadioButton summaryReportButton = null;
	/** sbI18nRadioButton for the detailed report. */
	private SBI18NRadioButton DetailedReportButton;
	/** Instance of ButtonGroup. */
	private ButtonGroup reportGroup = new ButtonGroup();
	/** sb JComboBox FileFormatComboTable. */
	private SBJComboBox cbxFileFormat = null;
	/** List to store AVSExportTO. */
	List<AVSExportTO> exportTOList;
	/** exportlistTO. */
	private AVSExportListTO avsList;
	/** exportTO. */
	private AVSExportTO exportTO;
	/** exportBatchDetailTO. */
	private AVSBatchDetailTO avsExportBatchDetailTO;
	/** CSV file filter. */
	private static final FileFilter CSV_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIcommaDelimited"), "csv");
	/** Empty string. */
	public static final String emptyString = "";
	/** SBI18NLabel reportLable. */
	private SBI18NLabel reportLable = new SBI18NLabel("INIselectLayout");
	/** TAB file filter. */
	private static final FileFilter TAB_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIfixedLength"), "txt");

	/**
	 * Absolute path of the last file written on the CSV/TAB path, stored from the background
	 * thread after a successful write; null until then, and the business online path never sets
	 * it.
	 */
	private String mainPath = null;
	/**
	 * Static, so one value is shared by every instance; each proceed click recomputes it from the
	 * combo's selected text before it is read.
	 */
	private static boolean isBusinessFormatSelected = false;
	/**
	 * Set once by setFileUpload when the combo box is first built; it decides whether the business
	 * online option is offered.
	 */
	private boolean isFileUpload = false;
	/**
	 * Compared case-insensitively with the batch's submission mechanism.
	 */
	public static final String FU = "File Upload";

	/**
	 * Lays out the format, report layout and button panels.
	 */
	protected void initialize() {
		// The two option rows take weightY 1 and share the spare height, while the button row has
		// weightY 0 and only fills horizontally. Calling the getters here builds the components,
		// including the combo box, which needs the batch detail already set.
		FluentGridBagHelper helper = new FluentGridBagHelper(this);// Creation of
		// Helper class objects
		helper.weightX(1.0f)
		.weightY(1.0f)
		.fillBoth()
		.add(getSelectFormatPanel())
		.newRow()
		.weightX(1.0f)
		.weightY(1.0f)
		.fillBoth()
		.add(getselectReportLayoutPanel())
		.newRow()
		.weightX(1.0f)
		.weightY(0.0f)
		.fillHoriz()
		.add(getPnlButtons());
	}

	/**
	 * This method initializes SelectFormatPanel.
	 * 
	 * @return the selectFormatPanel
	 */
	public SBPanel getSelectFormatPanel() {

		// Created once; later calls return the same panel, so its children are never added twice.
		if (selectFormatPanel == null) {

			selectFormatPanel = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(selectFormatPanel);
			selectFormatPanel.setBorder(new SBI18NTitledBorder("INIselectFormatType"));

			helper.x(0)
			.y(0)
			.gridWidth(1)
			.gridHeight(1)
			.anchorNW()
			.weightX(1.0f)
			.weightY(0.0f)
			.fillNone()
			.add(new SBI18NLabel("INISelectforExportAVS"))

			.newRow()
			.x(0)
			.y(1)
			.weightX(1.0f)
			.weightY(0.0f)
			.anchorNW()
			.fillNone()
			.add(getFileFormatComboTable());
		}

		return selectFormatPanel;
	}

	/**
	 * selectReportLayoutPanel.
	 * 
	 * @return the selectReportLayoutPanel
	 */
	public SBPanel getselectReportLayoutPanel() {
		if (selectReportLayoutPanel == null) {
			selectReportLayoutPanel = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(selectReportLayoutPanel);
			// This panel gets an etched titled border, unlike the format panel, which uses the
			// plain titled border.
			selectReportLayoutPanel.setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "INIreportLayout"));

			helper.x(0)
			.y(0)
			.gridWidth(1)
			.gridHeight(1)
			.anchorNW()
			.weightX(1.0f)
			.weightY(0.0f)
			.anchorW()
			.fillNone()
			.add(reportLable)
			.newRow()
			.x(0)
			.y(1)
			.gridWidth(1)
			.gridHeight(1)
			.weightX(1.0f)
			.weightY(0.0f)
			.anchorW()
			.fillNone()
			.add(getsummaryReportButton())
			.newRow()
			.x(0)
			.y(2)
			.gridWidth(1)
			.gridHeight(1)
			.weightX(1.0f)
			.weightY(0.0f)
			.anchorW()
			.fillNone()
			.add(getDetailedReportButton());
		}
		return selectReportLayoutPanel;
	}

	/**
	 * This method initializes summaryReportButton.
	 * 
	 * @return the summary report radio button
	 */
	private SBI18NRadioButton getsummaryReportButton() {

		// The button is added to reportGroup on creation, so the two radios are exclusive and
		// proceed can treat "summary not selected" as detailed.
		if (summaryReportButton == null) {
			summaryReportButton = new SBI18NRadioButton("INIsummaryReport");
			reportGroup.add(summaryReportButton);
			// Summary is the default layout when the popup opens.
			summaryReportButton.setSelected(true);
		}
		return summaryReportButton;
	}

	/**
	 * This method initializes DetailedReportButton.
	 * 
	 * @return the detailed report radio button
	 */
	private SBI18NRadioButton getDetailedReportButton() {

		if (DetailedReportButton == null) {
			DetailedReportButton = new SBI18NRadioButton("INIdetailedReport");
			reportGroup.add(DetailedReportButton);
		}
		return DetailedReportButton;
	}

	/**
	 * This method initializes FileFormatComboTable.
	 * 
	 * @return the file format combo box
	 */
	private SBJComboBox getFileFormatComboTable() {

		// The order of these keys matters: proceed maps index 1 (comma) to COMMA and every other
		// index to TAB.
		if (cbxFileFormat == null) {
			SBI18NComboBoxModel comboBoxModel = null;
			// Must run before the check below; it reads the submission mechanism from
			// avsExportBatchDetailTO.
			setFileUpload();
			// The && short-circuits, so the agreement lookup through the flow controller happens
			// only for file-upload batches. The third option appears only when both conditions
			// hold.
			if(isFileUpload && hasBusinessOnlineAttributeInAgreement()){
				comboBoxModel = new SBI18NComboBoxModel(new String[] { "PAY_INIsemicolonDelimited", "PAY_INIcommaDelimited", "PAY_INIbusinessOnlineFormat" });
			}else{
				comboBoxModel = new SBI18NComboBoxModel(new String[] { "PAY_INIsemicolonDelimited", "PAY_INIcommaDelimited" });
			}
			// Setting preferred, minimum, maximum and current size to the same 150x22 keeps the
			// layout from stretching or shrinking the combo.
			cbxFileFormat = new SBJComboBox(comboBoxModel);
			cbxFileFormat.setPreferredSize(new Dimension(150, 22));
			cbxFileFormat.setMaximumSize(new Dimension(150, 22));
			cbxFileFormat.setMinimumSize(new Dimension(150, 22));
			cbxFileFormat.setSize(new Dimension(150, 22));

			cbxFileFormat.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {
					// The selected item's text is matched case-insensitively against the
					// translated business online label. The report layout is disabled for that
					// format because proceed ignores the radio buttons when it is chosen.
					if (Internationalizer.getInstance().retrieveValue("PAY_INIbusinessOnlineFormat").equalsIgnoreCase(getFileFormatComboTable().getSelectedItem().toString())) {
						enableReportPanel(false);
					}else{
						enableReportPanel(true);
					}
				}
			});

		}
		return cbxFileFormat;
	}
	/**
	 * Get getPnlButtons.
	 * 
	 * @return the sbPanel.
	 */
	protected SBPanel getPnlButtons() {
		// Proceed gets weightX 1 and anchors west, while cancel gets weight 0 and anchors east, so
		// the spare width goes to proceed's cell and cancel stays at the right edge.
		if (buttonsPanel == null) {
			buttonsPanel = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(buttonsPanel);

			helper.x(0)
			.y(0)
			.gridWidth(1)
			.gridHeight(1)
			.weightX(1.0f)
			.weightY(0.0f)
			.anchorW()
			.fillNone()
			.add(getProceedButton())
			.newRow()
			.x(1)
			.y(0)
			.gridWidth(1)
			.gridHeight(1)
			.weightX(0.0f)
			.weightY(0.0f)
			.anchorE()
			.fillNone()
			.add(getCancelButton());

		}
		return buttonsPanel;
	}

	/**
	 * Gets the proceed button.
	 * @return the proceed button.
	 */
	private SBI18NButton getProceedButton() {
		if (btnProceed == null) {
			btnProceed = new SBI18NButton();
			btnProceed.setText("INIproceed");
			btnProceed.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent actionEvnt) {
					int formatIndex = getFileFormatComboTable().getSelectedIndex();
					// Recomputed on every click so a format change since the last click is
					// honoured; the same flag later picks both the file filters and the export
					// path.
					isBusinessFormatSelected = Internationalizer.getInstance().retrieveValue("PAY_INIbusinessOnlineFormat").equalsIgnoreCase(getFileFormatComboTable().getSelectedItem().toString());

					String docType;

					// Business format wins over the radio buttons: with "detailed" selected but
					// business online chosen, docType is the business online file label. docType
					// becomes the default file name and is passed to AVSExporter.
					if (isBusinessFormatSelected) {
						docType = Internationalizer.getInstance().retrieveValue("PAY_INIbusinessOnlineFormatFile");
					} else if (getsummaryReportButton().isSelected()) {
						docType = Internationalizer.getInstance().retrieveValue("INIsummaryReport");
					} else {
						docType = Internationalizer.getInstance().retrieveValue("INIdetailedReport");
					}

					DelimiterType delimiter;
					// Index 1, the comma entry, maps to COMMA and the CSV filter. Every other index
					// maps to TAB, including the business online entry at index 2.
					if (formatIndex == 1) {
						delimiter = DelimiterType.COMMA;
					} else {
						delimiter = DelimiterType.TAB;
					}

					// The name has no extension; on the CSV/TAB path the worker appends one if the
					// user doesn't type one.
					String defaultname = docType;

					final SBFileChooser fileChser = new SBFileChooser();
					fileChser.setName("fileTest");
					fileChser.setSelectedFile(new File(defaultname));
					// With the accept-all filter off, the chooser only offers the filters added
					// below, so getDelimiterForFilter resolves to COMMA or TAB.
					fileChser.setAcceptAllFileFilterUsed(false);

					// Business online files get only the TXT filter.
					if (!isBusinessFormatSelected) {
						fileChser.addChoosableFileFilter(CSV_FILTER);
					}

					fileChser.addChoosableFileFilter(TAB_FILTER);
					fileChser.setFileFilter(getFilterForDelimiter(delimiter));

					// If the dialog is cancelled or closed, nothing happens and the popup stays
					// open.
					if (fileChser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
						if (isBusinessFormatSelected) {
							// Runs on the event thread, unlike the worker path below.
							exportBusinessOnlineFormat(fileChser.getSelectedFile().getAbsolutePath());
						} else {
							DelimiterType del = getDelimiterForFilter(fileChser.getFileFilter());
							// The exporter is created on the event thread and captured by the
							// worker; del and docType are effectively final for that capture.
							final AVSExporter exporter = new AVSExporter(del, docType);
							FlowFactory.getInstance().getFlowController().deactivateGlasspane();
							SwingWorkerExecutor.execute(new SwingWorker<Void, Void>() {

								@Override
								protected Void doInBackground() throws Exception {

									// The rows are rebuilt from the batch detail on the worker
									// thread at each export.
									AVSExportListTO data = getAVSExportListTO();
									File file = fileChser.getSelectedFile();
									String filename = file.getName();

									// Append the delimiter's extension when none was typed
									if (!filename.contains(".")) {
										// Example: "report" becomes "report." plus the delimiter's
										// extension, in the same folder. A name with any dot, such
										// as "my.report", is kept exactly as typed.
										filename = filename + "." + del.getExtension();
										file = new File(file.getParentFile(), filename);
									}
									exporter.writeToExportFile(file, data);
									// Reached only if writeToExportFile returns normally.
									setMainPath(file.getAbsolutePath());
									return null;
								}

								@Override
								protected void done() {
									// Cancel closes the popup whether the write succeeded or threw.
									getCancelButton().doClick();
									// done() runs on the event thread. get() rethrows any failure
									// from doInBackground, so every write error shows the failure
									// message instead of success.
									try {
										get();
										showMessage("INIexportSuccess");
									} catch (Exception exception) {
										setMessage(new SBMessage(0, "PAY_INILegacyFailed"));
									}
								}

							});
						}
					}
				}
			});

		}
		return btnProceed;
	}

	/**
	 * displays validation messages.
	 * 
	 * @param iniMessage
	 *            - retrieved from the ini file
	 */
	public void showMessage(String iniMessage) {
		// Uses message type 1; the failure paths in this class build their SBMessage with 0
		// directly.
		SBMessage[] message = new SBMessage[1];
		message[0] = new SBMessage(1, iniMessage);
		setMessage(message[0]);
	}

	/**
	 * Gets the Cancel button.
	 * 
	 * @return the cancel button.
	 */
	private SBNavButton getCancelButton() {
		if (btnCancel == null) {
			// Both export paths close the popup by calling doClick on this button.
			btnCancel = new SBNavButton("Cancel");
			btnCancel.setText("INIcancel");
		}
		return btnCancel;
	}

	/**
	 * Initializes and lays out the components.
	 */
	public void initializeAndLayoutComponents() {
		initialize();
	}

	/**
	 * No initialization data is fetched.
	 */
	@Override
	public Object fetchInitializationData() {
		// Returns null, and setInitializationDataOnScreen ignores its argument, so this screen
		// loads nothing itself.
		return null;
	}

	/**
	 * Nothing to set on screen.
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch) {
	}

	/**
	 * Builds the export list and closes the popup on proceed.
	 */
	public void notifyAction(String actionKey) {
		// Rebuilds avsList and exportTOList from the current batch detail; the returned list is
		// kept only in those fields before "Cancel" is fired.
		if ("Proceed".equals(actionKey)) {
			getAVSExportListTO();
			FlowFactory.getInstance().getFlowController().fireAction("Cancel");
		}
	}

	/**
	 * validation of screen.
	 */
	public boolean validateScreen(String action) {
		// Looks up the batch's export details by customer id and batch ID. It returns true
		// whatever the lookup yields, and it dereferences avsExportBatchDetailTO, which must be
		// set first.
		if ("Proceed".equals(action)) {
			AVSQueryTO query = new AVSQueryTO();
			query.setCustomerKey(FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId());
			query.setBatchID(avsExportBatchDetailTO.getBatchID());
			FlowFactory.getInstance().getFlowController().getTO("exportBatchDetailsAVS", query);
		}
		return true;
	}

	/**
	 * This getAVSExportListTO populates the AVSExportListTO.
	 * 
	 * @return avslist
	 */
	public AVSExportListTO getAVSExportListTO() {
		// A new list on every call: the customer name, display code and status come from the
		// current customer context, and the rows come from setExportList.
		avsList = new AVSExportListTO();

		avsList.setCustomerName(FlowFactory.getInstance().getFlowController().getCustomerContext().getName());
		avsList.setCustomerID(FlowFactory.getInstance().getFlowController().getCustomerContext().getDisplayCode());
		avsList.setCustomerStatus(FlowFactory.getInstance().getFlowController().getCustomerContext().getStatusCode());
		avsList.setAvsExportList(setExportList());

		return avsList;
	}

	/**
	 * Gets the delimiter for a file filter.
	 * 
	 * @param filter
	 */
	private DelimiterType getDelimiterForFilter(FileFilter filter) {
		// Compares by identity against the static filter instances; this works because the chooser
		// was given these same objects.
		if (filter == CSV_FILTER) {
			return DelimiterType.COMMA;
		} else if (filter == TAB_FILTER) {
			return DelimiterType.TAB;
		} else {
			// Any other filter yields null.
			return null;
		}
	}

	/**
	 * Gets the file filter for a delimiter.
	 * 
	 * @param delimiter
	 */
	private FileFilter getFilterForDelimiter(DelimiterType delimiter) {
		// delimiter is always COMMA or TAB here, set just before this call in the proceed handler.
		switch (delimiter) {
		case COMMA:
			return CSV_FILTER;
		case TAB:
			return TAB_FILTER;
		default:
			return null;
		}
	}

	/**
	 * Gets the main path.
	 */
	public String getMainPath() {
		return mainPath;
	}

	/**
	 * Sets the main path.
	 * 
	 * @param mainPath
	 *            the main path.
	 */
	public void setMainPath(String mainPath) {
		this.mainPath = mainPath;
	}

	/**
	 * This setExportList stores all requests of the batch detail onto a List
	 * of ExportTO.
	 * 
	 * @return the export rows
	 */
	public List<AVSExportTO> setExportList() {

		// Replaces exportTOList and exportTO on each call and adds one row per request, in list
		// order. Null text fields become emptyString, while the match flags go through
		// AVSutils.getStatusFromStatusCode.
		exportTOList = new ArrayList<AVSExportTO>();
		for (AVSRequestResponseTO exportData : avsExportBatchDetailTO.getRequestlistTO()) {
			exportTO = new AVSExportTO();

			exportTO.setBatchID(String.valueOf(exportData.getBatchID()));
			exportTO.setAccountNumber(exportData.getAccountNumber() == null ? emptyString : exportData.getAccountNumber());
			exportTO.setAccountFound(AVSutils.getStatusFromStatusCode(exportData.getIsAccountFound()));
			// Account status codes map case-insensitively: Y to "Open", N to "Not open", U to "Not
			// found". Null becomes empty, and any other code is copied as is; for example "y"
			// gives "Open" and "X" stays "X".
			if (exportData.getAccountStatus() == null) {
				exportTO.setAccountStatus(emptyString);
			} else if ("Y".equalsIgnoreCase(exportData.getAccountStatus())){
				exportTO.setAccountStatus("Open");
			} else if ("N".equalsIgnoreCase(exportData.getAccountStatus())){
				exportTO.setAccountStatus("Not open");
			} else if ("U".equalsIgnoreCase(exportData.getAccountStatus())){
				exportTO.setAccountStatus("Not found");
			} else {
				exportTO.setAccountStatus(exportData.getAccountStatus());
			}
			exportTO.setAccountOpenMoreThanThreeMonths(AVSutils.getStatusFromStatusCode(exportData.getIsAccount3MonthOld()));
			exportTO.setAcceptCredit(AVSutils.getStatusFromStatusCode(exportData.getIsCreditAccepted()));
			exportTO.setAcceptDebit(AVSutils.getStatusFromStatusCode(exportData.getIsDebitAccepted()));

			// The account type code is translated by AVSutils only when present; a null code
			// becomes empty.
			exportTO.setAccountType(exportData.getAccountType() == null ? emptyString : AVSutils.getAccountTypeFromCode(exportData.getAccountType()));

			exportTO.setAccountTypeMatch(AVSutils.getStatusFromStatusCode(exportData.getIsAccountMatching()));
			exportTO.setSortCode(exportData.getSortCode() == null ? emptyString : exportData.getSortCode());
			// The sort code match is reported only when the batch's service type is AVS, in any
			// case; every other service type, including null, writes "N/A".
			if (avsExportBatchDetailTO.getServiceType() != null && "AVS".equalsIgnoreCase(avsExportBatchDetailTO.getServiceType())){
				exportTO.setSortCodeMatch(AVSutils.getStatusFromStatusCode(exportData.getIsSortCodeMatching()));
			} else {
				exportTO.setSortCodeMatch("N/A");
			}

			exportTO.setInitials(exportData.getInitial() == null ? emptyString : exportData.getInitial());
			exportTO.setInitialsMatch(AVSutils.getStatusFromStatusCode(exportData.getIsInitialMatching()));
			exportTO.setSurCompanyName(exportData.getSurname() == null ? emptyString : exportData.getSurname());
			exportTO.setSurCompanyNameMatch(AVSutils.getStatusFromStatusCode(exportData.getIsCompanyNameMatching()));
			exportTO.setIdCompanyRegistrationNumber(exportData.getCompanyRegisterNumber() == null ? emptyString : exportData.getCompanyRegisterNumber());
			exportTO.setIdCompanyRegistrationNumberMatch(AVSutils.getStatusFromStatusCode(exportData.getIsRegNOMatching()));
			// A null request status gives an empty cell; otherwise AVSutils maps it to the
			// exported wording.
			exportTO.setVerificationStatus(exportData.getRequestStatus() == null ? emptyString : AVSutils.getCorrectRequestStatus(exportData.getRequestStatus()));

			exportTOList.add(exportTO);
		}
		return exportTOList;
	}

	/**
	 * Gets the getBatchTO.
	 * 
	 * @return BatchDetailTO.
	 */
	public AVSBatchDetailTO getAvsExportBatchDetailTO() {
		return avsExportBatchDetailTO;
	}

	/**
	 * Sets the getBatchTO.
	 * 
	 * @param avsExportBatchDetailTO
	 *            the batch detail to export
	 */
	public void setAvsExportBatchDetailTO(AVSBatchDetailTO avsExportBatchDetailTO) {
		// Must be called before the screen is laid out and before proceed, since the combo box,
		// validation and both export paths read this object.
		this.avsExportBatchDetailTO = avsExportBatchDetailTO;
	}

	/**
	 * Export business online format.
	 * 
	 * @param filePath the file path
	 */
	private void exportBusinessOnlineFormat(String filePath) {
		try {
			// The chosen path goes through ExportUtils.getTXTExtension before download. Both
			// outcomes click cancel to close the popup first, then set the success or failure
			// message.
			FlowFactory.getInstance().getFlowController().download("DownloadBusinessOnlineFormat", getBusinessFormatQuery(), ExportUtils.getTXTExtension(filePath));
			getCancelButton().doClick();
			showMessage("INIexportSuccess");
		} catch (Exception exception) {
			getCancelButton().doClick();
			setMessage(new SBMessage(0, "PAY_INILegacyFailed"));
		}
	}

	/**
	 * Gets the business format query.
	 * 
	 * @return the business format query
	 */
	private AVSExportQueryTO getBusinessFormatQuery() {
		// One parameter entry per request, carrying the batch's interchange key. Account owner is
		// taken from the company register number, and values are copied unchanged, without the
		// null-to-empty mapping of the CSV/TAB rows.
		AVSExportQueryTO query = new AVSExportQueryTO();
		query.setInterchangeKey(avsExportBatchDetailTO.getInterchangeKey());
		List<AVSExportParametersTO> list = new ArrayList<>();
		for (AVSRequestResponseTO unit : avsExportBatchDetailTO.getRequestlistTO()) {
			AVSExportParametersTO entity = new AVSExportParametersTO();
			entity.setAccountNumber(unit.getAccountNumber());
			entity.setAccountOwner(unit.getCompanyRegisterNumber());
			entity.setSurname(unit.getSurname());
			list.add(entity);
		}
		query.setList(list);
		return query;
	}

	/**
	 * Enables or disables the report layout panel.
	 * 
	 * @param isEnable
	 *            whether the report layout can be chosen
	 */
	private void enableReportPanel(boolean isEnable) {
		// In Swing, disabling a panel does not disable its children, so each radio and the label
		// are switched too. The radio selection is kept, so switching back to another format
		// restores the earlier choice.
		getselectReportLayoutPanel().setEnabled(isEnable);
		getsummaryReportButton().setEnabled(isEnable);
		getDetailedReportButton().setEnabled(isEnable);
		reportLable.setEnabled(isEnable);
	}

	/**
	 * Marks whether the batch was submitted by file upload.
	 */
	public void setFileUpload(){
		// String.equalsIgnoreCase returns false for a null argument, so a batch with no submission
		// mechanism counts as not uploaded.
		isFileUpload = FU.equalsIgnoreCase(avsExportBatchDetailTO.getSubmissionMechanism());
	}

	/**
	 * Checks whether the customer's agreement allows the business online format.
	 */
	private boolean hasBusinessOnlineAttributeInAgreement(){
		// Asks the flow controller whether the batch's customer has the business online agreement;
		// called only while the combo box is first built.
		AVSBusinessOnlineAgreementTO to = new AVSBusinessOnlineAgreementTO();
		to.setCustomerKey(avsExportBatchDetailTO.getCustomerKey());
		to = (AVSBusinessOnlineAgreementTO) FlowFactory.getInstance().getFlowController().getTO("getBusinessFormatAgreement", to);
		return to.isHasAgreement();
	}
}
